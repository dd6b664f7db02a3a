/*
 * Fetches logistics tracking for one order, with the reply read as a list of GCLogisticsBean. The
 * order id is the only input and is stored in GCQueryLogisticsDetailGreeting.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCLogisticsBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryLogisticsDetailGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 查询物流详情
 */
public class QueryLogisticsDetailAction extends BaseAction<GCQueryLogisticsDetailGreeting, GCHttpReply<List<GCLogisticsBean>>> {

    public QueryLogisticsDetailAction(String orderId) {
        mGreeting = new GCQueryLogisticsDetailGreeting(orderId);
    }

    @Override
    public GCWebAction getTag() {
        // The tag constant is spelled QUERY_LOGIS_DETAIL, which differs from the class name, so
        // search for that spelling.
        return GCWebAction.QUERY_LOGIS_DETAIL;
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
        return ApiUrls.queryLogisticsDetailAction();
    }
}
