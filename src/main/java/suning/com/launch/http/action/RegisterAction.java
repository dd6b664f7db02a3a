/*
 * Request whose greeting is built from phone, access token, message code and invitation code, and
 * sent to ServerUrls.getRegisterUrl. It reports that authentication is required, is not cacheable,
 * is tagged WebAction.REGISTER and parses replies as HttpReply of GCRegisterBean.
 */
package suning.com.launch.http.action;

import suning.com.launch.api.ServerUrls;
import com.mivaro.goldcloud.bean.GCRegisterBean;
import com.mivaro.goldcloud.http.action.request.GCRegisterGreeting;
import suning.com.launch.http.reply.HttpReply;

/**
 * @desc : 注册
 */
public class RegisterAction extends HttpAction<GCRegisterGreeting, HttpReply<GCRegisterBean>> {

    public RegisterAction(String phone, String accessToken, String msgCode, String invitationCode) {
        super();
        this.greeting = new GCRegisterGreeting(phone, accessToken, msgCode, invitationCode);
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
