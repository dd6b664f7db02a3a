/*
 * Holds search text, paging values, a sort field and a price range for a product search query. The
 * prices are Strings, so no numeric comparison or ordering check happens here, and a min greater
 * than max is kept as given. The constructor fills all six in the order searchText, pageNum,
 * pageSize, orderField, minPrice, maxPrice.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCSearchItemListGreeting extends GCBaseGreeting {
    private String searchText;
    private int pageNum;
    private int pageSize;

    private String orderField;
    private String minPrice;
    private String maxPrice;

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
     * getPage and getSize read pageNum and pageSize, and setPage and setSize write them, so the
     * accessor names differ from the field names.
     */
    public int getPage() {
        return pageNum;
    }

    public String getSearchText() {
        return searchText;
    }

    public int getSize() {
        return pageSize;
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

    public void setPage(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * orderField, minPrice and maxPrice are adjacent String parameters, so passing them in the
     * wrong order compiles and is stored unnoticed.
     */
    public GCSearchItemListGreeting(String searchText, int pageNum, int pageSize, String orderField, String minPrice, String maxPrice) {
        this.searchText = searchText;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.orderField = orderField;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    @Override
    public String toString() {
        return "GCSearchItemListGreeting{" +
                "searchText='" + searchText + '\'' +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", orderField='" + orderField + '\'' +
                ", minPrice='" + minPrice + '\'' +
                ", maxPrice='" + maxPrice + '\'' +
                '}';
    }
}
