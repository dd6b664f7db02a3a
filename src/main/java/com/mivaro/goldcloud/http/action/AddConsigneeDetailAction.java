/*
 * Describes the open-API call that adds a consignee. Its greeting is built from the given bean;
 * because isOpenApi is true, OkHttpHelper sends the request to the router path with getTo() as the
 * method parameter, and because isPost is true it goes as a signed form POST.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCAddConsigneeDetailGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 添加收货人信息
 */
public class AddConsigneeDetailAction extends BaseAction<GCAddConsigneeDetailGreeting, GCHttpReply> {

    public AddConsigneeDetailAction(GCConsigneeDetailBean consigneeDetailBean) {
        // The bean is handed to the greeting as given, with no check here for null or missing
        // fields.
        mGreeting = new GCAddConsigneeDetailGreeting(consigneeDetailBean);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.ADD_CONSIGNEE_DETAIL;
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
        return ApiUrls.addConsigneeAction();
    }
}
