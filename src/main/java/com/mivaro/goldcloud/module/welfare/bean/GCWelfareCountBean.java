/*
 * Holds four coupon counts as strings: available, used, expired and activity coupons.
 */
package com.mivaro.goldcloud.module.welfare.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 优惠卷 角标数量 实体bean
 */

public class GCWelfareCountBean extends GCBaseBean{

    /**
     * Each count starts as "0", so a getter returns "0" rather than null until a setter replaces
     * it. The setters accept null and non-numeric text without checks.
     */
    private String available = "0"; // 已领取优惠券数量
    private String used = "0"; // 已使用优惠券数量
    private String expired = "0"; // 已过期优惠券数量
    private String active = "0"; // 活动类优惠券数量

    /**
     * The no-argument constructor leaves every count at its "0" default.
     */
    public GCWelfareCountBean() {
    }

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

    public void setUsed(final String used) {
        this.used = used;
    }

    @Override
    public String toString() {

        // Prints all four counts in field order.
        return "GCWelfareCountBean{" +
                "available='" + available + '\'' +
                ", used='" + used + '\'' +
                ", expired='" + expired + '\'' +
                ", active='" + active + '\'' +
                '}';
    }
}
