/*
 * Request action that receives the coupons of one batch: it sends the same greeting type as
 * CouponProductsAction, built from the batch number, as an open-API POST to the receive URL, with
 * an Object-typed reply.
 */
package com.mivaro.goldcloud.module.coupon.http;

import com.mivaro.goldcloud.module.coupon.http.request.GCReceiveCouponGreeting;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 领取一批次的优惠券
 */
public class GCReceiveCouponAction extends BaseAction<GCReceiveCouponGreeting, GCHttpReply<Object>> {

    public GCReceiveCouponAction(String batchNum) {
        mGreeting = new GCReceiveCouponGreeting(batchNum);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.RECEIVE_COUPON;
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
        return ApiUrls.receiveCouponAction();
    }
}
