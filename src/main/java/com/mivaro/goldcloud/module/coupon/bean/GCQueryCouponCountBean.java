/*
 * Holds four coupon counts: active, available, expired and used. All four are Strings passed
 * through unchanged, so a caller that needs numbers must parse them and handle null, since any
 * field that was never set stays null.
 */
package com.mivaro.goldcloud.module.coupon.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCQueryCouponCountBean extends GCBaseBean {

    private String active; //活动数量
    private String available; //可用的优惠券数量
    private String expired; //已过期数量
    private String used; //已使用数量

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

}
