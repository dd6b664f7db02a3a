package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCQueryConsigneeDetailGreeting extends GCBaseGreeting {
    private String userId;
    private int defaultAddress;

    public GCQueryConsigneeDetailGreeting(String userId, int defaultAddress) {
        this.userId = userId;
        this.defaultAddress = defaultAddress;
    }

    public int getDefaultAddress() {
        return defaultAddress;
    }

    public String getUserId() {
        return userId;
    }

    public void setDefaultAddress(int defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "QueryConsigneeDetailGreeting{" +
                "userId='" + userId + '\'' +
                ", defaultAddress='" + defaultAddress + '\'' +
                '}';
    }
}
