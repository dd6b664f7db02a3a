/*
 * Wraps an add-to-cart call. The constructor hands the whole GCOrderDetailBean and a product id to
 * GCAddShoppingCartGreeting, and the overrides return tag ADD_SHOPPING_CART, true for isOpenApi
 * and isPost, and the ApiUrls.addCartAction() endpoint.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCAddShoppingCartGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 新增购物车
 */
public class AddShoppingCartAction extends BaseAction<GCAddShoppingCartGreeting, GCHttpReply> {

    /**
     * No fields are read from orderDetailBean here; picking them out is left to
     * GCAddShoppingCartGreeting.
     */
    public AddShoppingCartAction(GCOrderDetailBean orderDetailBean, String productId) {
        mGreeting = new GCAddShoppingCartGreeting(orderDetailBean, productId);
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.ADD_SHOPPING_CART;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.addCartAction();
    }
}
