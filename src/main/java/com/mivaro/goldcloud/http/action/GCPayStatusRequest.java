/*
 * Asks whether a pay password has been set, reading the reply as GCPayStatusBean. It sends a plain
 * BaseGreeting with no arguments, since no fields are added to it.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCPayStatusBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.BaseGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 查询是否已设置支付密码
 */
public class GCPayStatusRequest extends BaseAction<BaseGreeting, GCHttpReply<GCPayStatusBean>> {

    public GCPayStatusRequest() {
        // A new BaseGreeting is made per instance, so no two requests share one greeting object.
        mGreeting = new BaseGreeting();
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_PAY_PASSWORD_STATUS;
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
        // The address comes from queryPayPasswordStatusAction, whose name differs from this class.
        return ApiUrls.queryPayPasswordStatusAction();
    }
}
