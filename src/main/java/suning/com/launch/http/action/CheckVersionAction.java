package suning.com.launch.http.action;

import suning.com.launch.bean.CheckVersionBean;
import suning.com.launch.api.ServerUrls;
import suning.com.launch.http.greeting.CheckVersionGreeting;
import suning.com.launch.http.reply.HttpReply;

/*
* @desc : 版本更新
*/
public class CheckVersionAction extends HttpAction<CheckVersionGreeting, HttpReply<CheckVersionBean>> {


    public CheckVersionAction(int version, String desc) {
        super();
        this.greeting = new CheckVersionGreeting(version, desc);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getVersionUrl();
    }

    @Override
    public boolean isAuthRequired() {
        return false;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public WebAction getWebAction() {
        return WebAction.CHECK_VERSION;
    }
}
