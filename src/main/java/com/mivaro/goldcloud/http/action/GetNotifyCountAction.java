/*
 * Fetches the message count. The constructor takes no arguments and builds a
 * GCGetNotifyCountGreeting, which is posted to ApiUrls.queryAdviceCountAction() under tag
 * GET_NOTIFY_COUNT with isOpenApi true. The reply is typed to carry an Integer.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCGetNotifyCountGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 获取消息数量
 */
public class GetNotifyCountAction extends BaseAction<GCGetNotifyCountGreeting, GCHttpReply<Integer>> {

    public GetNotifyCountAction() {
        mGreeting = new GCGetNotifyCountGreeting();
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.GET_NOTIFY_COUNT;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.queryAdviceCountAction();
    }
}
