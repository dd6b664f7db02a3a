/*
 * Request carrying a mobile number and access token, sent to ServerUrls.getPhoneNumCheckUrl and
 * tagged WebAction.VERIFICATION_PHONE. It reports that authentication is required and is not
 * cacheable. Its reply parses as HttpReply of GCVerificationRegisterBean, not a plain base bean.
 */
package suning.com.launch.http.action;

import com.mivaro.goldcloud.bean.GCVerificationRegisterBean;
import suning.com.launch.api.ServerUrls;
import com.mivaro.goldcloud.http.action.request.GCVerificationPhoneGreeting;
import suning.com.launch.http.reply.HttpReply;

/**
 *  验证手机是否存在
 */
public class VerificationPhoneAction extends HttpAction<GCVerificationPhoneGreeting, HttpReply<GCVerificationRegisterBean>> {

    public VerificationPhoneAction(String mobile,String accessToken) {
        super();
        this.greeting = new GCVerificationPhoneGreeting(mobile,accessToken);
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
