/*
 * Request action for one page of the user's coupons in a given status: query type, page number and
 * page size are all strings in the greeting, and the reply is a page bean of coupons. Its URL
 * comes from queryCouponPageAction while its tag is QUERY_COUPON; it is sent as an open-API POST.
 */
package com.mivaro.goldcloud.module.coupon.http;

import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.module.coupon.bean.GCQueryCouponBean;
import com.mivaro.goldcloud.module.coupon.http.request.GCQueryCouponListGreeting;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 我的优惠券：按状态分页查询
 */
public class QueryCouponListAction extends BaseAction<GCQueryCouponListGreeting, GCHttpReply<GCPageBean<List<GCQueryCouponBean>>>> {

    public QueryCouponListAction(String couponQueryType, String pageNum, String pageSize) {
        mGreeting = new GCQueryCouponListGreeting(couponQueryType, pageNum, pageSize);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_COUPON;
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
        return ApiUrls.queryCouponPageAction();
    }
}
