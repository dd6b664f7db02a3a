/*
 * Request whose greeting holds mobile, password, message code and access token, sent to
 * ServerUrls.getForgetPasswordUrl. It reports that authentication is required, is not cacheable
 * and is tagged WebAction.RESET_PASSWORD. Its reply parses as HttpReply of GCBaseBean, so only the
 * base bean fields are read.
 */
package suning.com.launch.http.action;

import suning.com.launch.api.ServerUrls;
import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.http.action.request.GCResetPasswordGreeting;
import suning.com.launch.http.reply.HttpReply;

/**
 * @desc 忘记密码
 */
public class ResetPasswordAction extends HttpAction<GCResetPasswordGreeting, HttpReply<GCBaseBean>> {

    public ResetPasswordAction(String mobile, String password, String msgCode, String accessToken) {
        super();
        this.greeting = new GCResetPasswordGreeting(mobile, password, msgCode, accessToken);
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
