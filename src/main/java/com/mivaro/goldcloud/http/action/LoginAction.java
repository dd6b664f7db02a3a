package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCLoginBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCLoginGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 用户登陆
 */
public class LoginAction extends BaseAction<GCLoginGreeting, GCHttpReply<GCLoginBean>> {

    @Override
    public boolean isOpenApi() {
        return false;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.LOGIN;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.getLoginUrl();
    }
}
