/*
 * Request action for the coupons usable with the chosen cart products: the product detail
 * greetings and client type go into one greeting, and the reply is parsed as a plain list of valid
 * coupons rather than a page. It is sent as an open-API POST to the valid-coupon URL.
 */
package com.mivaro.goldcloud.module.coupon.http;

import com.mivaro.goldcloud.http.action.request.GCProductDetailGreeting;
import com.mivaro.goldcloud.module.coupon.bean.GCQueryValidCouponBean;
import com.mivaro.goldcloud.module.coupon.http.request.GCQueryValidCouponGreeting;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 购物车：所选商品可用的优惠券
 */
public class QueryCouponAction extends BaseAction<GCQueryValidCouponGreeting, GCHttpReply<List<GCQueryValidCouponBean>>> {

    public QueryCouponAction(List<GCProductDetailGreeting> productInfo, int clientType) {
        mGreeting = new GCQueryValidCouponGreeting(productInfo, clientType);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_VALID_COUPON;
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
        return ApiUrls.queryValidCouponAction();
    }
}
