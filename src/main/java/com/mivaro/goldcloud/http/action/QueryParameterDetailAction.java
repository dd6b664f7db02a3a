/*
 * Builds a POST request for a product's parameter details, keyed by shop code, item code and
 * delivery type. It uses an open-API flag of true, URL version "V3_0" and the address from
 * ApiUrls.queryProductParameterAction, and the reply data is a GCParameterDetailBean.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCParameterDetailBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryParameterDetailGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * @类描述：查询商品参数
 */

public class QueryParameterDetailAction extends BaseAction<GCQueryParameterDetailGreeting, GCHttpReply<GCParameterDetailBean>> {

    public QueryParameterDetailAction(String shopCode, String itemCode, String deliveryType) {
        // The three keys are all strings and go to the greeting in this order, so a call that
        // swaps two of them still compiles.
        mGreeting = new GCQueryParameterDetailGreeting(shopCode, itemCode, deliveryType);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_PARAMETER_DETAIL;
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
        // This action uses "V3_0", while QueryPriceRealTimeAction, which takes the same three
        // keys, uses "V2_0". Each action fixes its version in this override.
        return "V3_0";
    }


    @Override
    public String getTo() {
        return ApiUrls.queryProductParameterAction();
    }
}
