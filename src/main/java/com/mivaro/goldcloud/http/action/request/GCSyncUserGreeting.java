/*
 * Copies a user's ID, nickname, avatar URL and phone number from a GCUserBean into four String
 * fields for a user sync request. The values are taken once, in the constructor. Later changes to
 * the bean are not reflected here, and the setters change only these copies.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 同步用户信息到服务器
 */
public class GCSyncUserGreeting extends GCBaseGreeting {
    public String getUserCode() {
        return userCode;
    }

    public String getUserHeadPortrait() {
        return userHeadPortrait;
    }

    public String getUserNikeName() {
        return userNikeName;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserHeadPortrait(String userHeadPortrait) {
        this.userHeadPortrait = userHeadPortrait;
    }

    public void setUserNikeName(String userNikeName) {
        this.userNikeName = userNikeName;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    /**
     * bean must be non-null, since its getters are called directly. The user ID goes to userCode,
     * the nickname to userNikeName, the logo URL to userHeadPortrait and the phone number to
     * userTel.
     */
    public GCSyncUserGreeting(GCUserBean bean){
        this.userCode=bean.getUserId();
        this.userNikeName=bean.getNickname();
        this.userHeadPortrait=bean.getLogoUrl();
        this.userTel=bean.getPhoneNum();
    }

    /**
     * 客户代码
     */
    private String userCode;

    /**
     * 用户昵称
     */
    private String userNikeName;

    /**
     * 用户头像
     */
    private String userHeadPortrait;

    /**
     * 用户电话
     */
    private String userTel;


}
