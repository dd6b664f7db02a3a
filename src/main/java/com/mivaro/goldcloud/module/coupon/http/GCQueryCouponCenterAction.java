/*
 * Request action for one page of the coupon center: page number, page size, category id and level
 * are all passed as strings into the greeting, and the reply is parsed as a page bean of coupon
 * center items. It is an open-API POST to the coupon center URL, tagged QUERY_COUPON_CENTER.
 */
package com.mivaro.goldcloud.module.coupon.http;

import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.module.coupon.bean.GCCouponCenterBean;
import com.mivaro.goldcloud.module.coupon.http.request.GCQueryCouponCenterGreeting;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 领券中心：按分类分页查询可领的券
 */
public class GCQueryCouponCenterAction extends BaseAction<GCQueryCouponCenterGreeting, GCHttpReply<GCPageBean<List<GCCouponCenterBean>>>> {

    public GCQueryCouponCenterAction(String pageNum, String pageSize, String categoryId, String level) {
        mGreeting = new GCQueryCouponCenterGreeting(pageNum, pageSize, categoryId, level);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_COUPON_CENTER;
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
        return ApiUrls.queryCouponCenterAction();
    }
}
