/*
 * Coupon detail request parameters: the coupon's batch code and its coupon id.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询优惠券详情接口
 */

public class GCQueryDiscountDetailGreeting extends GCBaseGreeting {

    private String batchNum;//优惠券批次码
    private String couponId;//优惠券ID

    /**
     * The batch code comes before the coupon id. Both are strings, so swapped arguments compile
     * without error.
     */
    public GCQueryDiscountDetailGreeting(String batchNum, String couponId) {
        this.batchNum = batchNum;
        this.couponId = couponId;
    }

    public String getBatchNum() {
        return batchNum;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}
