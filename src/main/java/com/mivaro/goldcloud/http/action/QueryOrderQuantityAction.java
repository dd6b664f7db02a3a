/*
 * Builds a POST request for order counts, either for all statuses or for one given status, and the
 * reply carries a GCOrderQuantityBean. Both constructors end by storing a
 * GCQueryOrderQuantityGreeting, and the overrides supply the tag, an open-API flag of true and the
 * address from ApiUrls.queryOrderCountsAction.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCOrderQuantityBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryOrderQuantityGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * @类描述：查询订单数量
 */

public class QueryOrderQuantityAction extends BaseAction<GCQueryOrderQuantityGreeting, GCHttpReply<GCOrderQuantityBean>> {

    /**
     * 查询全部状态的订单数量
     */
    public QueryOrderQuantityAction() {
        // Delegates with a null status, so the all-statuses form and the filtered form build the
        // same greeting type. How null is sent is decided by the greeting.
        this(null);
    }

    /**
     * There is no explicit super() here, but Java inserts the implicit no-argument call, so the
     * result matches the constructors that write it.
     */
    public QueryOrderQuantityAction(String status) {
        mGreeting = new GCQueryOrderQuantityGreeting(status);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_ORDER_QUANTITY;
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
        return ApiUrls.queryOrderCountsAction();
    }

}
