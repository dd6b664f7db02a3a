/*
 * Carries a coupon query type and optional paging values. It has no getters, and toString prints
 * all three fields.
 */
package com.mivaro.goldcloud.module.welfare.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCQueryWelfareGreeting extends GCBaseGreeting {
    private String couponQueryType;
    private int pageNum;
    private int pageSize;

    /**
     * pageNum and pageSize stay 0 with this constructor; a caller that wants paging uses the
     * three-argument form.
     */
    public GCQueryWelfareGreeting(String couponQueryType) {
        this.couponQueryType = couponQueryType;
    }

    public GCQueryWelfareGreeting(String couponQueryType, int pageNum, int pageSize) {
        this.couponQueryType = couponQueryType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return "GCQueryWelfareGreeting{" +
                "couponQueryType='" + couponQueryType + '\'' +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                '}';
    }
}
