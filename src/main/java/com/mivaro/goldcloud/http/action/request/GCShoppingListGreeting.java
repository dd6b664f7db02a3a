/*
 * Request parameters for querying the shopping cart list: the shop code and user id given to the
 * constructor are stored unchanged, and toString prints both quoted.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询购物车列表的请求参数
 */
public class GCShoppingListGreeting extends GCBaseGreeting {

    private String shopCode;//门店编号
    private String userId;//用户id

    public GCShoppingListGreeting(String shopCode, String userId) {
        this.shopCode = shopCode;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "GCShoppingListGreeting{" +
                "shopCode='" + shopCode + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
