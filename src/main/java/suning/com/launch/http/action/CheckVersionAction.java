/*
 * Request whose greeting carries a version number and a description, sent to
 * ServerUrls.getVersionUrl. It is not cacheable, is tagged WebAction.CHECK_VERSION, and its reply
 * parses as HttpReply of GCCheckVersionBean.
 */
package suning.com.launch.http.action;

import com.mivaro.goldcloud.bean.GCCheckVersionBean;
import suning.com.launch.api.ServerUrls;
import com.mivaro.goldcloud.http.action.request.GCCheckVersionGreeting;
import suning.com.launch.http.reply.HttpReply;

/*
* @desc : 版本更新
*/
public class CheckVersionAction extends HttpAction<GCCheckVersionGreeting, HttpReply<GCCheckVersionBean>> {


    public CheckVersionAction(int version, String desc) {
        super();
        this.greeting = new GCCheckVersionGreeting(version, desc);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getVersionUrl();
    }

    @Override
    public boolean isAuthRequired() {
        // Unlike LoginAction, RegisterAction and the verification actions, it reports that no
        // authentication is needed.
        return false;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public WebAction getWebAction() {
        return WebAction.CHECK_VERSION;
    }
}
