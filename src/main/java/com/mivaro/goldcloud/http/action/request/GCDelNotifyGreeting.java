/*
 * Holds the message ids for a delete request in one String, set only by the constructor and
 * printed by toString.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 删除消息的请求参数
 */
public class GCDelNotifyGreeting extends GCBaseGreeting {

    private String ids;//消息id，多个用逗号分隔

    public GCDelNotifyGreeting(String ids) {
        // The ids are stored as given, with no splitting or check. For example, "a,b" prints as
        // GCDelNotifyGreeting{ids='a,b'}.
        this.ids = ids;
    }

    @Override
    public String toString() {
        return "GCDelNotifyGreeting{" +
                "ids='" + ids + '\'' +
                '}';
    }
}
