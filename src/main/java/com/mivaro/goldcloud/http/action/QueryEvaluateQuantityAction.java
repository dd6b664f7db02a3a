/*
 * Counts the reviews for one product, with the reply read as GCEvaluateQuantityBean. The product
 * id is the only input and is stored in GCQueryEvaluateQuantityGreeting, and the overrides report
 * the tag, POST, open API and address.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCEvaluateQuantityBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryEvaluateQuantityGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 查询商品评价数量
 */
public class QueryEvaluateQuantityAction extends BaseAction<GCQueryEvaluateQuantityGreeting, GCHttpReply<GCEvaluateQuantityBean>> {

    public QueryEvaluateQuantityAction(String productId) {
        mGreeting = new GCQueryEvaluateQuantityGreeting(productId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_EVALUATE_QUANTITY;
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
        // The endpoint method is queryEvaluationCountsAction, which pairs with
        // queryEvaluationListAction used by the review list query.
        return ApiUrls.queryEvaluationCountsAction();
    }
}
