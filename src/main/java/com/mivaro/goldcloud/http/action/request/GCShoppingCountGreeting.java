package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 购物车数量查询
 */
public class GCShoppingCountGreeting extends GCBaseGreeting {
}
