/*
 * Fetches the category tree. A GCQueryClassifyGreeting built with no arguments is posted to
 * ApiUrls.queryAllCategoryAction() under tag QUERY_CLASSIFY with isOpenApi true. The reply is
 * typed as a list of GCClassifyBean.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCClassifyBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryClassifyGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 查询分类
 */
public class QueryClassifyAction extends BaseAction<GCQueryClassifyGreeting, GCHttpReply<List<GCClassifyBean>>> {

    /**
     * No caller input is taken, so there is nothing to validate here.
     */
    public QueryClassifyAction() {
        mGreeting = new GCQueryClassifyGreeting();
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_CLASSIFY;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.queryAllCategoryAction();
    }
}
