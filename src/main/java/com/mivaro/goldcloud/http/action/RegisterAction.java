/*
 * Registers a user from an app key, phone number, password and verification code. These go into
 * GCRegisterGreeting, and the reply is read as GCRegisterBean.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCRegisterBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCRegisterGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * GC用户注册
 */
public class RegisterAction extends BaseAction<GCRegisterGreeting, GCHttpReply<GCRegisterBean>> {

    public RegisterAction(String appKey, String phoneNum, String password, String verifyCode) {
        mGreeting = new GCRegisterGreeting(appKey, phoneNum, password, verifyCode);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.REGISTER;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isOpenApi() {
        // This returns false, as ResetPasswordAction does, while every other action shown returns
        // true. Changing it changes how this request is classed.
        return false;
    }

    @Override
    public String getTo() {
        return ApiUrls.registerUrl();
    }
}
