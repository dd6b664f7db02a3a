/*
 * Pays one order. The order id and payment name go to GCPayOrderGreeting and are posted to
 * ApiUrls.payOrderUrl() under tag PAY_ORDER, with a String reply.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCPayOrderGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 订单支付
 */
public class PayOrderAction extends BaseAction<GCPayOrderGreeting, GCHttpReply<String>> {

    public PayOrderAction(String orderId, String paymentName) {
        mGreeting = new GCPayOrderGreeting(orderId, paymentName);
    }

    /**
     * Unlike PayAliOrderAction, this action answers false here.
     */
    @Override
    public boolean isOpenApi() {
        return false;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.PAY_ORDER;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.payOrderUrl();
    }
}
