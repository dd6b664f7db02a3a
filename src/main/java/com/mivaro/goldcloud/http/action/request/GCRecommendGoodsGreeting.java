/*
 * Recommended goods request with no parameters of its own.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * gc推荐商品
 */

public class GCRecommendGoodsGreeting extends GCBaseGreeting {

    public GCRecommendGoodsGreeting() {

    }
}
