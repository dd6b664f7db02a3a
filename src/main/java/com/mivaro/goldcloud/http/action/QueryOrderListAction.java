/*
 * Requests one page of orders of a given type for a user, with the reply read as
 * GCOrderDetailListBean. The order type, user id, page number and page size go into the greeting
 * in that order.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCOrderDetailListBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryOrderListGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 订单列表查询
 */
public class QueryOrderListAction extends BaseAction<GCQueryOrderListGreeting, GCHttpReply<GCOrderDetailListBean>> {

    public QueryOrderListAction(String orderType, String userId, int pageNum, int pageSize) {
        // orderType and userId are both Strings, so passing them swapped compiles and sends each
        // value in the other's field.
        mGreeting = new GCQueryOrderListGreeting(orderType, userId, pageNum, pageSize);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_ORDER_LIST;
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
        return ApiUrls.queryOrderListAction();
    }
}
