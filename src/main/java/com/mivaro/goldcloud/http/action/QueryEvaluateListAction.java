/*
 * Requests one page of product reviews filtered by a score given as a String. The product id,
 * score, page number and page size go into the greeting in that order, and the reply is read as
 * GCEvaluateListBean.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCEvaluateListBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryEvaluateListGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 查询商品评价列表
 */
public class QueryEvaluateListAction extends BaseAction<GCQueryEvaluateListGreeting, GCHttpReply<GCEvaluateListBean>> {

    public QueryEvaluateListAction(String productId, String score, int pageNum, int pageSize) {
        mGreeting = new GCQueryEvaluateListGreeting(productId, score, pageNum, pageSize);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_EVALUATE_LIST;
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
        // The address method is named queryEvaluationListAction rather than after this class,
        // which matters when searching ApiUrls.
        return ApiUrls.queryEvaluationListAction();
    }
}
