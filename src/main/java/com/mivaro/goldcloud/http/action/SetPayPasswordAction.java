/*
 * Sets the pay password, sending only the password in GCSetPayPasswordGreeting and reading the
 * reply payload as a String.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCSetPayPasswordGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 设置支付密码
 */
public class SetPayPasswordAction extends BaseAction<GCSetPayPasswordGreeting, GCHttpReply<String>> {

    public SetPayPasswordAction(String payPassword) {
        // No order id is passed here, unlike GCPayPasswordRequest, which pairs the password with
        // one.
        mGreeting = new GCSetPayPasswordGreeting(payPassword);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.SET_PAY_PASSWORD;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.setPayPasswordAction();
    }
}
