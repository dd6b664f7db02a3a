/*
 * Describes one city with its id, name, sn identifiers and the list of areas under it, forming the
 * level above GCAreaBean in a city-to-area tree. Equality and hashing use cityId only, so the area
 * list and names play no part when cities are compared or stored in sets.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

public class GCCityBean extends GCBaseBean {
    private String cityId;
    private String name;
    private String snId;
    private String snUniqueId;
    private List<GCAreaBean> area;

    /**
     * cityId must be non-null on this bean, or the comparison throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GCCityBean cityBean = (GCCityBean) o;

        return cityId.equals(cityBean.cityId);

    }

    public List<GCAreaBean> getArea() {
        return area;
    }

    public String getCityId() {
        return cityId;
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

    @Override
    public int hashCode() {
        return cityId.hashCode();
    }

    public void setArea(List<GCAreaBean> area) {
        this.area = area;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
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

    /**
     * Includes the area list, so every GCAreaBean in it prints through its own toString in turn.
     */
    @Override
    public String toString() {
        return "GCCityBean{" +
                "cityId='" + cityId + '\'' +
                ", name='" + name + '\'' +
                ", area=" + area +
                '}';
    }
}
