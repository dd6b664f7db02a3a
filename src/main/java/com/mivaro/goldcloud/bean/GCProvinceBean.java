/*
 * Province record with its city list and two sn identifiers. equals and hashCode use only
 * provinceId, so two beans with the same id but different names or cities count as equal. toString
 * shows the id, name and cities for logging.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

/**
 * Function：省份实体
 */
public class GCProvinceBean extends GCBaseBean {

    /**
     * provinceId : 0001
     * name : 北京
     * cityList : []
     */
    private String provinceId;
    private String name;
    /**
     * Null until set; the getter returns this same list.
     */
    private List<GCCityBean> cityList;
    /**
     * snId and snUniqueId are kept as plain strings and ignored by equals.
     */
    private String snId;
    private String snUniqueId;

    public List<GCCityBean> getCityList() {
        return cityList;
    }

    public String getName() {
        return name;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getSnId() {
        return snId;
    }

    public String getSnUniqueId() {
        return snUniqueId;
    }

    public void setCityList(List<GCCityBean> cityList) {
        this.cityList = cityList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setSnId(String snId) {
        this.snId = snId;
    }

    public void setSnUniqueId(String snUniqueId) {
        this.snUniqueId = snUniqueId;
    }

    @Override
    public String toString() {
        // snId and snUniqueId are left out of this text.
        return "GCProvinceBean{" +
                "provinceId='" + provinceId + '\'' +
                ", name='" + name + '\'' +
                ", cityList=" + cityList +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (null != o && getClass() == o.getClass()) {
            GCProvinceBean that = (GCProvinceBean) o;
            result = provinceId.equals(that.provinceId);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only provinceId, which must be non-null here too.
        return provinceId.hashCode();
    }
}
