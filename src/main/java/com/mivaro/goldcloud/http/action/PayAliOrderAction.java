/*
 * Starts payment for a batch of orders. The item list is wrapped in a GCPayAliOrderGreeting and
 * posted to ApiUrls.aliPayOrderAction() with URL version "V2_0", isOpenApi true and tag
 * PAY_ALI_ORDER. The reply is typed as a String.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCPayAliOrderGreeting;
import com.mivaro.goldcloud.http.action.request.GCPayAliOrderItemGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * (支付宝)批量订单支付
 */
public class PayAliOrderAction extends BaseAction<GCPayAliOrderGreeting, GCHttpReply<String>> {

    /**
     * The second greeting argument is fixed at 1 for every instance, so callers cannot vary it
     * through this constructor.
     */
    public PayAliOrderAction(List<GCPayAliOrderItemGreeting> itemList) {
        mGreeting = new GCPayAliOrderGreeting(itemList, 1);
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.PAY_ALI_ORDER;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.aliPayOrderAction();
    }

    @Override
    public String getUrlVersion() {
        return "V2_0";
    }
}
