/*
 * Builds a POST request that sets the quantity of one cart product, identified by its code. It
 * uses an open-API flag of true and the address from ApiUrls.updateCartAction, and the reply is
 * raw.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCUpdateShoppingCountGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * @类描述：购物车—更新购物数量
 */

public class UpdateShoppingCountAction extends BaseAction<GCUpdateShoppingCountGreeting, GCHttpReply> {

    public UpdateShoppingCountAction(String productCode, int count) {
        // count is passed as given, and no lower bound is checked here, so zero or negative values
        // reach the greeting unchanged.
        mGreeting = new GCUpdateShoppingCountGreeting(productCode, count);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.UPDATE_SHOPPING_COUNT;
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
    public String getTo() {
        return ApiUrls.updateCartAction();
    }
}
