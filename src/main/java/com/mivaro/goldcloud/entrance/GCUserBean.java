/*
 * Plain data holder for a user profile: id, nickname, avatar URL, phone, type, account, gender,
 * birthday, a cipher text field and nested company info. GCJumpInvoker hands one to
 * GCEngine.login. getCloneUserBean copies it field by field, and toString lists every field.
 */
package com.mivaro.goldcloud.entrance;

import com.mivaro.goldcloud.bean.GCECCInfoBean;
import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCUserBean extends GCBaseBean {

    private String userId;
    private String nickname;
    private String logoUrl;
    private String phoneNum;
    /**
     * 用户类型
     */
    private String type;
    /**
     * Primitive boolean, so it defaults to false and the copy gets the value itself, not a
     * reference.
     */
    private boolean hasEc;
    /**
     * 账户
     */
    private String account;
    /**
     * 性别
     */
    private String gender;
    /**
     * 生日
     */
    private String birthday;
    /**
     * 密文
     */
    private String cipherText;
    /**
     * Nested bean; getCloneUserBean copies only its reference.
     */
    private GCECCInfoBean companyInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHasEc() {
        return hasEc;
    }

    public void setHasEc(boolean hasEc) {
        this.hasEc = hasEc;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCipherText() {
        return cipherText;
    }

    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
    }

    public GCECCInfoBean getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(GCECCInfoBean companyInfo) {
        this.companyInfo = companyInfo;
    }

    /**
     * 复制一份用户信息
     */
    public GCUserBean getCloneUserBean() {
        // Shallow copy. The String fields are immutable, so sharing them leaves the original
        // unaffected. companyInfo is the same object in both, though, so changing it through the
        // copy also changes the original. A field added to the class must also be added here, or
        // the copy will leave it null or false.
        GCUserBean clone = new GCUserBean();
        clone.userId = userId;
        clone.nickname = nickname;
        clone.logoUrl = logoUrl;
        clone.phoneNum = phoneNum;
        clone.type = type;
        clone.hasEc = hasEc;
        clone.account = account;
        clone.gender = gender;
        clone.birthday = birthday;
        clone.cipherText = cipherText;
        clone.companyInfo = companyInfo;
        return clone;
    }

    @Override
    public String toString() {
        // Lists every field; keep it in step with the field list when adding fields.
        return "GCUserBean{" +
                "userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", hasEc=" + hasEc +
                ", cipherText='" + cipherText + '\'' +
                ", birthday='" + birthday + '\'' +
                ", gender='" + gender + '\'' +
                ", type='" + type + '\'' +
                ", account='" + account + '\'' +
                ", companyInfo=" + companyInfo +
                '}';
    }
}
