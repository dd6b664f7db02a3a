/*
 * Requests one page of welfare items for a given query type by POST. The reply wraps a list of
 * GCWelfareBean in a GCPageBean.
 */
package com.mivaro.goldcloud.module.welfare.http;

import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;
import com.mivaro.goldcloud.module.welfare.bean.GCWelfareBean;
import com.mivaro.goldcloud.module.welfare.http.request.GCQueryWelfareGreeting;

import java.util.List;

/**
 * 卡券：按状态分页查询
 */
public class WelfareListRequest extends BaseAction<GCQueryWelfareGreeting, GCHttpReply<GCPageBean<List<GCWelfareBean>>>> {

    public WelfareListRequest(String couponQueryType, int pageNum, int pageSize) {
        // The query type and paging values pass straight into the greeting.
        // WelfareServiceImpl.queryWelfareList forwards its own arguments here unchanged.
        mGreeting = new GCQueryWelfareGreeting(couponQueryType, pageNum, pageSize);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_WELFARE_LIST;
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
        return ApiUrls.queryWelfarePageAction();
    }
}
