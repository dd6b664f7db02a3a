/*
 * Holds an order type, a user ID and paging values for an order list query. The constructor takes
 * all four in that order, and setters replace each one. No value is checked, so null strings or a
 * zero page size are kept as given.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCQueryOrderListGreeting extends GCBaseGreeting {
    private String orderType;
    private String userId;

    private int pageNum;
    private int pageSize;

    public GCQueryOrderListGreeting(String orderType, String userId, int pageNum, int pageSize) {
        this.orderType = orderType;
        this.userId = userId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * getPage and getSize return pageNum and pageSize, and setPage and setSize write those same
     * fields, so the accessor names are shorter than the field names.
     */
    public int getPage() {
        return pageNum;
    }

    public int getSize() {
        return pageSize;
    }

    public String getUserId() {
        return userId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPage(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "GCQueryOrderListGreeting{" +
                "orderType='" + orderType + '\'' +
                ", userId='" + userId + '\'' +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                '}';
    }
}
