package suning.com.launch.http.action;

import suning.com.launch.http.greeting.Greeting;
import suning.com.launch.http.reply.Reply;

/**
 * 请求动作的基类，由子类实现具体的请求。
 */
public abstract class BaseAction<G extends Greeting, R extends Reply> {

    protected int progress;

    protected Exception failure;

    public abstract String getUrl();

    public abstract <T> R execute(T params) throws Exception;
}
