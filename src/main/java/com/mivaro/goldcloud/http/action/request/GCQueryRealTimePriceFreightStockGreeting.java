/*
 * Holds a shop item string together with city and area IDs for a combined real-time price, freight
 * and stock query. The constructor fills all three, and setters replace them one at a time.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCQueryRealTimePriceFreightStockGreeting extends GCBaseGreeting {
    private String shopItems;

    private String cityId;
    private String areaId;

    public String getAreaId() {
        return areaId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getShopItems() {
        return shopItems;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setShopItems(String shopItems) {
        this.shopItems = shopItems;
    }

    /**
     * The first argument is named skuIds but is stored in shopItems, so getShopItems returns
     * exactly what was passed here.
     */
    public GCQueryRealTimePriceFreightStockGreeting(String skuIds, String cityId, String areaId) {
        this.shopItems = skuIds;
        this.cityId = cityId;
        this.areaId = areaId;
    }

    @Override
    public String toString() {
        return "GCQueryRealTimePriceFreightStockGreeting{" +
                ", shopItems='" + shopItems + '\'' +
                ", cityId='" + cityId + '\'' +
                ", areaId='" + areaId + '\'' +
                '}';
    }

}
