/*
 * Fetches one coupon's details by batch number and coupon id, with the reply read as
 * GCQueryDiscountDetailBean. Both ids go into the greeting, and the overrides report
 * QUERY_DISCOUNT_DETAIL, POST, open API and the address.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCQueryDiscountDetailBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryDiscountDetailGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 查询优惠券详情
 */
public class QueryDiscountDetailAction extends BaseAction<GCQueryDiscountDetailGreeting, GCHttpReply<GCQueryDiscountDetailBean>> {

    public QueryDiscountDetailAction(String batchNum, String couponId) {
        // Both ids are Strings, so callers must keep the batch-then-coupon order, because the
        // compiler will not flag a swap.
        mGreeting = new GCQueryDiscountDetailGreeting(batchNum, couponId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_DISCOUNT_DETAIL;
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
        return ApiUrls.queryDiscountDetailAction();
    }
}
