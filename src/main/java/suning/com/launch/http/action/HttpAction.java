/*
 * Base for JSON-over-HTTP actions. request opens a stream for this action through HttpConnector
 * and parses it with Gson into the type given as the subclass's second type argument. It stores
 * the result in reply and passes it through the onReplyReceived and processReply hooks. Subclasses
 * set the greeting, whose buildParams supplies the request parameters.
 */
package suning.com.launch.http.action;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import suning.com.launch.http.HttpConnector;
import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;
import suning.com.launch.http.reply.HttpReply;
import suning.com.launch.http.reply.Reply;
import com.mivaro.goldcloud.utils.Logger;

public abstract class HttpAction<G extends GCBaseGreeting, R extends HttpReply> extends BaseAction {

    private static final String TAG = BaseAction.class.getSimpleName();

    protected Gson gson;

    protected G greeting;

    protected R reply;

    /**
     * Reads the generic superclass of the runtime class, so it works only when that class directly
     * extends HttpAction with concrete type arguments. For LoginAction it yields
     * HttpReply<GCLoginBean>.
     */
    private Type getReplyType() {
        Type superClass = getClass().getGenericSuperclass();
        Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
        return types[1];
    }

    @Override
    public Reply execute(Object params) throws Exception {
        return request(params);
    }

    protected void onReplyReceived(R reply) {
    }

    /**
     * 在此处对服务器返回的结构进行解析
     */
    public <T> R request(T params) throws Exception {
        InputStream stream = HttpConnector.open(this);
        // A null stream, or one reporting zero available bytes, fails the request before parsing.
        if (stream == null || stream.available() <= 0) {
            throw new Exception("请求服务器数据失败!");
        }
        reply = (R) createGson().fromJson(new InputStreamReader(stream), getReplyType());
        Logger.debug(TAG, "Resolver stream for " + reply);
        // onReplyReceived sees only replies that parsed and report isResultOK; processReply still
        // receives every reply, including null.
        if (reply != null) {
            if (reply.isResultOK())
                onReplyReceived(reply);
        }
        return processReply(reply);
    }

    /**
     * 可以重载
     */
    protected R processReply(R reply) {
        return reply;
    }

    public abstract boolean isAuthRequired();

    public abstract WebAction getWebAction();

    /**
     * Falls back to a fresh default Gson on each call unless a subclass has set the gson field.
     */
    protected Gson createGson() {
        return gson == null ? new Gson() : gson;
    }

    public Map<String, Object> buildParams() {
        return greeting.buildParams();
    }

    public boolean isCacheable() {
        return false;
    }

    @Override
    public String toString() {
        return "Mail [mGreeting=" + greeting + ", mReply=" + reply + ", progress=" + progress
                + ", mFailureResponse=" + failure + "]";
    }
}
