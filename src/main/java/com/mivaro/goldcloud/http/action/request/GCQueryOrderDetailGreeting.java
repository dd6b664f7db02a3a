/*
 * Pairs an order id with an int order category for an order-detail query. Both are set once by the
 * constructor.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询订单详情的请求参数
 */
public class GCQueryOrderDetailGreeting extends GCBaseGreeting {

    private String orderId;//订单号
    private int orderCategory;//订单类别

    public GCQueryOrderDetailGreeting(String orderId, int orderCategory) {
        this.orderId = orderId;
        this.orderCategory = orderCategory;
    }

    @Override
    public String toString() {
        // The category prints without quotes, as in orderCategory=2, while the id is quoted.
        return "GCQueryOrderDetailGreeting{" +
                "orderId='" + orderId + '\'' +
                ", orderCategory=" + orderCategory +
                '}';
    }
}
