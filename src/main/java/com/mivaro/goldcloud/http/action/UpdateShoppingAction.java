/*
 * Builds a POST request that updates a cart item's properties from a GCOrderProductBean for a
 * given user. It uses an open-API flag of true and the address from
 * ApiUrls.updateCartPropertyAction.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCUpdateShoppingGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * @类描述：购物车—更新购物属性
 */

public class UpdateShoppingAction extends BaseAction<GCUpdateShoppingGreeting, GCHttpReply> {

    public UpdateShoppingAction(GCOrderProductBean orderProductBean, String userId) {
        // This action carries a userId along with the bean, while UpdateShoppingCountAction sends
        // only a product code and a count.
        mGreeting = new GCUpdateShoppingGreeting(orderProductBean, userId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.UPDATE_SHOPPING;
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
        return ApiUrls.updateCartPropertyAction();
    }
}
