/*
 * Posts a GCQueryWelfareGreeting to the welfare-count URL and types the reply as a
 * GCWelfareCountBean. WelfareServiceImpl sends it through ServiceBase.post.
 */
package com.mivaro.goldcloud.module.welfare.http;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;
import com.mivaro.goldcloud.module.welfare.bean.GCWelfareCountBean;
import com.mivaro.goldcloud.module.welfare.http.request.GCQueryWelfareGreeting;

/**
 * 卡券：各状态的数量
 */
public class WelfareCountRequest extends BaseAction<GCQueryWelfareGreeting, GCHttpReply<GCWelfareCountBean>> {

    public WelfareCountRequest() {
        // The greeting is built with a null query type through its one-argument constructor,
        // unlike WelfareListRequest, which also passes paging values.
        mGreeting = new GCQueryWelfareGreeting(null);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_WELFARE_COUNT;
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.queryWelfareCountAction();
    }
}
