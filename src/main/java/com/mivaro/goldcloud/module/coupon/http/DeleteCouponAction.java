/*
 * Request action that deletes one coupon: the coupon id and flag go into its greeting, and it is
 * tagged DELETE_COUPON and sent as an open-API POST to the delete URL, with a reply body typed
 * only as Object.
 */
package com.mivaro.goldcloud.module.coupon.http;

import com.mivaro.goldcloud.module.coupon.http.request.GCDeleteCouponGreeting;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 删除一张优惠券
 */
public class DeleteCouponAction extends BaseAction<GCDeleteCouponGreeting, GCHttpReply<Object>> {

    public DeleteCouponAction(String couponId, String flag) {
        mGreeting = new GCDeleteCouponGreeting(couponId, flag);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.DELETE_COUPON;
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
        return ApiUrls.deleteCouponAction();
    }
}
