/*
 * Carries an order's snOrderId together with the sku ids whose receipt is being confirmed; both
 * are set in the constructor and can be replaced by the setters.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCConfirmOrderReceiptGreeting extends GCBaseGreeting {

    private String snOrderId;
    /**
     * One String rather than a list, so any joining of several sku ids into it is done by the
     * caller.
     */
    private String skuIds;

    public GCConfirmOrderReceiptGreeting(String snOrderId,String skuIds){
        this.snOrderId = snOrderId;
        this.skuIds = skuIds;
    }

    public String getSkuIds() {
        return skuIds;
    }

    public String getSnOrderId() {
        return snOrderId;
    }

    public void setSkuIds(String skuIds) {
        this.skuIds = skuIds;
    }

    public void setSnOrderId(String snOrderId) {
        this.snOrderId = snOrderId;
    }

    @Override
    public String toString() {
        return "GCConfirmOrderReceiptGreeting{" +
                "snOrderId='" + snOrderId + '\'' +
                ", skuIds='" + skuIds + '\'' +
                '}';
    }

}
