/*
 * Wraps one order ID string, snOrderid, for an order payment-status query; it is set in the
 * constructor, can be replaced with the setter and is printed by toString.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询订单支付状态greetings
 */
public class GCQueryOrderPayStatusGreeting extends GCBaseGreeting {
    private String snOrderid;

    /**
     * The ID is stored as given; null is not rejected.
     */
    public GCQueryOrderPayStatusGreeting(String snOrderid) {
        this.snOrderid = snOrderid;
    }

    public String getSnOrderid() {
        return snOrderid;
    }

    public void setSnOrderid(String snOrderid) {
        this.snOrderid = snOrderid;
    }

    @Override
    public String toString() {
        return "GCQueryOrderPayStatusGreeting{" +
                "snOrderid='" + snOrderid + '\'' +
                '}';
    }
}
