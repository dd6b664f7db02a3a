package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.BaseGreeting;

/**
 * 通知中心的未读公告个数
 */
public class GCGetNotifyCountGreeting extends BaseGreeting {
}
