/*
 * Describes one order within a payment request: its snOrderId, its orderId and the amount to pay,
 * all as Strings set through setters.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCPayAliOrderItemGreeting extends GCBaseGreeting {

    /**
     * The fields have no access modifier, so classes in this package can read and write them
     * without the accessors.
     */
    String snOrderId;
    String orderId;
    String payPrice;

    public String getOrderId() {
        return orderId;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getSnOrderId() {
        return snOrderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setSnOrderId(String snOrderId) {
        this.snOrderId = snOrderId;
    }

    @Override
    public String toString() {
        // Labels its output GCAddOrderReply rather than with this class's name.
        return "GCAddOrderReply{" +
                "snOrderId='" + snOrderId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", payPrice='" + payPrice + '\'' +
                '}';
    }
}
