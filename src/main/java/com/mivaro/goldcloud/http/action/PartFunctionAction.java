/*
 * Queries which partial services are available and reads the reply as GCQueryPartFunctionBean. The
 * greeting takes no arguments, and the overrides report the tag, POST, open API and the ApiUrls
 * address.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCQueryPartFunctionBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryPartFunctionGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 部分服务查询
 */
public class PartFunctionAction extends BaseAction<GCQueryPartFunctionGreeting, GCHttpReply<GCQueryPartFunctionBean>> {

    public PartFunctionAction() {
        // Each instance gets its own new greeting object, so there is no shared request state
        // between actions.
        mGreeting = new GCQueryPartFunctionGreeting();
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_PART_FUNCTION;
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
        return ApiUrls.queryPartFunctionAction();
    }
}
