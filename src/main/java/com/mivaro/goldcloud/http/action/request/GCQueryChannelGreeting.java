package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 描述:频道列表的请求体
 */

public class GCQueryChannelGreeting extends GCBaseGreeting {

}
