/*
 * Request whose greeting holds a single int type, sent to ServerUrls.getStatutesQuery and tagged
 * WebAction.RULE_STATUTE. It reports that authentication is required and, unlike the other actions
 * here, that it is cacheable. Replies parse as HttpReply of GCRuleStatuteBean.
 */
package suning.com.launch.http.action;

import com.mivaro.goldcloud.bean.GCRuleStatuteBean;
import suning.com.launch.api.ServerUrls;
import com.mivaro.goldcloud.http.action.request.GCRuleStatuteGreeting;
import suning.com.launch.http.reply.HttpReply;

/**
 * 描述 :  查询服务条款
 */
public class RuleStatuteAction extends HttpAction<GCRuleStatuteGreeting, HttpReply<GCRuleStatuteBean>> {

    public RuleStatuteAction(int type) {
        super();
        this.greeting = new GCRuleStatuteGreeting(type);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getStatutesQuery();
    }

    @Override
    public boolean isAuthRequired() {
        return true;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public WebAction getWebAction() {
        return WebAction.RULE_STATUTE;
    }
}
