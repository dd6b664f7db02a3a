/*
 * Request action for the number of the user's coupons in each status: the query type string is the
 * only parameter, and the reply is one count bean. It is an open-API POST to the coupon count URL,
 * tagged QUERY_COUPON_COUNT.
 */
package com.mivaro.goldcloud.module.coupon.http;

import com.mivaro.goldcloud.module.coupon.bean.GCQueryCouponCountBean;
import com.mivaro.goldcloud.module.coupon.http.request.GCQueryCouponCountGreeting;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 我的优惠券：各状态的数量
 */
public class QueryCouponCountAction extends BaseAction<GCQueryCouponCountGreeting, GCHttpReply<GCQueryCouponCountBean>> {

    public QueryCouponCountAction(String couponQueryType) {
        mGreeting = new GCQueryCouponCountGreeting(couponQueryType);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_COUPON_COUNT;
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
        return ApiUrls.queryCouponCountAction();
    }
}
