/*
 * Request parameters that choose one payment method for several orders at once, together with the
 * user's IP and a type value.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

import java.util.List;

/**
 * 传入多笔订单,包含一个支付方式
 */

public class GCPaymentMethodGreeting extends GCBaseGreeting {

    private int type;
    private String spbillCreateIp;//用户ip
    private int paymentMethod;//支付方式
    /**
     * The caller's list is stored by reference, so later changes to it show up in this request.
     */
    private List<GCPayAliOrderItemGreeting> orders;//多笔订单

    /**
     * Argument order is type, IP, payment method, then orders. Type and paymentMethod are both
     * ints, so swapping them still compiles.
     */
    public GCPaymentMethodGreeting(int type, String spbillCreateIp, int paymentMethod, List<GCPayAliOrderItemGreeting> orders) {
        this.type = type;
        this.spbillCreateIp = spbillCreateIp;
        this.paymentMethod = paymentMethod;
        this.orders = orders;
    }

    public List<GCPayAliOrderItemGreeting> getOrders() {
        return orders;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public String getSpbillCreateIp() {
        return spbillCreateIp;
    }

    public int getType() {
        return type;
    }

    public void setOrders(List<GCPayAliOrderItemGreeting> orders) {
        this.orders = orders;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setSpbillCreateIp(String spbillCreateIp) {
        this.spbillCreateIp = spbillCreateIp;
    }

    public void setType(int type) {
        this.type = type;
    }
}
