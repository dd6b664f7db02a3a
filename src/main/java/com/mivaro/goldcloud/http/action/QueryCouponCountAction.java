/*
 * Counts coupons per status, with the reply read as GCCouponCountBean. It reuses
 * GCQueryCouponGreeting from the paged list query but fills in only the query type.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCCouponCountBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryCouponGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 查询各状态的优惠券数量
 */
public class QueryCouponCountAction extends BaseAction<GCQueryCouponGreeting, GCHttpReply<GCCouponCountBean>> {

    public QueryCouponCountAction(String couponQueryType) {
        // The one-argument constructor is used, so no page number or page size is passed from
        // here.
        mGreeting = new GCQueryCouponGreeting(couponQueryType);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_COUPON_COUNT;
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
        return ApiUrls.queryCouponCountAction();
    }
}
