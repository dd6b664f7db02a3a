/*
 * User registration request parameters: app authorization key, phone number, chosen password and
 * verification code. All four are strings, set together at construction.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * GC用户注册接口
 */

public class GCRegisterGreeting extends GCBaseGreeting {

    private String appKey;//应用授权key
    private String phoneNum;//手机号
    private String password;//用户设置的密码
    private String verifyCode;//验证码

    /**
     * Argument order is appKey, phoneNum, password, verifyCode. GCResetPasswordGreeting takes the
     * same four values but with appKey last, so copying a call from one to the other mixes up the
     * fields.
     */
    public GCRegisterGreeting(String appKey, String phoneNum, String password, String verifyCode) {
        this.appKey = appKey;
        this.phoneNum = phoneNum;
        this.password = password;
        this.verifyCode = verifyCode;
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
     * Prints all four values, the password and verification code included.
     */
    @Override
    public String toString() {
        return "register{" +
                "appKey='" + appKey + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", password='" + password + '\'' +
                ", verifyCode='" + verifyCode + '\'' +
                '}';
    }
}
