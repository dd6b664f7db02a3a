/*
 * Requests one page of messages, with the reply read as GCNotifyListBean. Only the page number and
 * page size are sent, and the overrides report the QUERY_NOTIFY_LIST tag, POST and open API.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCNotifyListBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryNotifyListGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 消息列表
 */
public class QueryNotifyListAction extends BaseAction<GCQueryNotifyListGreeting, GCHttpReply<GCNotifyListBean>> {

    public QueryNotifyListAction(int pageNum, int pageSize) {
        mGreeting = new GCQueryNotifyListGreeting(pageNum, pageSize);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_NOTIFY_LIST;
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
        // The URL method is named for advice rather than notify, so search by this name when
        // tracing the endpoint.
        return ApiUrls.queryAdviceListAction();
    }
}
