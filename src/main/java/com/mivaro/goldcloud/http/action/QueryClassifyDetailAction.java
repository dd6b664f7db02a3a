/*
 * Lists a category's products page by page. Each constructor forwards the category id, page index,
 * page size and optional sort, order and filter to GCQueryClassifyDetailGreeting; the longest form
 * also passes a coupon batch number. The greeting is posted to
 * ApiUrls.queryProductByCategoryAction() with URL version "V2_0".
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCProductListBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryClassifyDetailGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 分类商品列表
 */
public class QueryClassifyDetailAction extends BaseAction<GCQueryClassifyDetailGreeting, GCHttpReply<GCProductListBean>> {

    /**
     * Shortcut with sort "1" and null order and filter: new QueryClassifyDetailAction("c", 1, 20)
     * builds the same greeting as the six-argument form called with ("c", 1, 20, "1", null, null).
     */
    public QueryClassifyDetailAction(String categoryId, int pageIndex, int pageSize) {
        this(categoryId, pageIndex, pageSize, "1", null, null);
    }

    /**
     * This form calls the six-argument greeting constructor, so no batch number is set.
     */
    public QueryClassifyDetailAction(String categoryId, int pageIndex, int pageSize, String sort, String order, String filter) {
        mGreeting = new GCQueryClassifyDetailGreeting(categoryId, pageIndex, pageSize, sort, order, filter);
    }

    /**
     * @param batchNum 优惠券批次码：查询该优惠券可用的商品
     */
    public QueryClassifyDetailAction(String categoryId, int pageIndex, int pageSize, String sort, String order, String filter, String batchNum) {
        mGreeting = new GCQueryClassifyDetailGreeting(categoryId, pageIndex, pageSize, sort, order, filter, batchNum);
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_CLASSIFY_DETAIL;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.queryProductByCategoryAction();
    }

    @Override
    public String getUrlVersion() {
        return "V2_0";
    }
}
