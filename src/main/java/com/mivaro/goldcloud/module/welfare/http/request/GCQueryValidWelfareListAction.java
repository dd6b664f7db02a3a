/*
 * Defines the coupon validity query as a POST request. The constructor builds its
 * GCQueryValidWelfareGreeting into the inherited mGreeting, and the overrides supply the
 * GCWebAction tag, the endpoint from ApiUrls and the flags.
 */
package com.mivaro.goldcloud.module.welfare.http.request;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 可使用卡券列表查询
 */

public class GCQueryValidWelfareListAction extends BaseAction<GCQueryValidWelfareGreeting, GCHttpReply<Object>> {

    /**
     * The arguments pass straight through, so freight lands in the greeting's freight field.
     * Callers need inner-class instances made from an existing greeting.
     */
    public GCQueryValidWelfareListAction(List<GCQueryValidWelfareGreeting.CouponProductRequest> couponProductRequests, double freight, GCQueryValidWelfareGreeting.BatchCouponInfo batchCouponInfo) {
        mGreeting = new GCQueryValidWelfareGreeting(couponProductRequests,freight,batchCouponInfo);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_VALID_WELFARE;
    }

    @Override
    public String getTo() {
        return ApiUrls.queryValidWelfareUrl();
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public boolean isPost() {
        return true;
    }
}
