/*
 * Holds a floor ID and paging values for a shop item list query. The constructor, declared last,
 * sets all three, and the setters change them one at a time without range checks.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCQueryShopItemListGreeting extends GCBaseGreeting {
    private String floorId;

    private int pageNum;
    private int pageSize;
    // 城市id（按城市查询价格、库存）
    private String cityId;

    public String getFloorId() {
        return floorId;
    }

    /**
     * getPageNo and getPageSize read pageNum and pageSize, and setPageNo writes pageNum.
     */
    public int getPageNo() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setPageNo(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        // The ints are printed inside quotes, for example pageNum='1'.
        return "QueryShopItemListGreeting{" +
                ", floorId='" + floorId + '\'' +
                ", pageNum='" + pageNum + '\'' +
                ", pageSize='" + pageSize + '\'' +
                '}';
    }

    public GCQueryShopItemListGreeting(String floorId, int pageNum, int pageSize) {
        this.floorId = floorId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public GCQueryShopItemListGreeting(String floorId, int pageNum, int pageSize, String cityId) {
        this(floorId, pageNum, pageSize);
        this.cityId = cityId;
    }
}
