/*
 * Carries a coupon query type and optional paging values for a coupon query; the fields are set
 * only through the constructors and are read back here only by toString.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 优惠券查询gretting
 */
public class GCQueryCouponGreeting extends GCBaseGreeting {
    private String couponQueryType;
    private int pageNum;
    private int pageSize;

    /**
     * Full form for when paging is wanted; all three values are stored as given, with no range
     * checks.
     */
    public GCQueryCouponGreeting(String couponQueryType, int pageNum, int pageSize) {
        this.couponQueryType = couponQueryType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * Type-only form: pageNum and pageSize keep the int default 0, so toString then shows
     * pageNum=0, pageSize=0.
     */
    public GCQueryCouponGreeting(String couponQueryType) {
        this.couponQueryType = couponQueryType;
    }

    @Override
    public String toString() {
        return "GCQueryCouponGreeting{" +
                "couponQueryType='" + couponQueryType + '\'' +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                '}';
    }

}
