/*
 * Wraps the order id for a logistics query and fixes it at construction.
 * QueryLogisticsDetailAction builds it from its only argument.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询物流详情的请求参数
 */
public class GCQueryLogisticsDetailGreeting extends GCBaseGreeting {

    private String orderId;//订单号

    public GCQueryLogisticsDetailGreeting(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "GCQueryLogisticsDetailGreeting{" +
                "orderId='" + orderId + '\'' +
                '}';
    }
}
