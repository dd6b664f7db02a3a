/*
 * Holds the order status for an order-count query. The constructor stores it exactly as given.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询订单数量的请求参数
 */
public class GCQueryOrderQuantityGreeting extends GCBaseGreeting {

    private String status;//订单状态，为空时查询全部状态

    public GCQueryOrderQuantityGreeting(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // A null status prints as status='null'.
        return "GCQueryOrderQuantityGreeting{" +
                "status='" + status + '\'' +
                '}';
    }
}
