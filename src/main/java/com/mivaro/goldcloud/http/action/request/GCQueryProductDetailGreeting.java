/*
 * Product detail request parameters: an app key, a product id and an int value, all set by the
 * constructor.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 描述:商品详情的请求体
 */

public class GCQueryProductDetailGreeting extends GCBaseGreeting {

    /**
     * Set only through the constructor. It has no getter or setter in this class.
     */
    private String appKey;
    private String productId;//商品ID
    private int value;

    public GCQueryProductDetailGreeting(String appKey, String productId, int value) {
        this.appKey = appKey;
        this.productId = productId;
        this.value = value;
    }

    public String getProductId() {
        return productId;
    }

    public int getValue() {
        return value;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
