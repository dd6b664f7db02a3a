/*
 * Builds a POST request that asks for an SMS verification code for a phone number, a scene and a
 * token. isOpenApi returns false, the address comes from ApiUrls.sendCodeUrl, and the reply data
 * is a GCBaseBean.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCVerificationCodeGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 发送验证码
 */
public class VerificationCodeAction extends BaseAction<GCVerificationCodeGreeting, GCHttpReply<GCBaseBean>> {

    public VerificationCodeAction(String phoneNum, String smsScene, String token) {
        // phoneNum, smsScene and token are all strings passed in this order, so a swapped call
        // still compiles.
        mGreeting = new GCVerificationCodeGreeting(phoneNum, smsScene, token);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.VERIFICATION_CODE;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isOpenApi() {
        return false;
    }

    @Override
    public String getTo() {
        return ApiUrls.sendCodeUrl();
    }
}
