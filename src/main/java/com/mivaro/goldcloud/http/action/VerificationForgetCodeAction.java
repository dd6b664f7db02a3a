/*
 * Builds a POST request that checks a verification code entered for a phone number when a password
 * is forgotten. isOpenApi returns false, the address comes from ApiUrls.validateCodeUrl, and the
 * reply data is a GCBaseBean.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCVerificationFogetCodeGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 忘记密码的验证码验证 Action
 */
public class VerificationForgetCodeAction extends BaseAction<GCVerificationFogetCodeGreeting, GCHttpReply<GCBaseBean>> {

    public VerificationForgetCodeAction(String phoneNum, String verifyCode, String delAfterVerify) {
        // delAfterVerify is a String, not a boolean, and is forwarded exactly as given.
        mGreeting = new GCVerificationFogetCodeGreeting(phoneNum, verifyCode, delAfterVerify);
    }

    @Override
    public GCWebAction getTag() {
        // The tag name URL_VERIFICATION_CODE_PHONE does not follow the class name, so search for
        // this tag rather than a name derived from the class.
        return GCWebAction.URL_VERIFICATION_CODE_PHONE;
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
        return ApiUrls.validateCodeUrl();
    }
}
