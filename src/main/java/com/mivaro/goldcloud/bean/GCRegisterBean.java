/*
 * Carries a user's registration data and turns it into a GCUserBean. formatUserBean passes eight
 * of the nine fields to a new GCUserBean on each call and leaves out account. toString prints all
 * nine fields.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.entrance.GCUserBean;

public class GCRegisterBean extends GCBaseBean {

    /**
     * account is the one field formatUserBean does not pass on, so it is absent from the
     * GCUserBean it returns.
     */
    private String account;
    private String birthday;
    private String cipherText;
    private String gender;
    private String logoUrl;
    private String nickname;
    private String phoneNum;
    private String type;
    private String userId;

    /**
     * Builds a new GCUserBean on every call, so later changes to this bean do not reach an object
     * already returned. Null fields are handed to the setters as null.
     */
    public GCUserBean formatUserBean(){
        GCUserBean gcUserBean = new GCUserBean();
        gcUserBean.setPhoneNum(getPhoneNum());
        gcUserBean.setUserId(getUserId());
        gcUserBean.setNickname(getNickname());
        gcUserBean.setType(getType());
        gcUserBean.setGender(getGender());
        gcUserBean.setBirthday(getBirthday());
        gcUserBean.setCipherText(getCipherText());
        gcUserBean.setLogoUrl(getLogoUrl());
        return gcUserBean;
    }

    public String getAccount() {
        return account;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCipherText() {
        return cipherText;
    }

    public String getGender() {
        return gender;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Lists every field, including account and cipherText, in a fixed order starting with
        // userId. Null fields print as the text null inside the quotes.
        return "GCRegisterBean{" +
                "userId='" + userId + '\'' +
                ", account='" + account + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", type='" + type + '\'' +
                ", nickname='" + nickname + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", cipherText='" + cipherText + '\'' +
                '}';
    }
}
