/*
 * Abstract request typed by head G and reply R; subclasses build the reply in process and report
 * its outcome through the success, code and message methods.
 */
package com.mivaro.goldcloud.control.permission;

import java.io.IOException;

public abstract class BaseRequest<G extends RequestHead, R extends ResponseBody2> {
    protected G mGreeting;
    protected R mReply;
    protected Exception mFailureResponse;
    protected int progress;


    public abstract <T> R process(T input) throws IOException;

    public abstract Object getTag();

    public abstract String getTo();

    /**
     * Empty sender unless a subclass overrides it.
     */
    public String getFrom() {
        return "";
    }

    public abstract boolean isReplySuccess();

    public abstract String getReplyCode();

    public abstract String getReplyMsg();

    /**
     * 获得请求头
     */
    public G getGreeting() {
        return mGreeting;
    }

    /**
     * 获得返回body
     */
    public R getReply() {
        return mReply;
    }
}
