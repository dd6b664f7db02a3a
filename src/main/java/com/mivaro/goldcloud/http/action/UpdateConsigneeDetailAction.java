/*
 * Builds a POST request that saves edited consignee details from a GCConsigneeDetailBean. It uses
 * an open-API flag of true and the address from ApiUrls.updateConsigneeAction, and the reply is a
 * raw GCHttpReply.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCUpdateConsigneeDetailGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 修改收货人信息
 */
public class UpdateConsigneeDetailAction extends BaseAction<GCUpdateConsigneeDetailGreeting, GCHttpReply> {
    /**
     * 构造函数
     *
     * @param consigneeBean 收货人信息
     */
    public UpdateConsigneeDetailAction(GCConsigneeDetailBean consigneeBean) {
        super();
        // The whole bean goes to the greeting, which decides which of its fields are sent.
        mGreeting = new GCUpdateConsigneeDetailGreeting(consigneeBean);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.UPDATE_CONSIGNEE_DETAIL;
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
        // The address comes from updateConsigneeAction, in line with the Action naming used by
        // every open action in this group.
        return ApiUrls.updateConsigneeAction();
    }
}
