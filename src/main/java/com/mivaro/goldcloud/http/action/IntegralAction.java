/*
 * Queries the gold-coin balance, with the reply read as GCIntegralBean. The constructor always
 * asks for deposit type 1 through DEPOSIT_TYPE_INTEGRAL, and the overrides report the tag, POST,
 * open API and address.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCIntegralBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryIntegralGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 金币查询
 */
public class IntegralAction extends BaseAction<GCQueryIntegralGreeting, GCHttpReply<GCIntegralBean>> {

    /**
     * 存款类型：1 金币，2 储值卡
     */
    private static final int DEPOSIT_TYPE_INTEGRAL = 1;
    private static final int DEPOSIT_TYPE_CASH = 2;

    public IntegralAction() {
        // The type is fixed, so every instance of this action queries the gold-coin deposit type,
        // whatever the caller wants.
        mGreeting = new GCQueryIntegralGreeting(DEPOSIT_TYPE_INTEGRAL);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_INTEGRAL;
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
        return ApiUrls.queryIntegralAction();
    }
}
