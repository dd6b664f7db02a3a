/*
 * Request parameters for a paged coupon list: a query type plus page number and page size, all
 * strings. The constructor sets all three at once. The setters let a caller move to another page
 * without a new object, for example turning pageNum "1" into "2" while the type stays.
 */
package com.mivaro.goldcloud.module.coupon.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询优惠券列表实体类
 */
public class GCQueryCouponListGreeting extends GCBaseGreeting {

    private String couponQueryType;
    /**
     * Numbers travel as text, so a caller converts counts first, e.g. page 3 becomes "3".
     */
    private String pageNum;
    private String pageSize;


    public GCQueryCouponListGreeting(String couponQueryType, String pageNum, String pageSize){
        this.couponQueryType = couponQueryType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public String getCouponQueryType() {
        return couponQueryType;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setCouponQueryType(String couponQueryType) {
        this.couponQueryType = couponQueryType;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

}
