/*
 * Holds a SKU ID string, a supplier (isv) ID and the user's city ID for a real-time price query.
 * The constructor sets all three, and setters replace them one by one.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 获取实时价格
 */
public class GCQueryPriceRealTimeGreeting extends GCBaseGreeting {
    @Override
    public String toString() {
        return "GCQueryPriceRealTimeGreeting{" +
                ", skuIds='" + skuIds + '\'' +
                ", isvId='" + isvId + '\'' +
                ", cityId='" + cityId + '\'' +
                '}';
    }

    /**
     * 商品ID
     */
    private String skuIds;

    /**
     * 供应商ID
     */
    private String isvId;

    /**
     * Parameters come in the order skuIds, isvId, cityId. The cityId field is declared after this
     * constructor, which has no effect on the assignment.
     */
    public GCQueryPriceRealTimeGreeting(String skuIds, String isvId, String cityId) {
        this.skuIds = skuIds;
        this.isvId = isvId;
        this.cityId = cityId;
    }

    /**
     * 用户所在地市ID
     */
    private String cityId;

    public String getCityId() {
        return cityId;
    }

    public String getIsvId() {
        return isvId;
    }

    /**
     * Returns the whole skuIds string exactly as stored; no splitting happens in this class.
     */
    public String getSkuIds() {
        return skuIds;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setIsvId(String isvId) {
        this.isvId = isvId;
    }

    public void setSkuIds(String skuIds) {
        this.skuIds = skuIds;
    }
}
