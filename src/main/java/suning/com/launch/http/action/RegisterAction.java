package suning.com.launch.http.action;

import suning.com.launch.api.ServerUrls;
import suning.com.launch.http.bean.RegisterBean;
import suning.com.launch.http.greeting.RegisterGreeting;
import suning.com.launch.http.reply.HttpReply;

/**
 * @desc : 注册
 */
public class RegisterAction extends HttpAction<RegisterGreeting, HttpReply<RegisterBean>> {

    public RegisterAction(String phone, String accessToken, String msgCode, String invitationCode) {
        super();
        this.greeting = new RegisterGreeting(phone, accessToken, msgCode, invitationCode);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getRegisterUrl();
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
        return WebAction.REGISTER;
    }
}
