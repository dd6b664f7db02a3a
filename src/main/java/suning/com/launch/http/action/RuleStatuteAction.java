package suning.com.launch.http.action;

import suning.com.launch.bean.RuleStatuteBean;
import suning.com.launch.api.ServerUrls;
import suning.com.launch.http.greeting.RuleStatuteGreeting;
import suning.com.launch.http.reply.HttpReply;

/**
 * 描述 :  查询服务条款
 */
public class RuleStatuteAction extends HttpAction<RuleStatuteGreeting, HttpReply<RuleStatuteBean>> {

    public RuleStatuteAction(int type) {
        super();
        this.greeting = new RuleStatuteGreeting(type);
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
