/*
 * Holds the single parameter of a coupon-count query, the query type string, which the constructor
 * sets and the setter can later replace; no value is checked.
 */
package com.mivaro.goldcloud.module.coupon.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询优惠券数量实体类
 */
public class GCQueryCouponCountGreeting extends GCBaseGreeting {

    private String couponQueryType;

    public GCQueryCouponCountGreeting(String couponQueryType){
        this.couponQueryType = couponQueryType;
    }

    public String getCouponQueryType() {
        return couponQueryType;
    }

    public void setCouponQueryType(String couponQueryType) {
        this.couponQueryType = couponQueryType;
    }

}
