/*
 * Request action for the receivable coupons of one batch: wraps the batch number in a
 * receive-coupon greeting, the same greeting type GCReceiveCouponAction sends, and reports itself
 * as an open-API POST to the coupon products URL, expecting a list of coupon product details.
 */
package com.mivaro.goldcloud.module.coupon.http;

import com.mivaro.goldcloud.module.coupon.bean.GCCouponProductDetailBean;
import com.mivaro.goldcloud.module.coupon.http.request.GCReceiveCouponGreeting;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 一批次优惠券的可领取列表
 */
public class CouponProductsAction extends BaseAction<GCReceiveCouponGreeting, GCHttpReply<List<GCCouponProductDetailBean>>> {

    public CouponProductsAction(String batchNum) {
        mGreeting = new GCReceiveCouponGreeting(batchNum);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_COUPON_PRODUCTS;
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
        return ApiUrls.queryCouponProductsAction();
    }
}
