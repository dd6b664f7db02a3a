/*
 * Holds an app key, a user name and a refresh token for a silent login. The constructor fills all
 * three in that order, and setters replace them. No toString override is declared here, so the
 * inherited one applies.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCSilenceLoginGreeting extends GCBaseGreeting{
    /**
     * 应用的appkey
     */
    private String appKey;

    /**
     * 用户名
     */
    private String username;

    /**
     * 刷新凭证
     */
    private String refreshToken;

    /**
     * All three arguments are Strings, so passing them in the wrong order compiles unnoticed.
     */
    public GCSilenceLoginGreeting(String appKey, String username, String refreshToken) {
        this.appKey = appKey;
        this.username = username;
        this.refreshToken = refreshToken;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUsername() {
        return username;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
