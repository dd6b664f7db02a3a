package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 通知中心的未读公告个数
 */
public class GCGetNotifyCountGreeting extends GCBaseGreeting {
}
