/*
 * Holds an int shop type for a store-phone query, set once by the constructor.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询门店电话的请求参数
 */
public class GCQueryPhoneGreeting extends GCBaseGreeting {

    private int shopType;//门店类型

    public GCQueryPhoneGreeting(int shopType) {
        this.shopType = shopType;
    }

    @Override
    public String toString() {
        // An int has no null case, so this always prints a number, for example shopType=3.
        return "GCQueryPhoneGreeting{" +
                "shopType=" + shopType +
                '}';
    }
}
