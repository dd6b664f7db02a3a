/*
 * Builds a POST request for a product's current prices, keyed by shop code, item code and delivery
 * type, with an open-API flag of true and URL version "V2_0". The reply data is a map from string
 * keys to GCParameterDetailBean.ParamPriceInfo, the nested price type of the parameter-detail
 * bean.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCParameterDetailBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryPriceRealTimeGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.Map;

/**
 * @类描述：查询商品实时价格
 */

public class QueryPriceRealTimeAction extends BaseAction<GCQueryPriceRealTimeGreeting, GCHttpReply<Map<String, GCParameterDetailBean.ParamPriceInfo>>> {

    public QueryPriceRealTimeAction(String shopCode, String itemCode, String deliveryType) {
        // Takes the same three keys, in the same order, as QueryParameterDetailAction, but stores
        // them in its own greeting class.
        mGreeting = new GCQueryPriceRealTimeGreeting(shopCode, itemCode, deliveryType);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_PRICE_REAL_TIME;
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
        // Uses "V2_0", unlike the "V3_0" of the parameter-detail action that shares these keys.
        return "V2_0";
    }

    @Override
    public String getTo() {
        return ApiUrls.queryNewPriceAction();
    }
}
