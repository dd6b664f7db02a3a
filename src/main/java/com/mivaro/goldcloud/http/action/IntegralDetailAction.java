/*
 * Requests one page of gold-coin transaction details filtered by operation type and time type. The
 * four arguments go into the greeting in order, and the reply is a GCPageBean wrapping a list of
 * GCIntegralDetailBean.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCIntegralDetailBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryIntegralDetailGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 金币明细
 */
public class IntegralDetailAction extends BaseAction<GCQueryIntegralDetailGreeting, GCHttpReply<GCPageBean<List<GCIntegralDetailBean>>>> {

    public IntegralDetailAction(String operateType, String dealTimeType, int pageNum, int pageSize) {
        // operateType and dealTimeType are both Strings, and pageNum and pageSize are both ints,
        // so a swapped pair still compiles. Callers must keep this order.
        mGreeting = new GCQueryIntegralDetailGreeting(operateType, dealTimeType, pageNum, pageSize);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_INTEGRAL_DETAIL;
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
        return ApiUrls.queryIntegralDetailAction();
    }
}
