/*
 * Carries a user id, token and app channel for a joint login. All three are set once in the
 * constructor and are read only by toString here.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 联合登录的请求参数
 */
public class GCJointGreeting extends GCBaseGreeting {

    private String userId;//用户id（加密）
    private String token;//用户token
    private String appChannel;//应用渠道

    public GCJointGreeting(String userId, String token, String appChannel) {
        this.userId = userId;
        this.token = token;
        this.appChannel = appChannel;
    }

    @Override
    public String toString() {
        // toString prints all three values in full, including the token, so any output of this
        // method contains it.
        return "GCJointGreeting{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", appChannel='" + appChannel + '\'' +
                '}';
    }
}
