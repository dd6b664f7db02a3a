/*
 * Holds a city ID, a county/area ID and a list of per-shop product groups for a batch freight
 * calculation. Each list element is a map with String keys whose values are lists of
 * GCProductSimpleBean. The list is stored by reference, so later changes the caller makes to it
 * are seen here.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.bean.GCProductSimpleBean;
import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

import java.util.List;
import java.util.Map;

/**
 * 批量计算运费greeting
 */
public class GCQueryFreightGreeting extends GCBaseGreeting {
    private String cityId;

    /**
     * Stored as areaId but exposed through the constructor, getter and setter under the name
     * countyId.
     */
    private String areaId;

    private List<Map<String, List<GCProductSimpleBean>>> shopItems;

    // 收货详细地址
    private String address;

    /**
     * The countyId argument is written into areaId, and getCountyId reads it back from there.
     */
    public GCQueryFreightGreeting(String cityId, String countyId, List<Map<String, List<GCProductSimpleBean>>> shopItems) {
        this.cityId = cityId;
        this.areaId = countyId;
        this.shopItems = shopItems;
    }

    public GCQueryFreightGreeting(String cityId, String countyId, String address, List<Map<String, List<GCProductSimpleBean>>> shopItems) {
        this(cityId, countyId, shopItems);
        this.address = address;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountyId() {
        return areaId;
    }

    public List<Map<String, List<GCProductSimpleBean>>> getShopItems() {
        return shopItems;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountyId(String countyId) {
        this.areaId = countyId;
    }

    public void setShopItems(List<Map<String, List<GCProductSimpleBean>>> shopItems) {
        this.shopItems = shopItems;
    }

    @Override
    public String toString() {
        return "QueryFreightGreeting{" +
                ", cityId='" + cityId + '\'' +
                ", countyId='" + areaId + '\'' +
                ", shopItems=" + shopItems +
                '}';
    }
}
