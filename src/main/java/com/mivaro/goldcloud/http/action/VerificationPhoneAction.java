/*
 * Builds a POST request that checks the value given as username together with a market id,
 * answered with GCVerificationRegisterBean. isOpenApi returns false, and the address comes from
 * ApiUrls.phoneNumCheckUrl.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCVerificationRegisterBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCVerificationPhoneGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 手机号码验证
 */
public class VerificationPhoneAction extends BaseAction<GCVerificationPhoneGreeting, GCHttpReply<GCVerificationRegisterBean>> {

    public VerificationPhoneAction(String username, String marketId) {
        // username and marketId go to the greeting unchanged, with no null or format check here.
        mGreeting = new GCVerificationPhoneGreeting(username, marketId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.VERIFICATION_PHONE;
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
        return ApiUrls.phoneNumCheckUrl();
    }
}
