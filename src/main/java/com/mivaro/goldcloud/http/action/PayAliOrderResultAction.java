/*
 * Reports a payment result. The trade JSON string and the order ids are wrapped in a
 * GCPayAliResultGreeting and posted to ApiUrls.queryAliPayStatusAction() under tag
 * PAY_ALI_ORDER_RESULT with isOpenApi true. The reply is typed as a String.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCPayAliResultGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 支付宝-支付结果通知
 */
public class PayAliOrderResultAction extends BaseAction<GCPayAliResultGreeting, GCHttpReply<String>> {

    /**
     * Both values are strings passed through as they are; tradeJson is not parsed here.
     */
    public PayAliOrderResultAction(String tradeJson, String orderIds) {
        mGreeting = new GCPayAliResultGreeting(tradeJson, orderIds);
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.PAY_ALI_ORDER_RESULT;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.queryAliPayStatusAction();
    }
}
