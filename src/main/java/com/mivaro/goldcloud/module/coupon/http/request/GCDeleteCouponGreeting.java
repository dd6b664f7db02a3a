/*
 * Carries the two string parameters of a coupon delete request, a coupon id and a flag, on top of
 * GCBaseGreeting. The constructor sets both, the setters can replace them later, and no value is
 * checked here.
 */
package com.mivaro.goldcloud.module.coupon.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 删除优惠券请求实体类
 */
public class GCDeleteCouponGreeting extends GCBaseGreeting {

    private String couponId;
    private String flag;

    public GCDeleteCouponGreeting(String couponId,String flag){
        this.couponId = couponId;
        this.flag = flag;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getFlag() {
        return flag;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

}
