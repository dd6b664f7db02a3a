/*
 * Posts a bare GCBaseGreeting to the account-cancel URL and types the reply body as a String.
 */
package com.mivaro.goldcloud.module.privacy.http;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 注销账户
 */
public class GCCancelAccountRequest extends BaseAction<GCBaseGreeting, GCHttpReply<String>> {

    public GCCancelAccountRequest() {
        // The plain base greeting is sent, and this class adds nothing to it.
        mGreeting = new GCBaseGreeting();
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.CANCEL_ACCOUNT;
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.cancelAccountAction();
    }
}
