/*
 * Sends an HttpAction through the mall's OkHttpHelper as a form POST and returns the response body
 * as a stream. open wraps the action in ConnectorRequest, an adapter whose overrides read the
 * action again on each call. Parameters come from buildParams, and both the target and the
 * open-interface choice come from getUrl. The tag is found by matching the name of the action's
 * web-action enum to a GCWebAction constant.
 */
package suning.com.launch.http;

import com.mivaro.goldcloud.http.OkHttpHelper;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import suning.com.launch.api.ServerUrls;
import suning.com.launch.http.action.HttpAction;

/**
 * 发送HttpAction的请求：以表单POST请求参数（greeting.buildParams()）到action.getUrl()，返回响应体。
 * <p>
 * 与商城其他请求的格式相同（OkHttpHelper：appKey、timestamp、登录后的token和userId、签名sign）；
 * 地址为接口名时（开放接口）发往 基础地址/router/rest。
 */
public class HttpConnector {

    public static InputStream open(HttpAction action) throws IOException {
        return OkHttpHelper.executeAction(new ConnectorRequest(action));
    }

    /**
     * 把HttpAction交给OkHttpHelper的请求
     */
    private static class ConnectorRequest extends BaseAction<GCBaseGreeting, GCHttpReply> {

        private final HttpAction action;

        ConnectorRequest(HttpAction action) {
            this.action = action;
        }

        @Override
        public Map<String, Object> getGreetings() {
            return action.buildParams();
        }

        @Override
        public GCWebAction getTag() {
            try {
                // valueOf throws when no GCWebAction constant has that name, and name() throws
                // when getWebAction returns null; both cases end in a null tag.
                return GCWebAction.valueOf(action.getWebAction().name());
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public boolean isPost() {
            return true;
        }

        @Override
        public boolean isOpenApi() {
            return ServerUrls.isOpenApi(action.getUrl());
        }

        @Override
        public String getTo() {
            return action.getUrl();
        }
    }
}
