/*
 * Parameters of the version update check: an integer version number and a channel string. Both are
 * set at construction and can be changed through setters.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 版本更新请求
 */

public class GCCheckVersionGreeting extends GCBaseGreeting {


    private int version;//版本号
    private String channel; //渠道

    /**
     * Stores both values without checks, so a null channel is kept as null.
     */
    public GCCheckVersionGreeting(int version, String channel) {
        this.version = version;
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public int getVersion() {
        return version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
