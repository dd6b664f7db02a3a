/*
 * Request built from user name, access token and device id, sent to ServerUrls.getQuietLoginUrl
 * and tagged WebAction.SILENCE_LOGIN. It reports that authentication is required and is not
 * cacheable. It parses the same GCLoginBean reply as LoginAction, which also sends device name and
 * channel.
 */
package suning.com.launch.http.action;

import suning.com.launch.api.ServerUrls;
import com.mivaro.goldcloud.bean.GCLoginBean;
import com.mivaro.goldcloud.http.action.request.GCSilenceLoginGreeting;
import suning.com.launch.http.reply.HttpReply;

/*
* @desc : 静默登录
*/
public class SilenceLoginAction extends HttpAction<GCSilenceLoginGreeting, HttpReply<GCLoginBean>> {

    public SilenceLoginAction(String userName, String accessToken, String deviceId) {
        super();
        this.greeting = new GCSilenceLoginGreeting(userName, accessToken, deviceId);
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
