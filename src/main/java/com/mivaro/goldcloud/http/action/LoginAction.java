/*
 * Logs a user in. The constructor forwards the app key, username, password digest or SMS code, and
 * slider token to GCLoginGreeting. The overrides return tag LOGIN, false for isOpenApi, true for
 * isPost, and the ApiUrls.loginUrl() endpoint, with a GCLoginBean reply.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCLoginBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCLoginGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 用户登陆
 */
public class LoginAction extends BaseAction<GCLoginGreeting, GCHttpReply<GCLoginBean>> {

    /**
     * @param password  密码摘要（账号密码登录），短信登录时为null
     * @param phoneCode 短信验证码（短信登录），账号密码登录时为null
     * @param token     滑块验证的令牌
     */
    public LoginAction(String appKey, String username, String password, String phoneCode, String token) {
        // Nothing here enforces that only one of password and phoneCode is set; both are forwarded
        // as received.
        mGreeting = new GCLoginGreeting(appKey, username, password, phoneCode, token);
    }

    @Override
    public boolean isOpenApi() {
        return false;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.LOGIN;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.loginUrl();
    }
}
