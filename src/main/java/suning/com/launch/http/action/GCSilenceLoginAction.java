/*
 * Describes the silent-login request for the mall's request code. The constructor builds the
 * greeting from the app key, username and refresh token, and that greeting is the body. It is sent
 * as a POST tagged SILENCE_LOGIN to the quiet-login URL, and it is not marked as an open
 * interface, so it is not sent by the router path.
 */
package suning.com.launch.http.action;

import com.mivaro.goldcloud.bean.GCLoginBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCSilenceLoginGreeting;
import com.mivaro.goldcloud.http.api.GCWebAction;

import suning.com.launch.api.ServerUrls;

/**
 * 静默登录：启动页用保存的用户名和刷新令牌登录（商城的请求，经doAction发送）
 */
public class GCSilenceLoginAction extends BaseAction<GCSilenceLoginGreeting, GCHttpReply<GCLoginBean>> {

    public GCSilenceLoginAction(String appKey, String username, String refreshToken) {
        mGreeting = new GCSilenceLoginGreeting(appKey, username, refreshToken);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.SILENCE_LOGIN;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isOpenApi() {
        return false;
    }

    @Override
    public String getTo() {
        return ServerUrls.getQuietLoginUrl();
    }
}
