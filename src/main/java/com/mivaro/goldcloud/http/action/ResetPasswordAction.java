/*
 * Resets a password using a phone number, new password, verification code and app key, with the
 * reply read as GCBaseBean. The address comes from resetPasswordUrl rather than from an ...Action
 * method.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCResetPasswordGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * GC修改密码
 */
public class ResetPasswordAction extends BaseAction<GCResetPasswordGreeting, GCHttpReply<GCBaseBean>> {

    public ResetPasswordAction(String phoneNum, String password, String verifyCode, String appKey) {
        // The app key is last here but first in RegisterAction. All four are Strings, so the order
        // must be checked by hand.
        mGreeting = new GCResetPasswordGreeting(phoneNum, password, verifyCode, appKey);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.RESET_PASSWORD;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isOpenApi() {
        // Open API is false here, matching RegisterAction.
        return false;
    }

    @Override
    public String getTo() {
        return ApiUrls.resetPasswordUrl();
    }
}
