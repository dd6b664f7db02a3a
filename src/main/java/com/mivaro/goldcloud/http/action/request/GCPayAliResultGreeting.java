/*
 * Pairs an order's snOrderId with a tradeNo; both are set in the constructor and can be replaced
 * through the setters.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCPayAliResultGreeting extends GCBaseGreeting {

    private String snOrderId;
    private String tradeNo;

    /**
     * Both values are Strings, so passing them in swapped order still compiles.
     */
    public GCPayAliResultGreeting(String snOrderId, String tradeNo) {
        this.snOrderId = snOrderId;
        this.tradeNo = tradeNo;
    }

    public String getSnOrderId() {
        return snOrderId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setSnOrderId(String snOrderId) {
        this.snOrderId = snOrderId;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
