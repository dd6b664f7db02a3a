/*
 * Builds a POST request for the payment status of one order, given its id. isOpenApi returns
 * false, and the reply is a raw GCHttpReply, so callers read no typed data from it.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryOrderPayStatusGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 查询支付状态
 */
public class QueryPayStatusAction extends BaseAction<GCQueryOrderPayStatusGreeting, GCHttpReply> {

    /**
     * 构造函数
     *
     * @param orderId 订单id
     */
    public QueryPayStatusAction(String orderId) {
        super();
        // orderId is passed to the greeting as given, with no null or empty check here.
        mGreeting = new GCQueryOrderPayStatusGreeting(orderId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_PAY_STATUS;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isOpenApi() {
        // This action is flagged as not open API, so its address comes from queryPayStatusUrl,
        // following the Url naming of the other non-open actions.
        return false;
    }

    @Override
    public String getTo() {
        return ApiUrls.queryPayStatusUrl();
    }
}
