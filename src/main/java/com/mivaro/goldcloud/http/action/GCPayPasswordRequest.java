/*
 * Confirms a pay password for an order. The password and order id go into a
 * GCConfirmPasswordGreeting, and the overrides report the CONFIRM_PAY_PASSWORD tag, POST, open API
 * true and the ApiUrls address.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCConfirmPasswordGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 确认支付密码
 */
public class GCPayPasswordRequest extends BaseAction<GCConfirmPasswordGreeting, GCHttpReply<Object>> {

    public GCPayPasswordRequest(String payPassword, String snOrderId) {
        // The order is password first, then order id. Both are Strings, so a swapped call still
        // compiles and sends each value in the other's field.
        mGreeting = new GCConfirmPasswordGreeting(payPassword, snOrderId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.CONFIRM_PAY_PASSWORD;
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
        return ApiUrls.confirmPayPasswordAction();
    }
}
