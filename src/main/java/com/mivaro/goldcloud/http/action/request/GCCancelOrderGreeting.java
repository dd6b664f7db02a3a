/*
 * Carries the snOrderId of one order to cancel; the constructor sets it and the setter can replace
 * it.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCCancelOrderGreeting extends GCBaseGreeting {
    private String snOrderId;

    public GCCancelOrderGreeting(String snOrderId) {
        this.snOrderId = snOrderId;
    }

    public String getSnOrderId() {
        return snOrderId;
    }

    public void setSnOrderId(String snOrderId) {
        this.snOrderId = snOrderId;
    }

    /**
     * Labels its output CancelOrderGreeting, without the GC prefix of the class name.
     */
    @Override
    public String toString() {
        return "CancelOrderGreeting{" +
                "snOrderId='" + snOrderId + '\'' +
                '}';
    }
}
