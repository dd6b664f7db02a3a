package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * Describes a paged query of one category, with a sort field, a price range and, optionally, a
 * coupon batch code. The values are passed in through one of two constructors and read back
 * through getters. Prices stay as text, and nothing checks that minPrice is below maxPrice or that
 * the page values are positive.
 */
public class GCQueryClassifyDetailGreeting extends GCBaseGreeting {

    private String categoryId;
    private int pageNum;
    private int pageSize;
    private String orderField;
    private String minPrice;
    private String maxPrice;
    // 优惠券批次码（查询优惠券可用商品时）
    private String batchNum;

    /**
     * Leaves batchNum null.
     */
    public GCQueryClassifyDetailGreeting(String categoryId, int pageNum, int pageSize, String orderField,
        String minPrice, String maxPrice) {
        this.categoryId = categoryId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.orderField = orderField;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    /**
     * Delegates to the six-argument constructor first, then sets batchNum, so both constructors
     * fill the same six fields the same way.
     */
    public GCQueryClassifyDetailGreeting(String categoryId, int pageNum, int pageSize, String orderField,
        String minPrice, String maxPrice, String batchNum) {
        this(categoryId, pageNum, pageSize, orderField, minPrice, maxPrice);
        this.batchNum = batchNum;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getOrderField() {
        return orderField;
    }

    /**
     * The getter and setter for pageNum are named getPageNo and setPageNo. A call with pageNum 1
     * and pageSize 20 stores those two ints unchanged.
     */
    public int getPageNo() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setOrderField(String orderField) {
        this.orderField = orderField;
    }

    public void setPageNo(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return "GCQueryClassifyDetailGreeting{" +
            "categoryId='" + categoryId + '\'' +
            ", pageNum=" + pageNum +
            ", pageSize=" + pageSize +
            ", orderField='" + orderField + '\'' +
            ", minPrice='" + minPrice + '\'' +
            ", maxPrice='" + maxPrice + '\'' +
            '}';
    }
}
