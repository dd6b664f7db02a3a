/*
 * Request built from phone, a type string and access token, sent to ServerUrls.getSendCodeUrl and
 * tagged WebAction.VERIFICATION_CODE. It reports that authentication is required and is not
 * cacheable. Replies parse as HttpReply of GCBaseBean, so callers see only the base fields.
 */
package suning.com.launch.http.action;

import suning.com.launch.api.ServerUrls;
import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.http.action.request.GCVerificationCodeGreeting;
import suning.com.launch.http.reply.HttpReply;

/*
* @desc : 发送短信
*/
public class VerificationCodeAction extends HttpAction<GCVerificationCodeGreeting, HttpReply<GCBaseBean>> {

    public VerificationCodeAction(String phone, String type, String accessToken) {
        super();
        this.greeting = new GCVerificationCodeGreeting(phone, type, accessToken);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getSendCodeUrl();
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
        return WebAction.VERIFICATION_CODE;
    }
}
