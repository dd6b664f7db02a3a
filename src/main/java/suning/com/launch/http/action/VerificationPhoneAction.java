package suning.com.launch.http.action;

import suning.com.launch.bean.VerificationRegisterBean;
import suning.com.launch.api.ServerUrls;
import suning.com.launch.http.greeting.VerificationPhoneGreeting;
import suning.com.launch.http.reply.HttpReply;

/**
 *  验证手机是否存在
 */
public class VerificationPhoneAction extends HttpAction<VerificationPhoneGreeting, HttpReply<VerificationRegisterBean>> {

    public VerificationPhoneAction(String mobile,String accessToken) {
        super();
        this.greeting = new VerificationPhoneGreeting(mobile,accessToken);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getPhoneNumCheckUrl();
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
        return WebAction.VERIFICATION_PHONE;
    }
}
