/*
 * Coupon classification request parameter: one coupon batch code, stored as given.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 优惠券分类接口
 */

public class GCQueryDiscountClassificationGreeting extends GCBaseGreeting {

    private String batchNum;//优惠券批次码

    /**
     * No check is made, so a null or empty batch code is kept unchanged.
     */
    public GCQueryDiscountClassificationGreeting(String batchNum) {
        this.batchNum = batchNum;
    }

    public String getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }
}
