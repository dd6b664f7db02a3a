package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.BaseGreeting;

public class GCCancelOrderGreeting extends BaseGreeting {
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

    @Override
    public String toString() {
        return "CancelOrderGreeting{" +
                "snOrderId='" + snOrderId + '\'' +
                '}';
    }
}
