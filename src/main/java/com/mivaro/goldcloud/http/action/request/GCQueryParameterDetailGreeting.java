/*
 * Holds a product ID with a city ID and an area ID for a product parameter detail query. The
 * constructor takes productId, cityId and areaId in that order, while the fields are declared at
 * the end of the class. Setters replace each value without checks.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCQueryParameterDetailGreeting extends GCBaseGreeting {
    public String getAreaId() {
        return areaId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getProductId() {
        return productId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * All three arguments are Strings, so passing city and area in swapped order compiles and is
     * stored unnoticed.
     */
    public GCQueryParameterDetailGreeting(String productId, String cityId, String areaId) {
        this.productId = productId;
        this.cityId = cityId;
        this.areaId = areaId;
    }

    @Override
    public String toString() {
        return "QueryParameterDetailGreeting{" +
                ", productId='" + productId + '\'' +
                ", cityId='" + cityId + '\'' +
                ", areaId='" + areaId + '\'' +
                '}';
    }

    private String productId;
    private String cityId;
    private String areaId;
}
