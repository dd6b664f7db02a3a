/*
 * Wraps the product id for a review-count query. The id is fixed at construction, with no setter.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询商品评价数量的请求参数
 */
public class GCQueryEvaluateQuantityGreeting extends GCBaseGreeting {

    private String productId;//商品id

    public GCQueryEvaluateQuantityGreeting(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        // For product id p1, this yields GCQueryEvaluateQuantityGreeting{productId='p1'}, and a
        // null id prints as 'null'.
        return "GCQueryEvaluateQuantityGreeting{" +
                "productId='" + productId + '\'' +
                '}';
    }
}
