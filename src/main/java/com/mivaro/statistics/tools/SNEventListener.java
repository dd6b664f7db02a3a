/*
 * Collects per-call HTTP timing from OkHttp. Each listener owns one HttpInformationEntry, and each
 * lifecycle callback stamps the current wall-clock millisecond time into it, from DNS and connect
 * through request send and response headers and body. trySyncHttpData finishes the entry and hands
 * it to HttpInfoUploader unless SdkUtil filters it; it runs at most once per listener and is
 * reached from callEnd, callFailed, an empty response body, or a status of 400 or above. Two
 * thread-locals carry data from other code on the calling thread: the trace host stored by
 * CloudyTraceInterceptor and a MaaFast value.
 */
package com.mivaro.statistics.tools;

import android.text.TextUtils;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.upload.HttpInfoUploader;
import com.mivaro.statistics.http.CloudyTraceInterceptor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * http事件监听，采集请求各阶段耗时
 */
public class SNEventListener extends EventListener {
    final long callId;
    final long callStartNanos;
    final HttpInformationEntry entry;

    public SNEventListener(long callId, long callStartNanos) {
        this.callId = callId;
        this.callStartNanos = callStartNanos;
        entry = new HttpInformationEntry();
    }

    private void printEvent(String name) {
    }

    /**
     * Static and per thread. syncMaaFastState copies the value into this entry and then removes
     * it, so a value set for one call cannot carry over to the next call on the same thread.
     */
    static ThreadLocal<Integer> sMaaFastThreadLocal = new ThreadLocal<>();

    private void syncMaaFastState() {
        if (sMaaFastThreadLocal.get() != null) {
            entry.setMaaFast(sMaaFastThreadLocal.get());
            sMaaFastThreadLocal.remove();
        }
    }

    public static final Factory FACTORY = new EventListenerFactory();

    /**
     * Guard that lets trySyncHttpData upload at most once, whichever of its four triggers fires
     * first.
     */
    boolean isEnd = false;

    private void trySyncHttpData(Call call) {
        if (isEnd) {
            return;
        }
        // The flag is set before any work, so an exception swallowed below drops this call's data
        // rather than retrying it on a later trigger.
        isEnd = true;
        printEvent("trySyncHttpData");
        try {
            // callStart normally fills this already; it is derived again only if that attempt
            // failed or left it empty.
            if (TextUtils.isEmpty(entry.getRequestHostUrl())) {
                entry.setRequestHostUrl(UrlUtil.getHostUrl(new HostUrlSource(call.a())));
            }
            // A trace host that CloudyTraceInterceptor recorded on this thread overrides the
            // derived host. The thread-local is then cleared so it cannot apply to a later call.
            String host = CloudyTraceInterceptor.hostHeader.get();
            if (!TextUtils.isEmpty(host)) {
                entry.setRequestHostUrl(UrlUtil.getHostUrl(new HostUrlSource(call.a(), host)));
                CloudyTraceInterceptor.hostHeader.remove();
            }
            LogUtil.print("HttpInfo: " + entry.toString());
            // The end time is stamped after logging and just before the filter check, so filtered
            // entries are also stamped but never uploaded.
            entry.setEndTime(SdkUtil.getTimestamp());
            if (!SdkUtil.isFiltered(entry)) {
                HttpInfoUploader.upload(entry);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        printEvent("callEnd");
        trySyncHttpData(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        printEvent("callFailed");
        // The failure is recorded before syncing, so it is part of the entry handed to the
        // uploader.
        SdkUtil.recordFailure(entry, ioe);
        trySyncHttpData(call);
        syncMaaFastState();
    }

    @Override
    public void callStart(Call call) {
        printEvent("callStart");
        try {
            // Errors are ignored so the call proceeds even when the host URL cannot be derived;
            // trySyncHttpData tries again later if the field is still empty.
            entry.setRequestHostUrl(UrlUtil.getHostUrl(new HostUrlSource(call.a())));
        } catch (Exception ignored) {
        }
        super.callStart(call);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        entry.connectEnd = System.currentTimeMillis();
        printEvent("connectEnd");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        printEvent("connectStart");
        entry.connectStart = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String s, List<InetAddress> list) {
        super.dnsEnd(call, s, list);
        printEvent("dnsEnd");
        entry.dnsEnd = System.currentTimeMillis();
        // Besides the time, the resolved address list is stored in the entry.
        SdkUtil.recordDns(list, entry);
    }

    @Override
    public void dnsStart(Call call, String s) {
        super.dnsStart(call, s);
        printEvent("dnsStart");
        entry.dnsStart = System.currentTimeMillis();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        printEvent("requestBodyEnd");
        // OkHttp reports the body after the headers, so for requests with a body these stamps
        // overwrite the ones set in requestHeadersEnd.
        entry.sendEnd = System.currentTimeMillis();
        entry.firstPkgStart = System.currentTimeMillis();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        printEvent("requestHeadersEnd");
        try {
            // The header name comes from the entry; when that header is present, its value becomes
            // the page URL.
            String sn_page_source = request.header(entry.getSN_page_source());
            if (!TextUtils.isEmpty(sn_page_source)) {
                entry.setPageUrl(sn_page_source);
                // Reassigning request only changes what this method records and passes to super;
                // the request the call sends is not affected.
                request = request.newBuilder().b(entry.getSN_page_source()).build();
            }
            request = request.newBuilder().b(entry.getHiro_trace_id_key(), entry.getHiro_trace_id()).b(entry.getHiro_trace_type_key(), entry.getHiro_trace_type()).build();
        } catch (Exception ignored) {
            // If rebuilding fails, super still receives the request as it stood, and no headers or
            // send times are recorded.
            super.requestHeadersEnd(call, request);
            return;
        }
        try {
            entry.setRequestHead(Collections.singletonList(request.c()).toString());
            entry.sendEnd = System.currentTimeMillis();
            entry.firstPkgStart = System.currentTimeMillis();
        } catch (Exception ignored) {
        }
        super.requestHeadersEnd(call, request);
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        entry.sendStart = System.currentTimeMillis();
        printEvent("requestHeadersStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        printEvent("responseBodyEnd");
        entry.remainingPkgEnd = System.currentTimeMillis();
        entry.setResponseLength(String.valueOf(byteCount));
        // A zero-byte body means no more data will follow, so the entry is synced now instead of
        // waiting for callEnd. The guard stops callEnd from sending it again.
        if (byteCount == 0) {
            trySyncHttpData(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        printEvent("responseHeadersEnd");
        try {
            entry.setFirstPkgEnd(System.currentTimeMillis());
            entry.setStatusCode(String.valueOf(response.code()));
            // Pipes become spaces and newlines become semicolons, so the header text stays on one
            // line.
            entry.setResponseHead(Collections.singletonList(response.e()).toString().replace("|", " ").replace("\n", ";"));
            // An error status such as 404 uploads at header time, before responseBodyEnd records
            // the body end time and length.
            if (response.code() >= 400) {
                trySyncHttpData(call);
            }
            syncMaaFastState();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        printEvent("responseHeadersStart");
        entry.remainingPkgStart = System.currentTimeMillis();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        printEvent("secureConnectEnd");
        entry.secureConnEnd = System.currentTimeMillis();
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        printEvent("secureConnectStart");
        // Only TLS connections reach the secure-connect callbacks, so both secure-connection
        // fields stay unset for plain HTTP.
        entry.secureConnStart = System.currentTimeMillis();
    }
}
