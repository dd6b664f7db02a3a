package suning.com.launch.http.action;

import suning.com.launch.api.ServerUrls;
import suning.com.launch.http.bean.LoginBean;
import suning.com.launch.http.greeting.SilenceLoginGreeting;
import suning.com.launch.http.reply.HttpReply;

/*
* @desc : 静默登录
*/
public class SilenceLoginAction extends HttpAction<SilenceLoginGreeting, HttpReply<LoginBean>> {

    public SilenceLoginAction(String userName, String accessToken, String deviceId) {
        super();
        this.greeting = new SilenceLoginGreeting(userName, accessToken, deviceId);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getQuietLoginUrl();
    }

    @Override
    public boolean isAuthRequired() {
        return true;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public WebAction getWebAction() {
        return WebAction.SILENCE_LOGIN;
    }

}
