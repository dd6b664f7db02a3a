/*
 * Copies the sn_cloudytrace_header_host request header, when present and non-empty, into a static
 * thread-local so later code on the same thread can read it. The request then proceeds.
 */
package com.mivaro.statistics.http;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 读取请求头中的 sn_cloudytrace_header_host，保存到当前线程
 */
public class CloudyTraceInterceptor implements Interceptor {

    public static ThreadLocal<String> hostHeader = new ThreadLocal<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String header_host = request.header("sn_cloudytrace_header_host");
        // An absent or empty header leaves any value stored earlier on this thread in place;
        // SNEventListener reads it and removes it.
        if (!TextUtils.isEmpty(header_host)) {
            hostHeader.set(header_host);
        }
        request = request.newBuilder().build();
        return chain.proceed(request);
    }
}
