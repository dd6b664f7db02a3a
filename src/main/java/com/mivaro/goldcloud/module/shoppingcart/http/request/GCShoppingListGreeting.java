/*
 * Carries the city and area ids of a cart-list request. Both are stored as given, null included.
 */
package com.mivaro.goldcloud.module.shoppingcart.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 购物车列表：价格和库存按收货城市、区县查询
 */
public class GCShoppingListGreeting extends GCBaseGreeting {

    private String cityId;

    private String areaId;

    public GCShoppingListGreeting(String cityId, String areaId) {
        this.cityId = cityId;
        this.areaId = areaId;
    }

    @Override
    public String toString() {
        // Prints both ids in quotes, so a null id shows as cityId='null'.
        return "GCShoppingListGreeting{" +
                "cityId='" + cityId + '\'' +
                ", areaId='" + areaId + '\'' +
                '}';
    }
}
