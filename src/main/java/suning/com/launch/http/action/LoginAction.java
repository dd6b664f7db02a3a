/*
 * Login request whose greeting is built from user name, access token, device name, device id and
 * channel, and sent to ServerUrls.getLoginUrl. It reports that authentication is required, is not
 * cacheable and is tagged WebAction.LOGIN; replies parse as HttpReply of GCLoginBean.
 */
package suning.com.launch.http.action;

import suning.com.launch.api.ServerUrls;
import com.mivaro.goldcloud.bean.GCLoginBean;
import com.mivaro.goldcloud.http.action.request.GCLoginGreeting;
import suning.com.launch.http.reply.HttpReply;

/*
* @desc : 登录
*/
public class LoginAction extends HttpAction<GCLoginGreeting, HttpReply<GCLoginBean>> {

    public LoginAction(String userName, String accessToken, String deviceName, String deviceId, String channel) {
        super();
        this.greeting = new GCLoginGreeting(userName, accessToken, deviceName, deviceId, channel);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getLoginUrl();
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
        return WebAction.LOGIN;
    }

}
