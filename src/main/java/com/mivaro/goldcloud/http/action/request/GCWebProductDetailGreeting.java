/*
 * Web product detail request parameters: area id, city id and product id. It does not carry the IP
 * that GCQueryWebProductDetailGreeting also holds.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 描述:商品详情的请求体
 */

public class GCWebProductDetailGreeting extends GCBaseGreeting {

    private String areaId;
    private String cityId;
    private String productId;//商品ID

    /**
     * Takes area, city, then product. This is the reverse of GCQueryWebProductDetailGreeting,
     * which takes product, city, then area.
     */
    public GCWebProductDetailGreeting(String areaId, String cityId, String productId) {
        this.areaId = areaId;
        this.cityId = cityId;
        this.productId = productId;
    }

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
}
