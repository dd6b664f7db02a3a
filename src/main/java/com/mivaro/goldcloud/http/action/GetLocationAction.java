/*
 * Looks up location data by IP. The request body is a plain BaseGreeting with no extra fields,
 * isPost returns false, and the reply carries a GCIpLocationBean from ApiUrls.getIpServiceUrl()
 * under tag GET_LOCATION.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCIpLocationBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.BaseGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * isOpenApi is not overridden here, so the BaseAction default applies.
 */
public class GetLocationAction extends BaseAction<BaseGreeting, GCHttpReply<GCIpLocationBean>> {

    public GetLocationAction() {
        mGreeting = new BaseGreeting();
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.GET_LOCATION;
    }

    @Override
    public boolean isPost() {
        return false;
    }

    @Override
    public String getTo() {
        return ApiUrls.getIpServiceUrl();
    }
}
