/*
 * Holds four coupon counts as strings: expired, available, active and used.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 红包数量
 */
public class GCCouponCountBean extends GCBaseBean {
    /**
     * Each count starts as the string "0", so a getter returns "0" rather than null when its
     * setter was never called. A setter can still overwrite it with null.
     */
    private String expired = "0";
    private String available = "0";
    private String active = "0";
    private String used = "0";

    public String getActive() {
        return active;
    }

    public String getAvailable() {
        return available;
    }

    public String getExpired() {
        return expired;
    }

    public String getUsed() {
        return used;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    /**
     * Prints all four counts, in an order different from the field order.
     */
    @Override
    public String toString() {
        return "GCCouponCountBean{" +
                "available='" + available + '\'' +
                ", used='" + used + '\'' +
                ", expired='" + expired + '\'' +
                ", active='" + active + '\'' +
                '}';
    }
}
