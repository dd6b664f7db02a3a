/*
 * Carries login credentials from the host app to the login service: app key and secret, user id,
 * user token and visitor token. It also offers checks on which of them are filled in. Every
 * emptiness check goes through StringUtils.isNotBlank.
 */
package com.mivaro.goldcloud.entrance;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.utils.StringUtils;

/**
 * 请求所用的bean,参数经过此封装
 */

public class GCRequestBean extends GCBaseBean {
    /**
     * userID 用户id
     */
    private String userId;
    /**
     * appKey 授权的appKey
     */
    private String appKey;
    /**
     * 访客token
     */
    private String authorToken;

    /**
     * Takes no part in any emptiness check or in toString.
     */
    @Deprecated
    private String merchantId;


    /**
     * 用户的token
     */
    private String token;
    /**
     * appSecret
     */
    private String appSecret;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isUserIdEmpty() {
        // Inverse of isNotBlank; isTokenEmpty below follows the same pattern for token.
        return !StringUtils.isNotBlank(userId);
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getAuthorToken() {
        return authorToken;
    }

    public void setAuthorToken(String authorToken) {
        this.authorToken = authorToken;
    }

    public String getToken() {

        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isTokenEmpty() {

        return !StringUtils.isNotBlank(token);
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public boolean isNotEmptyAppKey() {
        return StringUtils.isNotBlank(appKey);
    }

    public boolean isNotEmptyAppSecret() {
        return StringUtils.isNotBlank(appSecret);
    }

    public boolean isNotNullAndEmpty() {
        // True if any one of authorToken, userId, appKey or token is filled. appSecret is not
        // checked, so a bean with only appSecret set counts as empty.
        return StringUtils.isNotBlank(authorToken)||StringUtils.isNotBlank(userId)||StringUtils.isNotBlank(appKey)||StringUtils.isNotBlank(token);
    }
    public boolean isNotEmptyWithVisitor(){
        // Narrower check for visitor access: only authorToken or appKey count, so a bean holding
        // just userId and token fails it.
        return  StringUtils.isNotBlank(authorToken)||StringUtils.isNotBlank(appKey);
    }

    @Override
    public String toString() {
        // appSecret and merchantId are left out of this string.
        return "GCRequestBean{" +
                "authorToken='" + authorToken + '\'' +
                ", userId='" + userId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", token='" + token + '}';
    }
}
