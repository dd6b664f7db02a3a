/*
 * Cancels one order. The constructor wraps the order id in a GCCancelOrderGreeting, and the
 * overrides return tag CANCEL_ORDER, true for isOpenApi and isPost, and the
 * ApiUrls.cancelOrderAction() endpoint.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCCancelOrderGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 取消订单
 */
public class CancelOrderAction extends BaseAction<GCCancelOrderGreeting, GCHttpReply> {

    /**
     * The order id is passed through as given, with no null or empty check here.
     */
    public CancelOrderAction(String orderId) {
        mGreeting = new GCCancelOrderGreeting(orderId);
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.CANCEL_ORDER;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.cancelOrderAction();
    }
}
