/*
 * Fetches recommended products and reads them back as GCProductListBean. The greeting takes no
 * arguments, and the overrides report the RECOMMEND_GOODS tag, POST, open API and address.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCProductListBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCRecommendGoodsGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 推荐商品
 */
public class GCRecommendRequest extends BaseAction<GCRecommendGoodsGreeting, GCHttpReply<GCProductListBean>> {

    public GCRecommendRequest() {
        mGreeting = new GCRecommendGoodsGreeting();
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.RECOMMEND_GOODS;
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
        // The address comes from queryRecommendProductAction, whose name differs from both the
        // class and the tag, so search by this call when tracing the endpoint.
        return ApiUrls.queryRecommendProductAction();
    }
}
