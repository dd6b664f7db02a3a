/*
 * Carries one area record with its id, name and two sn identifiers. Identity rests on areaId
 * alone, so two beans with the same areaId but different names count as equal and collapse into
 * one entry in a hash set or map.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCAreaBean extends GCBaseBean {
    private String areaId;
    private String name;
    private String snId;
    private String snUniqueId;

    /**
     * Compares areaId only, calling equals on this bean's own areaId, so that field must be set
     * first. A null areaId here throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GCAreaBean areaBean = (GCAreaBean) o;

        return areaId.equals(areaBean.areaId);

    }

    public String getAreaId() {
        return areaId;
    }

    public String getName() {
        return name;
    }

    public String getSnId() {
        return snId;
    }

    public String getSnUniqueId() {
        return snUniqueId;
    }

    /**
     * Hashes areaId alone to stay consistent with equals, and it needs the same non-null areaId.
     */
    @Override
    public int hashCode() {
        return areaId.hashCode();
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSnId(String snId) {
        this.snId = snId;
    }

    public void setSnUniqueId(String snUniqueId) {
        this.snUniqueId = snUniqueId;
    }

    @Override
    public String toString() {
        return "GCAreaBean{" +
                "areaId='" + areaId + '\'' +
                ", name='" + name + '\'' +
                ", snId='" + snId + '\'' +
                ", snUniqueId='" + snUniqueId + '\'' +
                '}';
    }
}
