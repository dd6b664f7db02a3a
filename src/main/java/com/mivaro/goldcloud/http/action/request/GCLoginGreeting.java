/*
 * Carries login inputs: an app key, a user name, a password, a phone code and a token. The
 * constructor sets all five, and each has a getter and setter.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCLoginGreeting extends GCBaseGreeting {
    private String appKey;
    private String username;
    private String token;
    private String password;
    private String phoneCode;

    /**
     * The parameter order differs from the field order: token comes last, after phoneCode, so
     * positional calls must follow this signature.
     */
    public GCLoginGreeting(String appKey, String username, String password, String phoneCode, String token) {
        this.appKey = appKey;
        this.username = username;
        this.password = password;
        this.token = token;
        this.phoneCode = phoneCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // The output shows appKey, username, token and password; phoneCode is left out.
        return "login{" +
                "appKey='" + appKey + '\'' +
                ", username='" + username + '\'' +
                ", token='" + token + '\'' +
                ", password='" + password + '}';
    }
}
