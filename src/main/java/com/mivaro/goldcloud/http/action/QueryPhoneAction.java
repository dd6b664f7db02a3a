/*
 * Builds a POST request for store phone details, selected by an int shop type, with an open-API
 * flag of true. The reply data is a GCQueryPhoneBean.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCQueryPhoneBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCQueryPhoneGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 查询门店电话
 */
public class QueryPhoneAction extends BaseAction<GCQueryPhoneGreeting, GCHttpReply<GCQueryPhoneBean>> {

    /**
     * 构造函数
     *
     * @param shopType 门店类型
     */
    public QueryPhoneAction(int shopType) {
        super();
        // shopType is forwarded unchanged, and no range check is made on it here.
        mGreeting = new GCQueryPhoneGreeting(shopType);
    }

    @Override
    public GCWebAction getTag() {
        // The tag is QUERY_INFO and the address is queryContentAction. Neither name mentions
        // phones, so a search for a phone-specific tag will not find this action.
        return GCWebAction.QUERY_INFO;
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
        return ApiUrls.queryContentAction();
    }
}
