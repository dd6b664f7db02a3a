/*
 * Holds a phone number and a verification code for a phone-number change; GCResetPhoneNumberAction
 * builds it through the constructor, and setters can replace either value later.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 修改手机号请求Greeting
 */
public class GCResetPhoneNumberGreeting extends GCBaseGreeting {
    /**
     * 手机号
     */
    private String phoneNum;

    /**
     * 验证码
     */
    private String verifyCode;

    /**
     * Both values are stored as given, without format or null checks.
     */
    public GCResetPhoneNumberGreeting(String phoneNum, String verifyCode) {
        this.phoneNum = phoneNum;
        this.verifyCode = verifyCode;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

}
