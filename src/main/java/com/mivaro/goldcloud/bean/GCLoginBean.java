/*
 * Holds the user profile returned at login and converts it into a GCUserBean through
 * formatUserBean. The fields are plain Strings with getters and setters. refreshToken is kept only
 * here and is not passed to the converted user bean.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.entrance.GCUserBean;

/**
 * 登录时返回的json数据
 */
public class GCLoginBean extends GCBaseBean
{
    // 手机号
    private String phoneNum;
    // 登录类型 10手机验证码登录 30 accessToken快速登陆
    private String type;
    // 昵称
    private String nickname;
    // 头像url
    private String logoUrl;
    // 性别
    private String gender;
    // 生日
    private String birthday;
    // token刷新用
    private String refreshToken;
    // 密文
    private String cipherText;

    /**
     * 格式化用户信息
     * @return GCUserBean
     */
    public GCUserBean formatUserBean()
    {
        // Builds a new GCUserBean on every call and copies seven of the eight fields through this
        // bean's getters. Any field that is still null here becomes null there.
        GCUserBean userBean = new GCUserBean();
        // 手机号
        userBean.setPhoneNum(getPhoneNum());
        // 昵称
        userBean.setNickname(getNickname());
        // 用户类型
        userBean.setType(getType());
        // 用户性别
        userBean.setGender(getGender());
        // 生日
        userBean.setBirthday(getBirthday());
        // 密文
        userBean.setCipherText(getCipherText());
        // 用户头像
        userBean.setLogoUrl(getLogoUrl());
        // A fresh object is returned each time, so later setter calls on this login bean do not
        // change a user bean produced earlier.
        return userBean;
    }

    public String getBirthday()
    {
        return birthday;
    }

    public String getCipherText()
    {
        return cipherText;
    }

    public String getGender()
    {
        return gender;
    }

    public String getLogoUrl()
    {
        return logoUrl;
    }

    public String getNickname()
    {
        return nickname;
    }

    public String getPhoneNum()
    {
        return phoneNum;
    }

    public String getRefreshToken()
    {
        return refreshToken;
    }

    /**
     * The login type is a string code such as "10" or "30", so compare it with equals rather than
     * numerically.
     */
    public String getType()
    {
        return type;
    }

    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }

    public void setCipherText(String cipherText)
    {
        this.cipherText = cipherText;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }

    public void setLogoUrl(String logoUrl)
    {
        this.logoUrl = logoUrl;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setPhoneNum(String phoneNum)
    {
        this.phoneNum = phoneNum;
    }

    public void setRefreshToken(String refreshToken)
    {
        this.refreshToken = refreshToken;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    @Override
    public String toString()
    {
        // The output lists all eight fields in declaration order, refreshToken and cipherText
        // included, and null fields print as the text null.
        return "GCLoginBean{" + "phoneNum='" + phoneNum + '\'' + ", type='" + type + '\'' + ", nickname='" + nickname
                + '\'' + ", logoUrl='" + logoUrl + '\'' + ", gender='" + gender + '\'' + ", birthday='" + birthday
                + '\'' + ", refreshToken='" + refreshToken + '\'' + ", cipherText='" + cipherText + '\'' + '}';
    }
}
