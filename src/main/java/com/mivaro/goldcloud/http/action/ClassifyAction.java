/*
 * Describes the open-API query for the product categories a coupon batch applies to. The batch
 * number goes into the greeting, and OkHttpHelper sends it as a signed form POST through the
 * router with getTo() as the method name; the reply is typed as a list of classify beans.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCClassifyBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryDiscountClassificationGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 查询优惠券可用的商品分类
 */
public class ClassifyAction extends BaseAction<GCQueryDiscountClassificationGreeting, GCHttpReply<List<GCClassifyBean>>> {

    public ClassifyAction(String batchNum) {
        // The batch number is the only input; it is passed through unchanged, with no check for
        // null or empty.
        mGreeting = new GCQueryDiscountClassificationGreeting(batchNum);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_DISCOUNT_CLASSIFY;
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
        return ApiUrls.queryDiscountCategoryAction();
    }
}
