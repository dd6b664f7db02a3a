/*
 * Fetches the available payment modes. A GCPayModeGreeting built with no arguments is posted to
 * ApiUrls.queryPaymentModeListAction() under tag GET_PAY_MODE with isOpenApi true. The reply is
 * typed as a list of GCPayModeBean.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCPayModeBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCPayModeGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 支付方式
 */
public class GetPayModeAction extends BaseAction<GCPayModeGreeting, GCHttpReply<List<GCPayModeBean>>> {

    public GetPayModeAction() {
        mGreeting = new GCPayModeGreeting();
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.GET_PAY_MODE;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.queryPaymentModeListAction();
    }
}
