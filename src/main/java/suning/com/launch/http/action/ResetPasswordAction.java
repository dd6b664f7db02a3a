package suning.com.launch.http.action;

import suning.com.launch.api.ServerUrls;
import suning.com.launch.http.bean.BaseBean;
import suning.com.launch.http.greeting.ResetPasswordGreeting;
import suning.com.launch.http.reply.HttpReply;

/**
 * @desc 忘记密码
 */
public class ResetPasswordAction extends HttpAction<ResetPasswordGreeting, HttpReply<BaseBean>> {

    public ResetPasswordAction(String mobile, String password, String msgCode, String accessToken) {
        super();
        this.greeting = new ResetPasswordGreeting(mobile, password, msgCode, accessToken);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getForgetPasswordUrl();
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
        return WebAction.RESET_PASSWORD;
    }
}
