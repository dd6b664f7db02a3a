/*
 * Fetches one order's details by order id and an int order category, with the reply read as
 * GCOrderDetailBean. Both values go into GCQueryOrderDetailGreeting, and the overrides report the
 * tag, POST, open API and address.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryOrderDetailGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 查询订单详情
 */
public class QueryOrderDetailAction extends BaseAction<GCQueryOrderDetailGreeting, GCHttpReply<GCOrderDetailBean>> {

    public QueryOrderDetailAction(String orderId, int orderCategory) {
        // The category is an int with no check here, so any value reaches the request unchanged.
        mGreeting = new GCQueryOrderDetailGreeting(orderId, orderCategory);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_ORDER_DETAIL;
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
        return ApiUrls.queryOrderDetailAction();
    }
}
