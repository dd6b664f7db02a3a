/*
 * Web product detail request parameters: product id, city id, area id and an IP address, all
 * strings.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 描述:商品详情的请求体
 */

public class GCQueryWebProductDetailGreeting extends GCBaseGreeting {

    private String productId;//商品ID
    private String cityId;
    private String areaId;
    /**
     * The IP is kept as text with no format check.
     */
    private String ip;

    /**
     * Argument order is product, city, area, IP. All four are strings, so any mix-up of positions
     * still compiles.
     */
    public GCQueryWebProductDetailGreeting(String productId, String cityId, String areaId, String ip) {
        this.productId = productId;
        this.cityId = cityId;
        this.areaId = areaId;
        this.ip = ip;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getIp() {
        return ip;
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

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
