/*
 * Confirms receipt of an order. The constructor wraps the order id and cGuid in a
 * GCConfirmOrderReceiptGreeting, and the overrides return tag CONFIRM_ORDER_RECEIPT and true for
 * isOpenApi and isPost.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCConfirmOrderReceiptGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 确认收货(已完成)
 */
public class ConfirmOrderReceiptAction extends BaseAction<GCConfirmOrderReceiptGreeting, GCHttpReply> {

    public ConfirmOrderReceiptAction(String orderId, String cGuid) {
        mGreeting = new GCConfirmOrderReceiptGreeting(orderId, cGuid);
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.CONFIRM_ORDER_RECEIPT;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    /**
     * The endpoint comes from ApiUrls.confirmFactorySendAction(), so changing that method also
     * changes where receipt confirmations are sent.
     */
    @Override
    public String getTo() {
        return ApiUrls.confirmFactorySendAction();
    }
}
