/*
 * Describes one floor with a name, an id, a remark and an integer sort key. Comparable orders
 * floors by sort, while equals and hashCode use floorId, so sorting and equality depend on
 * different fields.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCFloorBean extends GCBaseBean implements Comparable<GCFloorBean> {
    private String floorName;
    private String floorId;
    private String remark;
    private int sort;

    /**
     * Sorts in ascending order of sort. For sort values 2 and 5 this returns -3, so the floor with
     * 2 comes first, and equal sort values return 0.
     */
    @Override
    public int compareTo(GCFloorBean another) {
        return sort - another.sort;
    }

    /**
     * floorId must be set on this bean, and sort, name and remark take no part in the comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GCFloorBean floorBean = (GCFloorBean) o;

        return floorId.equals(floorBean.floorId);

    }

    public String getFloorId() {
        return floorId;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getRemark() {
        return remark;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Hashes floorId alone to match equals.
     */
    @Override
    public int hashCode() {
        return floorId.hashCode();
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        return "FloorBean{" +
                ", floorName='" + floorName + '\'' +
                ", floorId='" + floorId + '\'' +
                ", remark='" + remark + '\'' +
                ", sort='" + sort + '\'' +
                '}';
    }
}
