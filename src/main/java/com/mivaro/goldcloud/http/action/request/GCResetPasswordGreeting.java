/*
 * Password change request parameters: phone number, new password, SMS verification code and app
 * authorization key.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * GC修改密码
 */

public class GCResetPasswordGreeting extends GCBaseGreeting {

    private String phoneNum;//手机号，
    private String password;//用户修改后的密码，
    private String verifyCode;//短信验证码，
    private String appKey;//应用授权key

    /**
     * Takes appKey last, unlike GCRegisterGreeting, which takes it first. All four are strings, so
     * a wrong order still compiles.
     */
    public GCResetPasswordGreeting(String phoneNum, String password, String verifyCode, String appKey) {
        this.phoneNum = phoneNum;
        this.password = password;
        this.verifyCode = verifyCode;
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }


    public String getPassword() {
        return password;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Prints all four values in field order, the new password included.
     */
    @Override
    public String toString() {
        return "GCResetPasswordGreeting{" +
                "phoneNum='" + phoneNum + '\'' +
                ", password='" + password + '\'' +
                ", verifyCode='" + verifyCode + '\'' +
                ", appKey='" + appKey + '\'' +
                '}';
    }
}
