package com.mivaro.goldcloud.module.shoppingcart.http;

import com.mivaro.goldcloud.module.shoppingcart.http.request.GCUpdateShoppingCountGreeting;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 修改购物车商品数量
 */
public class UpdateShoppingCountAction extends BaseAction<GCUpdateShoppingCountGreeting, GCHttpReply<Void>> {

    public UpdateShoppingCountAction(String productId, int amount) {
        mGreeting = new GCUpdateShoppingCountGreeting(productId, amount);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.UPDATE_SHOPPING_COUNT;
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
        return ApiUrls.updateCartAction();
    }
}
