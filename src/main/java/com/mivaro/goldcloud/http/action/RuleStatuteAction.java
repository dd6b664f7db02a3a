/*
 * Builds a POST request for one rules-and-regulations text, chosen by an int code, and returns it
 * as GCRuleStatuteBean. It uses an open-API flag of true and the address from
 * ApiUrls.queryStatutesAction.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCRuleStatuteBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCRuleStatuteGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 规则法规
 */
public class RuleStatuteAction extends BaseAction<GCRuleStatuteGreeting, GCHttpReply<GCRuleStatuteBean>> {

    /**
     * 构造函数
     *
     * @param type 规则法规内容code
     */
    public RuleStatuteAction(int type) {
        super();
        // The code is forwarded as is, and no range check happens here, so any int reaches the
        // greeting.
        mGreeting = new GCRuleStatuteGreeting(type);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.RULE_STATUTE;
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
        return ApiUrls.queryStatutesAction();
    }
}
