/*
 * Removes a cart entry. The constructor passes orderType and orderId to GCDeleteShoppingGreeting,
 * and the overrides return tag DELETE_SHOPPING, true for isOpenApi and isPost, and the
 * ApiUrls.deleteCartAction() endpoint. The reply is a raw GCHttpReply.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCDeleteShoppingGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 删除购物车
 */
public class DeleteShoppingAction extends BaseAction<GCDeleteShoppingGreeting, GCHttpReply> {

    /**
     * orderType goes in before orderId, matching the greeting's parameter order.
     */
    public DeleteShoppingAction(int orderType, String orderId) {
        mGreeting = new GCDeleteShoppingGreeting(orderType, orderId);
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.DELETE_SHOPPING;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.deleteCartAction();
    }
}
