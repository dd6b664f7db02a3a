/*
 * Fetches banner images. The constructor sets the banner source on a GCQueryBannerGreeting, which
 * is posted to ApiUrls.queryBannersAction() under tag QUERY_BANNER with isOpenApi true. The reply
 * is typed as a list of GCBannerBean.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCBannerBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryBannerGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 广告图
 */
public class QueryBannerAction extends BaseAction<GCQueryBannerGreeting, GCHttpReply<List<GCBannerBean>>> {

    /**
     * The no-argument form uses banner source 1, so new QueryBannerAction() sends the same source
     * as new QueryBannerAction(1).
     */
    public QueryBannerAction() {
        mGreeting = new GCQueryBannerGreeting(1);
    }

    /**
     * @param bannerSource 广告图来源（样式）
     */
    public QueryBannerAction(int bannerSource) {
        mGreeting = new GCQueryBannerGreeting(bannerSource);
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_BANNER;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.queryBannersAction();
    }
}
