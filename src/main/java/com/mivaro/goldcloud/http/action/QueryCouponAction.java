/*
 * Fetches one page of coupons of a given query type, with the reply read as GCCouponListBean. The
 * type, page number and page size go into GCQueryCouponGreeting, and the address is
 * queryCouponPageAction.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCCouponListBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryCouponGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 查询优惠券列表
 */
public class QueryCouponAction extends BaseAction<GCQueryCouponGreeting, GCHttpReply<GCCouponListBean>> {

    public QueryCouponAction(String couponQueryType, int pageNum, int pageSize) {
        // This uses the three-argument greeting constructor, while QueryCouponCountAction builds
        // the same greeting type with only the query type.
        mGreeting = new GCQueryCouponGreeting(couponQueryType, pageNum, pageSize);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_COUPON;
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
        return ApiUrls.queryCouponPageAction();
    }
}
