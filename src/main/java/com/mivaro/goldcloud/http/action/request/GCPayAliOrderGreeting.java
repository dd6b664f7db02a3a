/*
 * Groups one or more order items to pay together with a payment type; the constructor sets both.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

import java.util.List;

public class GCPayAliOrderGreeting extends GCBaseGreeting {

    private List<GCPayAliOrderItemGreeting> orders;
    /**
     * Any int is accepted; nothing here limits it to 1 or 2.
     */
    private int type;//1 支付宝,2 微信

    public GCPayAliOrderGreeting(List<GCPayAliOrderItemGreeting> orders, int type) {
        this.orders = orders;
        this.type = type;
    }

    public List<GCPayAliOrderItemGreeting> getOrders() {
        return orders;
    }

    public int getType() {
        return type;
    }

    public void setOrders(List<GCPayAliOrderItemGreeting> orders) {
        this.orders = orders;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Quotes both values, so the list and the int appear between single quotes, as in
        // orders='[...]', type='1'.
        return "GCPayAliOrderGreeting{" +
                "orders='" + orders + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
