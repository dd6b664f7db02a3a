/*
 * Root of the action hierarchy: subclasses supply the request URL and an execute that turns
 * optional parameters into a reply.
 */
package suning.com.launch.http.action;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;
import suning.com.launch.http.reply.Reply;

/**
 * 请求动作的基类，由子类实现具体的请求。
 */
public abstract class BaseAction<G extends GCBaseGreeting, R extends Reply> {

    protected int progress;

    protected Exception failure;

    public abstract String getUrl();

    public abstract <T> R execute(T params) throws Exception;
}
