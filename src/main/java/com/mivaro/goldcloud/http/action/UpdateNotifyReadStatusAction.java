/*
 * Builds a POST request that marks one notice as read, given its id. It uses an open-API flag of
 * true and the address from ApiUrls.updateAdviceReadAction, and the reply data is typed as an
 * Integer.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCUpdateNotifyReadStatusGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

public class UpdateNotifyReadStatusAction extends BaseAction<GCUpdateNotifyReadStatusGreeting, GCHttpReply<Integer>> {
    /**
     * 构造函数
     *
     * @param noticeId 通知id
     */
    public UpdateNotifyReadStatusAction(String noticeId) {
        super();
        // noticeId is a String handed to the greeting unchanged.
        mGreeting = new GCUpdateNotifyReadStatusGreeting(noticeId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.UPDATE_NOTIFY_READ_STATUS;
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
        return ApiUrls.updateAdviceReadAction();
    }
}
