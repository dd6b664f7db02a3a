package com.mivaro.goldcloud.module.shoppingcart.http;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;
import com.mivaro.goldcloud.module.shoppingcart.bean.GCShoppingListBean;
import com.mivaro.goldcloud.module.shoppingcart.http.request.GCShoppingListGreeting;

/**
 * 查询购物车列表
 */
public class ShoppingListAction extends BaseAction<GCShoppingListGreeting, GCHttpReply<GCShoppingListBean>> {

    public ShoppingListAction(String cityId, String areaId) {
        mGreeting = new GCShoppingListGreeting(cityId, areaId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.SHOPPING_CART_LIST;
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
    public String getUrlVersion() {
        return "V2_0";
    }

    @Override
    public String getTo() {
        return ApiUrls.queryCartListAction();
    }
}
