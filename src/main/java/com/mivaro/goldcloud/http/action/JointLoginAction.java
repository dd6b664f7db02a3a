/*
 * Performs a joint login. The user id, token and app channel are passed to GCJointGreeting and
 * posted to ApiUrls.jointLoginUrl() under tag JOINT_LOGIN, and the reply is typed as a GCUserBean.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCJointGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 联合登陆
 */
public class JointLoginAction extends BaseAction<GCJointGreeting, GCHttpReply<GCUserBean>> {

    /**
     * isOpenApi is not overridden in this class, so the BaseAction default decides it. The three
     * strings reach the greeting in the order received.
     */
    public JointLoginAction(String userId, String token, String appChannel) {
        mGreeting = new GCJointGreeting(userId, token, appChannel);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.JOINT_LOGIN;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.jointLoginUrl();
    }
}
