/*
 * Builds a POST request for one user's cart in one shop, answered with GCShoppingListBean. It uses
 * an open-API flag of true, URL version "V2_0" and the address from ApiUrls.queryCartListAction.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCShoppingListBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCShoppingListGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/** 获取购物车列表 */
public class ShoppingCartListAction extends BaseAction<GCShoppingListGreeting, GCHttpReply<GCShoppingListBean>> {
    /** 构造函数 */
    public ShoppingCartListAction(String shopCode, String userId) {
        super();
        // shopCode comes before userId. Both are strings, so a swapped call compiles without
        // warning.
        mGreeting = new GCShoppingListGreeting(shopCode, userId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.SHOPPING_CART_LIST;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public String getUrlVersion() {
        // The version string is fixed per action by this override, and here it matches
        // SearchItemListAction.
        return "V2_0";
    }

    @Override
    public String getTo() {
        return ApiUrls.queryCartListAction();
    }
}
