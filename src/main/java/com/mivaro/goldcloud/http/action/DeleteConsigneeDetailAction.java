/*
 * Deletes a stored consignee. The constructor wraps the consignee id in a
 * GCDeleteConsigneeDetailGreeting, and the overrides return tag DELETE_CONSIGNEE_DETAIL, true for
 * isOpenApi and isPost, and the ApiUrls.deleteConsigneeAction() endpoint. The reply is a raw
 * GCHttpReply, so no body type is declared.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCDeleteConsigneeDetailGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 删除收货人信息
 */
public class DeleteConsigneeDetailAction extends BaseAction<GCDeleteConsigneeDetailGreeting, GCHttpReply> {

    /**
     * The id goes to the greeting as received, with no check here.
     */
    public DeleteConsigneeDetailAction(String consigneeID) {
        mGreeting = new GCDeleteConsigneeDetailGreeting(consigneeID);
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.DELETE_CONSIGNEE_DETAIL;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.deleteConsigneeAction();
    }
}
