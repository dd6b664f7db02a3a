/*
 * Holds a delivery address, split into city, district and town IDs plus free-text detail, together
 * with a product SKU ID for a delivery-time query. All five values come in through the constructor
 * and can later be replaced one by one with setters. Nothing is validated, so null or empty
 * strings pass through unchanged.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询配送时效请求greeting
 */
public class GCQueryDistributionTimeGreeting extends GCBaseGreeting {

    /**
     * Argument order is addrDetail, cityId, districtId, skuId, townId, which does not follow the
     * address hierarchy. All five are plain Strings, so swapping two of them still compiles.
     */
    public GCQueryDistributionTimeGreeting(String addrDetail, String cityId, String districtId, String skuId, String townId) {
        this.addrDetail = addrDetail;
        this.cityId = cityId;
        this.districtId = districtId;
        this.skuId = skuId;
        this.townId = townId;
    }

    /**
     * 收货人详细地址
     */
    private String addrDetail;

    /**
     * 收货人的城市ID
     */
    private String cityId;

    /**
     * 收货人收货地址的县或区的ID
     */
    private String districtId;

    /**
     * 商品ID
     */
    private String skuId;

    /**
     * 收货人收货地址城镇及乡级单位ID
     */
    private String townId;

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getTownId() {
        return townId;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    @Override
    public String toString() {
        // Each field is printed as given, so a null value appears as the text null.
        return "GCQueryDistributionTimeGreeting{" +
                ", addrDetail='" + addrDetail + '\'' +
                ", cityId='" + cityId + '\'' +
                ", districtId='" + districtId + '\'' +
                ", skuId='" + skuId + '\'' +
                ", townId='" + townId + '}';
    }

}
