package com.mivaro.goldcloud.module.shoppingcart.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 获取购物车所有购物数量
 *
 */

public class GCShoppingCountGreeting extends GCBaseGreeting {
}
