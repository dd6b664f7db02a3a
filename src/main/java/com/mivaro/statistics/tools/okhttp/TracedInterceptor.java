/*
 * Each call to intercept runs on the thread that executes the request, and that thread's
 * RequestTracker is the state shared with TracedDns and the other hooks writing into the same
 * entry. The entry gets request and page info before the chain proceeds, then timing and response
 * data afterwards. Finishing the record is left to the wrapped body, except when the response has
 * no body or was answered from cache.
 */
package com.mivaro.statistics.tools.okhttp;

import android.text.TextUtils;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.statistics.tools.StatisticsUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * okhttp3 采集拦截器：为每个请求开始一条采集记录，加上追踪头，记录请求与响应，
 * 并包装响应体，响应体读完或关闭时结束记录。连接、DNS 各阶段由 TracedInternal、TracedDns 记入同一记录。
 */
public final class TracedInterceptor implements Interceptor {

    /**
     * Null until bind is called; without it the cache check below is skipped, and cached responses
     * are recorded like network ones.
     */
    private OkHttpClient client;

    /**
     * 绑定使用本拦截器的客户端：其缓存直接答复的请求不算网络请求，不作记录
     */
    public final void bind(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Drops any tracker left on this thread by an earlier request before this request's
        // tracker is fetched.
        RequestTracker.clearCurrent();
        RequestTracker tracker = RequestTracker.getCurrent();
        HttpInformationEntry entry = tracker.getEntry();
        Request request = chain.request();
        SNInstrumentation.getRequestInfo(request.url().url(), entry);
        // Page info is filled in only when getRequestInfo left the page URL empty.
        if (TextUtils.isEmpty(entry.getPageUrl())) {
            entry.setPageInfo();
        }
        // header replaces any existing value under the same name, so the trace id and type appear
        // once each on the copied request.
        request = request.newBuilder()
                .header(entry.getHiro_trace_id_key(), entry.getHiro_trace_id())
                .header(entry.getHiro_trace_type_key(), entry.getHiro_trace_type())
                .build();
        // Headers.toString puts one 'Name: value' per line; replacing newlines keeps the stored
        // text on one line, e.g. 'A: 1;B: 2;'.
        entry.setRequestHead(request.headers().toString().replace("\n", ";"));
        entry.sendStart = StatisticsUtil.nowMillis();

        Response response = chain.proceed(request);

        entry.setFirstPkgEnd(StatisticsUtil.nowMillis());
        OkHttpClient bound = client;
        // A response with no network part came from the bound client's cache, so the tracker is
        // cleared and nothing is recorded for it.
        if (bound != null && bound.cache() != null && response.networkResponse() == null) {
            RequestTracker.clearCurrent();
            return response;
        }
        ResponseBody body = response.body();
        // -1 stands for a missing body; ResponseBody.contentLength also returns -1 when the length
        // is unknown.
        tracker.recordResponse(body == null ? -1 : body.contentLength(), response.code(),
                response.headers().toString());
        if (body == null) {
            tracker.finish();
            return response;
        }
        // The tracker stays open here; the wrapper gets the original body and its source, and
        // completion depends on it.
        return response.newBuilder().body(new TracedResponseBody(body, body.source())).build();
    }
}
