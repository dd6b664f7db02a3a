package com.mivaro.goldcloud.module.shoppingcart.http;

import com.mivaro.goldcloud.module.shoppingcart.http.request.GCDeleteShoppingGreeting;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 删除购物车商品（isAllClear 为 1 时清空）
 */
public class DeleteShoppingItemAction extends BaseAction<GCDeleteShoppingGreeting, GCHttpReply<Void>> {

    public DeleteShoppingItemAction(int isAllClear, String productId) {
        mGreeting = new GCDeleteShoppingGreeting(isAllClear, productId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.DELETE_SHOPPING;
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
        return ApiUrls.deleteCartAction();
    }
}
