/*
 * Request that passes message code, access token and mobile to its greeting in that order, sent to
 * ServerUrls.getValidateCodeUrl. It is tagged WebAction.URL_VERIFICATION_CODE_PHONE rather than
 * VERIFICATION_CODE. It reports that authentication is required, is not cacheable and parses
 * replies as HttpReply of GCBaseBean.
 */
package suning.com.launch.http.action;

import suning.com.launch.api.ServerUrls;
import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.http.action.request.GCVerificationFogetCodeGreeting;
import suning.com.launch.http.reply.HttpReply;

/**
 * 描述 : 验证码
 */
public class VerificationForgetCodeAction extends HttpAction<GCVerificationFogetCodeGreeting, HttpReply<GCBaseBean>> {

    public VerificationForgetCodeAction(String msgCode, String accessToken, String mobile) {
        super();
        this.greeting = new GCVerificationFogetCodeGreeting(msgCode, accessToken, mobile);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getValidateCodeUrl();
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
        return WebAction.URL_VERIFICATION_CODE_PHONE;
    }
}
