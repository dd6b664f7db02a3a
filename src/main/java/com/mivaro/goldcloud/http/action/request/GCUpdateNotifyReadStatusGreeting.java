/*
 * Request parameters for marking one notice as read: holds the notice id from the constructor, and
 * toString prints it quoted.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 将消息设置为已读的请求参数
 */
public class GCUpdateNotifyReadStatusGreeting extends GCBaseGreeting {

    private String noticeId;//消息id

    public GCUpdateNotifyReadStatusGreeting(String noticeId) {
        this.noticeId = noticeId;
    }

    @Override
    public String toString() {
        return "GCUpdateNotifyReadStatusGreeting{" +
                "noticeId='" + noticeId + '\'' +
                '}';
    }
}
