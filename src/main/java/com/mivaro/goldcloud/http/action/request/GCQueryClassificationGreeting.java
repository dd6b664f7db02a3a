package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 分类查询的请求体
 */

public class GCQueryClassificationGreeting extends GCBaseGreeting {
}
