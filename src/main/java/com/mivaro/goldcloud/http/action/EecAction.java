/*
 * Sends a user's employee details. The constructor copies the user id, employee number, full name
 * and company out of a GCECCInfoBean into a GCEECGreeting. The overrides return tag EEC, false for
 * isOpenApi, true for isPost, and the ApiUrls.eecUrl() endpoint.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCECCInfoBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCEECGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

public class EecAction extends BaseAction<GCEECGreeting, GCHttpReply> {

    /**
     * A null gceccInfoBean throws NullPointerException here, before any greeting exists.
     */
    public EecAction(GCECCInfoBean gceccInfoBean) {
        mGreeting = new GCEECGreeting(gceccInfoBean.getUserId(), gceccInfoBean.getEmployeeNo(), gceccInfoBean.getFullName(), gceccInfoBean.getCompany());
    }

    @Override
    public boolean isOpenApi() {
        return false;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.EEC;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.eecUrl();
    }
}
