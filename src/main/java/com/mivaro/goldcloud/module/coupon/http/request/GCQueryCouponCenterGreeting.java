/*
 * Request parameters for one page of the coupon-center list: page number, page size, category id
 * and level, all kept as strings. GCCouponCenterActivity sends the same four values to
 * GCQueryCouponCenterAction, converting the adapter's page numbers with String.valueOf.
 */
package com.mivaro.goldcloud.module.coupon.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询领券中心列表实体类
 */
public class GCQueryCouponCenterGreeting extends GCBaseGreeting {

    private String pageNum;
    private String pageSize;
    /**
     * Null when the activity's All tab is selected; otherwise a tab id or a category picked from
     * the popup.
     */
    private String categoryId;
    private String level;//（1表示非搜索状态下的查询;2表示搜索状态下的查询）

    public GCQueryCouponCenterGreeting(String pageNum, String pageSize,String categoryId, String level){
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.categoryId = categoryId;
        this.level = level;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getLevel() {
        return level;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
