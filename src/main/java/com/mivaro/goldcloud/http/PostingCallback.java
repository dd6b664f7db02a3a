package com.mivaro.goldcloud.http;

import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.control.permission.ResponseBody2;

import java.io.IOException;

/**
 * 表示正在请求
 */

public interface PostingCallback<Request, Reply extends ResponseBody2> {

    /**
     * 请求开始
     * @param req
     */
    void onPostingStarted(Request req);

    /**
     * 请求结束
     * @param req
     */
    void onPostingComplete(Request req, Reply reply);

    /**
     * 请求失败
     * @param req
     * @param errorCode
     * @param exception
     */
    void onPostingFailed(Request req, int errorCode, Exception exception);

    /**
     * 请求正在处理
     * @param req
     * @param progress
     */
    void onPostingProgress(Request req, int progress);

    /**
     * 开始请求
     * @param req
     * @return
     * @throws IOException
     */
    Reply onPosting(Request req) throws IOException;

    void bindProcessorLifCycle(GCActionProcessor processor);
}
