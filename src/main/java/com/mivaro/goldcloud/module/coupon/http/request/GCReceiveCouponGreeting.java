/*
 * Holds the batch number string that names which coupon batch to claim, set in the constructor or
 * replaced through the setter.
 */
package com.mivaro.goldcloud.module.coupon.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 领取优惠券实体类
 */
public class GCReceiveCouponGreeting extends GCBaseGreeting {

    private String batchNum;

    public GCReceiveCouponGreeting(String batchNum){
        this.batchNum = batchNum;
    }

    public String getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }
}
