/*
 * Deletes messages. The ids string is wrapped in a GCDelNotifyGreeting, and the reply is typed to
 * carry an Integer. The overrides return tag DELETE_NOTIFY, true for isOpenApi and isPost, and the
 * ApiUrls.deleteAdviceAction() endpoint.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCDelNotifyGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 删除消息
 */
public class DeleteNotifyAction extends BaseAction<GCDelNotifyGreeting, GCHttpReply<Integer>> {

    /**
     * ids is a single String handed through unchanged.
     */
    public DeleteNotifyAction(String ids) {
        mGreeting = new GCDelNotifyGreeting(ids);
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.DELETE_NOTIFY;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.deleteAdviceAction();
    }
}
