/*
 * Product detail request parameters: product id and market price. There is no constructor, so both
 * are null until the setters run.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 描述:商品详情的请求体
 */

public class GCProductDetailGreeting extends GCBaseGreeting {

    private String productId;//商品ID
    /**
     * The market price is kept as text, not parsed.
     */
    private String standardPrice;//商品的市场价

    public String getProductId() {
        return productId;
    }

    public String getStandardPrice() {
        return standardPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStandardPrice(String standardPrice) {
        this.standardPrice = standardPrice;
    }
}
