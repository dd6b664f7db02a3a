/*
 * Queries home-page activities for a given source and picture type, expecting a list of
 * GCActivityInfoBean in the reply. The two ints go straight into the greeting, and the overrides
 * fix the tag, POST, open API and address.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCActivityInfoBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryActivityGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.util.List;

/**
 * 查询首页活动
 */
public class GCQueryActivityAction extends BaseAction<GCQueryActivityGreeting, GCHttpReply<List<GCActivityInfoBean>>> {

    public GCQueryActivityAction(int activitySource, int picType) {
        // Both ints are stored as given with no range check here, so callers must pass values the
        // server accepts.
        mGreeting = new GCQueryActivityGreeting(activitySource, picType);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_ACTIVITY;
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
        return ApiUrls.queryActivityAction();
    }
}
