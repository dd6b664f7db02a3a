/*
 * Fetches user details. A GCQueryCGreeting built with no arguments is posted to
 * ApiUrls.queryUserInfoAction() under tag QUERY_C with isOpenApi true. The reply is typed as a
 * GCUserBean, the same type JointLoginAction returns.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryCGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 查询用户信息
 */
public class QueryUserAction extends BaseAction<GCQueryCGreeting, GCHttpReply<GCUserBean>> {

    public QueryUserAction() {
        mGreeting = new GCQueryCGreeting();
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_C;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.queryUserInfoAction();
    }
}
