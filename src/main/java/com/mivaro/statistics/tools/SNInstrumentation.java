/*
 * Intercepts the app's HTTP calls so sampled requests can be measured, and intercepts WebView
 * loads. It covers Apache HttpClient, OkHttp 2 and 3, and plain URLConnection, swapping in
 * replacement call sites for each. Every entry point first asks StatisticsUtil.shouldSampleUrl
 * whether to collect. Unsampled calls go straight through, possibly over the local MAA proxy or
 * MaaConnectionFactory. Sampled calls get an HttpInformationEntry filled with the request URL and
 * headers and are wrapped in tracing connections, entities, handlers or calls. When the response
 * or exception arrives, the entry reaches SyncHttpList, which buffers it in shared static lists
 * and messages the service handler once a threshold is passed.
 */
package com.mivaro.statistics.tools;

import android.text.TextUtils;
import android.webkit.WebView;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.SNCall;
import com.squareup.okhttp.SNInternal;
import com.squareup.okhttp.internal.Internal;
import com.mivaro.maa.MAAGlobal;
import com.mivaro.maa.connection.MaaConnectionFactory;
import com.mivaro.maa.http.HttpOptimizer;
import com.mivaro.maa.utils.WebViewMaaUtils;
import com.mivaro.statistics.agent.annotation.ReplaceCallSite;
import com.mivaro.statistics.beans.AjaxErrorEntry;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.beans.WebViewData;
import com.mivaro.statistics.beans.JsErrorInfo;
import com.mivaro.statistics.beans.ReportableData;
import com.mivaro.statistics.beans.CodePerfData;
import com.mivaro.statistics.tools.httpclient.TracingHttpEntity;
import com.mivaro.statistics.tools.okhttp.RequestTracker;
import com.mivaro.statistics.tools.okhttp.TracedCall;
import com.mivaro.statistics.tools.okhttp.TracedDns;
import com.mivaro.statistics.tools.okhttp.TracedInterceptor;
import com.mivaro.statistics.tools.okhttp.TracedInternal;
import okhttp3.Interceptor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * All members are static, so the lists and maps below are shared by every thread that makes a
 * request; writers lock on the list or map object itself.
 */
public class SNInstrumentation {
    /**
     * Sampled entries whose URL does not end in one of the resource suffixes checked in
     * SyncHttpList; its size is added to mRHttpInfoList's for the 100-entry threshold.
     */
    public static List<HttpInformationEntry> mHttpInfoList = new ArrayList<HttpInformationEntry>();
    /**
     * Entries queued by addErrorHttpInfo when error sampling is on, independently of the URL
     * filters; it has its own threshold of 50.
     */
    public static List<HttpInformationEntry> mEHttpInfoList = new ArrayList<HttpInformationEntry>();
    public static List<WebViewData> mWebViewInfoList = new ArrayList<WebViewData>();
    public static List<JsErrorInfo> mJsErrorList = new ArrayList<JsErrorInfo>();
    public static List<AjaxErrorEntry> mAjaxErrorData = new ArrayList<AjaxErrorEntry>();
    public static final List<ReportableData> mSocketList = new ArrayList<ReportableData>();
    public static final List<CodePerfData> mCodePerfList = new ArrayList<CodePerfData>();
    /**
     * Sampled entries whose URL ends in an image, script, stylesheet or swf suffix, kept apart
     * from mHttpInfoList but counted with it.
     */
    public static List<HttpInformationEntry> mRHttpInfoList = new ArrayList<HttpInformationEntry>();

    /**
     * Keys are weak, so a WebView that is garbage-collected drops out without quitWebView being
     * called; setWebViewListener adds entries and quitWebView removes them.
     */
    public static WeakHashMap<WebView, JSWebViewClient> mWebViewClientList = new WeakHashMap<WebView, JSWebViewClient>();
    /**
     * Maps a request's hashCode to the unwrapped okhttp3 Call made for it in newCall3 or
     * newCall3Fake; a later request with the same hash replaces the earlier call.
     */
    public static final HashMap<Integer, okhttp3.Call> callRequest = new HashMap<Integer, okhttp3.Call>();

    /*
     * 将信息添加管理列表中,同时判断数据是否大于一定的数量同步到服务器
     */
    public static synchronized void SyncHttpList(HttpInformationEntry httpEntry) {
        // Collection strategy 0 returns before anything is recorded, including the error sampling
        // below.
        if (StatisticsService.getInstance().getSettings().getCollectionStrategy() == 0) {
            return;
        }
        StatisticsLog.debugLog("isHttpErrorSamp == "
                + StatisticsService.getInstance().getSettings().isHttpErrorSamp());
        StatisticsLog.debugLog("isCollectionAllError == "
                + StatisticsService.getInstance().getSettings().isAllHttpErrorSamp());

        String httpStatus = httpEntry.getStatusCode();
        // Error sampling runs before the host, sampling and whitelist checks, so a failed request
        // is kept even when its URL would be filtered out below. With an empty exception code,
        // status "" or "404" is queued and "200" is not; a non-empty or null exception code is
        // always queued.
        if (StatisticsService.getInstance().getSettings().isHttpErrorSamp()) {
            if ("".equals(httpEntry.getExceptionCode())) {
                if ("".equals(httpStatus) || TextUtils.isEmpty(httpStatus)
                        || Integer.valueOf(httpStatus) >=400 ) {
                    addErrorHttpInfo(httpEntry);
                }
            } else {
                addErrorHttpInfo(httpEntry);
            }
        }
        // Past this point the entry needs a host URL and must pass shouldSampleRequest.
        if (TextUtils.isEmpty(httpEntry.getRequestHostUrl())
                || !StatisticsUtil.shouldSampleRequest(httpEntry.getRequestHostUrl())) {
            return;
        }
        // Any strategy other than 1 also requires the URL to match a whitelist pattern; strategy 1
        // skips the whitelist.
        if (StatisticsService.getInstance().getSettings().getCollectionStrategy() != 1 &&
                !isUrlInWhiteList(httpEntry.getRequestHostUrl())) {
            return;
        }
        // Both sizes are read before locking; only the list that gets the entry has its local
        // count bumped, and the sum decides whether to flush.
        int rSize = mRHttpInfoList.size();
        int size = mHttpInfoList.size();
        // The suffix test is case-sensitive and runs on the stored host URL, which the fill
        // methods build without the query, so a path ending in "/app.js" goes to the resource list
        // while "/APP.JPG" does not.
        if (httpEntry.getRequestHostUrl().endsWith("jpg")
                || httpEntry.getRequestHostUrl().endsWith("gif")
                || httpEntry.getRequestHostUrl().endsWith("png")
                || httpEntry.getRequestHostUrl().endsWith("bmp")
                || httpEntry.getRequestHostUrl().endsWith("swf")
                || httpEntry.getRequestHostUrl().endsWith("js")
                || httpEntry.getRequestHostUrl().endsWith("css")
                || httpEntry.getRequestHostUrl().endsWith("webp")) {
            synchronized (mRHttpInfoList) {
                mRHttpInfoList.add(httpEntry);
                rSize++;
            }
        } else {
            synchronized (mHttpInfoList) {
                mHttpInfoList.add(httpEntry);
                size++;
            }
        }
        // With 60 entries in one list and 41 in the other the sum is 101, so message 1 is sent; it
        // is sent again on every later add while the total stays above 100.
        if (size + rSize > 100) {
            StatisticsService.getInstance().getHandler()
                    .sendEmptyMessage(1);
        }
    }

    /*
     * 网络日志监控：用采集包装类替换原有的 URLConnection。
     */
    private static HttpURLConnection wrapConnection(HttpURLConnection urlConnection,
                                                    HttpInformationEntry httpEntry) {
        // HttpsURLConnection extends HttpURLConnection, so the HTTPS test has to come first or
        // HTTPS connections would get the plain wrapper.
        if (urlConnection instanceof HttpsURLConnection)
            return new TracingHttpsURLConnection((HttpsURLConnection) urlConnection, httpEntry);
        else
            return new TracingHttpURLConnection(urlConnection, httpEntry);
    }

    /**
     * Sets a local HTTP proxy on the factory's client and returns it. When the local host is empty
     * it returns null and leaves the client untouched; callers pass a clone so the original
     * factory keeps its settings.
     */
    private static Proxy applyProxy(OkUrlFactory urlFactory) {
        Proxy proxy = null;
        String localhost = MAAGlobal.getLocalHost();
        if (!TextUtils.isEmpty(localhost)) {
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(localhost, MAAGlobal.proxyPort));
            urlFactory.client().setProxy(proxy);
        }
        return proxy;
    }

    /**
     * Opens the URL directly or through the given proxy and wraps it in the HTTPS or plain tracing
     * connection. A non-HTTP connection type is returned unwrapped.
     */
    private static URLConnection openWrappedConnection(URL url, Proxy proxy,
                                                       HttpInformationEntry httpEntry) throws IOException {
        URLConnection connection = null;
        if (proxy == null) {
            connection = url.openConnection();
        } else {
            connection = url.openConnection(proxy);
        }
        if (connection instanceof HttpsURLConnection) {
            connection = new TracingHttpsURLConnection((HttpsURLConnection) connection, httpEntry);
        } else if (connection instanceof HttpURLConnection) {
            connection = new TracingHttpURLConnection((HttpURLConnection) connection, httpEntry);
        }
        return connection;
    }

    /**
     * 记录响应的状态码、响应头和长度，并包装响应实体以继续采集；状态码不小于 500 时记录响应内容。
     */
    protected static HttpResponse processResponse(HttpResponse response,
                                                  HttpInformationEntry httpEntry) {
        // End time is stamped even when the response is null, so a null response still yields a
        // finished entry for SyncHttpList.
        httpEntry.setEndTime(Long.valueOf(StatisticsUtil.nowMillis()));
        if (response != null) {
            int responseCode = response.getStatusLine().getStatusCode();
            httpEntry.setStatusCode(Integer.toString(responseCode));
            httpEntry.setFirstPkgEnd(StatisticsUtil.nowMillis());
            // For status 500 or above the body is read fully into memory. It is then read twice:
            // once here into a string for the exception info, and again by the caller through the
            // traced copy. The copy keeps the content type so EntityUtils.toString can pick the
            // charset.
            if (responseCode >= 500) {
                HttpEntity entity = response.getEntity();
                try {
                    byte[] body = EntityUtils.toByteArray(entity);
                    ByteArrayEntity copy = new ByteArrayEntity(body);
                    copy.setContentType(entity.getContentType());
                    copy.setContentEncoding(entity.getContentEncoding());
                    String message = EntityUtils.toString(copy);
                    httpEntry.setExceptionInfo(message);
                    TracingHttpEntity tracedCopy = new TracingHttpEntity(copy, httpEntry);
                    response.setEntity(tracedCopy);
                } catch (org.apache.http.ParseException e) {
                    TracingHttpEntity tracedEntity = new TracingHttpEntity(response.getEntity(),
                            httpEntry);
                    response.setEntity(tracedEntity);
                } catch (IOException e) {
                    TracingHttpEntity tracedEntity = new TracingHttpEntity(response.getEntity(),
                            httpEntry);
                    response.setEntity(tracedEntity);
                }

            } else {
                TracingHttpEntity tracedEntity = new TracingHttpEntity(response.getEntity(),
                        httpEntry);
                response.setEntity(tracedEntity);
            }
            // Only header values are joined, not names: values "text/html" and "123" give
            // "text/html;123" once the trailing ';' is cut below.
            StringBuffer headers = new StringBuffer("");
            for (int i = 0; i < response.getAllHeaders().length; i++) {
                headers.append(response.getAllHeaders()[i].getValue()).append(";");
            }

            String headerString = headers.toString();
            if (headerString != null) {
                //替换分割符
                if (headerString.contains("|")) {
                    // '|' becomes a space so the stored header text contains no '|' characters.
                    headerString = headerString.replace("|", " ");
                }
                //去掉最后一个‘;’
                if (headerString.length() > 0) {
                    headerString = headerString.substring(0, headerString.length() - 1);
                }
            }
            StatisticsLog.debugLog("response.getAllHeaders() count=" + response.getAllHeaders().length);
            httpEntry.setResponseHead(headerString);
            // Only the first Content-Length header is recorded; without one the response length is
            // left as it was.
            if (response.getHeaders("Content-Length").length != 0) {
                httpEntry.setResponseLength(response.getHeaders("Content-Length")[0].getValue());

            }
        }
        // When needNetCheck returns true the entry is not queued here.
        if (!StatisticsUtil.needNetCheck(httpEntry)) {
            SyncHttpList(httpEntry);
        }

        return response;

    }

    /**
     * The URL goes to WebViewMaaUtils only when WebView preconnect is enabled and the proxy is
     * healthy; either way the caller still performs the load afterwards.
     */
    private static void recordWebViewUrl(WebView webView, String url) {
        if (MAAGlobal.webViewPreconnect && MAAGlobal.proxyHealthy) {
            WebViewMaaUtils.handleUrl(webView, url);
        }
    }

    /**
     * The size is read before locking, then the add and the local bump happen under the lock;
     * above 50 entries message 16 is sent, and sent again on each later add.
     */
    private static void addErrorHttpInfo(HttpInformationEntry httpEntry) {
        int esize = mEHttpInfoList.size();
        synchronized (mEHttpInfoList) {
            mEHttpInfoList.add(httpEntry);
            esize++;
            StatisticsLog.debugLog("mEHttpexeInfoList = " + mEHttpInfoList.size());
        }
        if (esize > 50) {
            StatisticsService.getInstance().getHandler()
                    .sendEmptyMessage(16);
        }
    }

    /**
     * 将请求信息添加到 httpEntry
     */
    private static void fillRequestInfo(HttpHost host, HttpRequest request,
                                        HttpInformationEntry httpEntry) {
        // Trace headers are set before the header snapshot below, so the recorded request head
        // includes them.
        request.setHeader(httpEntry.getHiro_trace_id_key(), httpEntry.getHiro_trace_id());
        request.setHeader(httpEntry.getHiro_trace_type_key(), httpEntry.getHiro_trace_type());
        // Page info is filled only if the entry has none yet.
        if (TextUtils.isEmpty(httpEntry.getPageUrl())) {
            httpEntry.setPageInfo();
        }
        Header[] requestHead = request.getAllHeaders();
        if (requestHead != null && requestHead.length > 0) {
            List<Header> headerList = Arrays.asList(requestHead);
            httpEntry.setRequestHead(headerList.toString());
        }
        // Without a host or request no URL is recorded, but the headers above were already set.
        if (host == null || request == null) {
            return;
        }
        // Keeps the scheme and authority from the host and only the path from the request URI,
        // dropping the query: a request URI "/v1/list?p=2" contributes just "/v1/list".
        String hostname = host.toURI();
        String urlname = request.getRequestLine().getUri();
        try {
            URL url = new URL(hostname);
            URI uri = new URI(urlname);
            hostname = url.getProtocol() + "://" + url.getAuthority() + uri.getPath();
            httpEntry.setRequestHostUrl(hostname);
        } catch (java.net.MalformedURLException e) {
            httpEntry.setRequestHostUrl(hostname);
        } catch (URISyntaxException e) {
            httpEntry.setRequestHostUrl(hostname);
        }
    }

    /**
     * Installs a MaaRoutePlanner only on a DefaultHttpClient whose planner is still a
     * ProxySelectorRoutePlanner, and only when the proxy is healthy and HTTP acceleration is not
     * CLOSE. After the swap the planner is no longer of that type, so later calls on the same
     * client leave it alone.
     */
    private static void setRoutePlanner(HttpClient mHttpClient, HttpInformationEntry httpEntry,
                                        HttpRequest request) {
        if (MAAGlobal.proxyHealthy && mHttpClient instanceof DefaultHttpClient && MAAGlobal.httpStatus != MAAGlobal.maa_status.CLOSE) {
            DefaultHttpClient dfClient = (DefaultHttpClient) mHttpClient;
            if (dfClient.getRoutePlanner() instanceof ProxySelectorRoutePlanner) {
                MaaRoutePlanner maaRoutePlanner = new MaaRoutePlanner(mHttpClient
                        .getConnectionManager().getSchemeRegistry(), httpEntry, request);
                dfClient.setRoutePlanner(maaRoutePlanner);
            }
        }
    }

    /**
     * 将请求信息添加到 httpEntry
     */
    private static void fillRequestInfo(HttpUriRequest request, HttpInformationEntry httpEntry) {
        // Unlike the HttpHost overload, this one always calls setPageInfo, and it takes scheme,
        // authority and path from the request URI, so the query is dropped.
        request.setHeader(httpEntry.getHiro_trace_id_key(), httpEntry.getHiro_trace_id());
        request.setHeader(httpEntry.getHiro_trace_type_key(), httpEntry.getHiro_trace_type());
        httpEntry.setPageInfo();
        if (request.getAllHeaders().length > 0) {
            List<Header> headerList = Arrays.asList(request.getAllHeaders());
            httpEntry.setRequestHead(headerList.toString());
        }
        URI url = request.getURI();
        String urlname = url.getScheme() + "://" + url.getAuthority() + url.getPath();
        httpEntry.setRequestHostUrl(urlname);
    }

    /*
     * 判断url是否在白名单中
     */
    private static boolean isUrlInWhiteList(String pageUrl) {
        // The URL is normalized, then each key of the whitelist ratio map is compiled as a regex
        // that must match the whole URL, not just part of it. A null or empty map means no URL is
        // whitelisted. An invalid pattern is logged and skipped instead of aborting the check.
        String urlm = StatisticsUtil.normalizeUrl(pageUrl);
        Map<String, Integer> ulrList = StatisticsService.getInstance().getSettings().getWhiteUrlRatios();
        if (ulrList == null || ulrList.isEmpty()) {
            return false;
        }

        // Keys are copied into a new set before iterating.
        Set<String> regEx = new HashSet<String>(ulrList.keySet());
        for (String regEx1 : regEx) {
            try {
                Pattern p = Pattern.compile(regEx1);
                Matcher m = p.matcher(urlm);
                if (m.matches()) return true;
            } catch (Exception e) {
                StatisticsLog.logError(
                        "urlWiterList.Pattern url:" + urlm + " regEx:" + regEx1 + " excMessage:" + e.getMessage());
            }
        }

        return false;
    }

    /**
     * Decides whether an HTTPS URL goes through MaaConnectionFactory. This needs HTTPS health, a
     * status other than CLOSE, and either the full URL or host in httpsHosts or the domain filter
     * switched off. Only then is HttpOptimizer asked. With the filter on and an unlisted host the
     * result is false, and the entry's fast flag is left unset.
     */
    private static boolean shouldUseMaaHttps(final URL url, final HttpInformationEntry httpEntry) {
        boolean shouldUse = false;
        if (url != null && MAAGlobal.httpsHealthy) {
            String host = url.getHost().toString();
            if (MAAGlobal.httpsStatus != MAAGlobal.maa_status.CLOSE &&
                    (
                            MAAGlobal.httpsHosts.contains(url.toString())
                                    || !MAAGlobal.httpsDomainFilter || MAAGlobal.httpsHosts.contains(host)
                    )
                    ) {
                shouldUse = HttpOptimizer.shouldUseHttps(url);
                if (httpEntry != null) {
                    if (shouldUse) {
                        httpEntry.setMaaFast(MAAGlobal.acceleratedFlag);
                    } else {
                        httpEntry.setMaaFast(MAAGlobal.notAcceleratedFlag);
                    }
                }
            }
        }
        return shouldUse;
    }

    /**
     * 构建 okhttp3 客户端时嵌入采集拦截器：采集拦截器不存在时添加；存在但不在末尾时先移除再重新添加。
     *
     * @deprecated Please use {@link #newBuilder3()} instead.
     */
    @Deprecated
    public static okhttp3.OkHttpClient buildOKHttpClient3(okhttp3.OkHttpClient.Builder builder) {
        // When no HTTP data is needed, the builder is built as given, with no interceptor, DNS
        // wrapper or Internal swap.
        if (!StatisticsUtil.needHttpData()) {
            StatisticsLog.debugLog("[qzr,okhttp3], not need collect");
            return builder.build();
        }

        // Internal.instance is process-wide; the instanceof test keeps it from being wrapped more
        // than once.
        if (!(okhttp3.internal.Internal.instance instanceof TracedInternal)) {
            okhttp3.internal.Internal.instance = new TracedInternal(okhttp3.internal.Internal.instance);
        }

        // Only the first TracedInterceptor counts. [A, T] is kept as is, while [A, T, B] has T
        // removed and a new one appended, giving [A, B, T'], so the collecting interceptor always
        // runs last.
        boolean needAdd = true;
        List<Interceptor> interceptors = builder.interceptors();
        for (int i = 0; i < interceptors.size(); i++) {
            Interceptor interceptor = interceptors.get(i);
            if (interceptor instanceof TracedInterceptor) {
                if (i != interceptors.size() - 1) {
                    builder.interceptors().remove(interceptor);
                } else {
                    needAdd = false;
                }
                break;
            }
        }
        if (needAdd) {
            StatisticsLog.debugLog("qzr, okhttp3 needAdd interceptor");
            final TracedInterceptor collectingInterceptor = new TracedInterceptor();
            // A throwaway build reads the current Dns so it can be wrapped in TracedDns unless
            // already traced; the new interceptor is bound to the final client it belongs to.
            okhttp3.Dns dns = builder.build().dns();
            okhttp3.OkHttpClient okHttpClient3 = builder.addInterceptor(collectingInterceptor)
                    .dns(dns instanceof TracedDns ? dns : new TracedDns(dns)).build();
            collectingInterceptor.bind(okHttpClient3);
            return okHttpClient3;
        }
        return builder.build();
    }

    /**
     * HTTP counterpart of shouldUseMaaHttps, gated by proxy health, httpStatus and httpProxyHosts,
     * with HttpOptimizer.shouldProxy making the final choice and the entry's fast flag set the
     * same way.
     */
    static boolean shouldUseMaaHttp(final URL url, final HttpInformationEntry httpEntry) {
        boolean shouldUse = false;
        if (url != null && MAAGlobal.proxyHealthy) {
            String host = url.getHost().toString();
            if (
                    MAAGlobal.httpStatus != MAAGlobal.maa_status.CLOSE &&
                            (
                                    MAAGlobal.httpProxyHosts.contains(url.toString()) ||
                                            !MAAGlobal.httpDomainFilter ||
                                            MAAGlobal.httpProxyHosts.contains(host)
                            )
                    ) {
                shouldUse = HttpOptimizer.shouldProxy(url);
                if (httpEntry != null) {
                    if (shouldUse) {
                        httpEntry.setMaaFast(MAAGlobal.acceleratedFlag);
                    } else {
                        httpEntry.setMaaFast(MAAGlobal.notAcceleratedFlag);
                    }
                }
            }
        }
        return shouldUse;
    }

    /**
     * Replacement for HttpClient.execute with a host and response handler. Unsampled URLs still
     * get the route planner, with a null entry, and run untouched. Sampled ones get a
     * tracker-owned entry filled with request info and a TracingResponseHandler around the
     * caller's handler.
     */
    @ReplaceCallSite
    public static <T> T execute(org.apache.http.client.HttpClient core, HttpHost target,
                                HttpRequest request, ResponseHandler<? extends T> responseHandler) {
        try {
            if (!StatisticsUtil.shouldSampleUrl(target.toURI())) {
                setRoutePlanner(core, null, request);
                return core.execute(target, request, responseHandler);
            }
            // clearCurrent runs before getCurrent and again on every exit path, so the tracker is
            // tied to this one call.
            RequestTracker.clearCurrent();
            RequestTracker tracker = RequestTracker.getCurrent();
            HttpInformationEntry httpEntry = tracker.getEntry();
            fillRequestInfo(target, request, httpEntry);
            T rst;
            try {
                setRoutePlanner(core, httpEntry, request);
                // Handler-based overloads never call processResponse; the entry is given to
                // TracingResponseHandler instead.
                rst = core.execute(target, request, new TracingResponseHandler<T>(httpEntry,
                        responseHandler));
                RequestTracker.clearCurrent();
            } catch (ClientProtocolException e) {
                RequestTracker.clearCurrent();
                // getException records the end time and exception info, queues the entry, and
                // hands back the same exception to throw.
                throw getException(e, httpEntry);
            } catch (IOException e) {
                RequestTracker.clearCurrent();
                throw getException(e, httpEntry);
            }
            return rst;
        } catch (Throwable t) {
            // rethrow lets any Throwable, checked IOException included, escape unchanged even
            // though this method declares no throws clause.
            throw rethrow(t);
        }
    }

    /**
     * Same flow as the overload above, with the caller's HttpContext passed through on both the
     * sampled and unsampled paths.
     */
    @ReplaceCallSite
    public static <T> T execute(org.apache.http.client.HttpClient core, HttpHost target,
                                HttpRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) {
        try {
            if (!StatisticsUtil.shouldSampleUrl(target.toURI())) {
                setRoutePlanner(core, null, request);
                return core.execute(target, request, responseHandler, context);
            }
            T rst;
            RequestTracker.clearCurrent();
            RequestTracker tracker = RequestTracker.getCurrent();
            HttpInformationEntry httpEntry = tracker.getEntry();
            fillRequestInfo(target, request, httpEntry);
            try {
                setRoutePlanner(core, httpEntry, request);
                rst = core.execute(target, request, new TracingResponseHandler<T>(httpEntry,
                        responseHandler), context);
                RequestTracker.clearCurrent();
            } catch (ClientProtocolException e) {
                RequestTracker.clearCurrent();
                throw getException(e, httpEntry);
            } catch (IOException e) {
                RequestTracker.clearCurrent();
                throw getException(e, httpEntry);
            }
            return rst;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * HttpUriRequest form: sampling is decided on the full request URI and the URI-based
     * fillRequestInfo is used.
     */
    @ReplaceCallSite
    public static <T> T execute(org.apache.http.client.HttpClient core, HttpUriRequest request,
                                ResponseHandler<? extends T> responseHandler) {
        try {
            if (!StatisticsUtil.shouldSampleUrl(request.getURI().toString())) {
                setRoutePlanner(core, null, request);
                return core.execute(request, responseHandler);
            }
            RequestTracker.clearCurrent();
            RequestTracker tracker = RequestTracker.getCurrent();
            HttpInformationEntry httpEntry = tracker.getEntry();
            T rst;
            fillRequestInfo(request, httpEntry);
            try {
                setRoutePlanner(core, httpEntry, request);
                rst = core.execute(request, new TracingResponseHandler<T>(httpEntry, responseHandler));
                RequestTracker.clearCurrent();
            } catch (ClientProtocolException e) {
                RequestTracker.clearCurrent();
                throw getException(e, httpEntry);
            } catch (IOException e) {
                RequestTracker.clearCurrent();
                throw getException(e, httpEntry);
            }
            return rst;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * HttpUriRequest form with a context; same tracking and cleanup as the other handler-based
     * overloads.
     */
    @ReplaceCallSite
    public static <T> T execute(org.apache.http.client.HttpClient core, HttpUriRequest request,
                                ResponseHandler<? extends T> responseHandler, HttpContext context) {
        try {
            if (!StatisticsUtil.shouldSampleUrl(request.getURI().toString())) {
                setRoutePlanner(core, null, request);
                return core.execute(request, responseHandler, context);
            }
            RequestTracker.clearCurrent();
            RequestTracker tracker = RequestTracker.getCurrent();
            T rst;
            HttpInformationEntry httpEntry = tracker.getEntry();
            fillRequestInfo(request, httpEntry);
            try {
                setRoutePlanner(core, httpEntry, request);
                rst = core.execute(request, new TracingResponseHandler<T>(httpEntry, responseHandler),
                        context);
                RequestTracker.clearCurrent();
            } catch (ClientProtocolException e) {
                RequestTracker.clearCurrent();
                throw getException(e, httpEntry);
            } catch (IOException e) {
                RequestTracker.clearCurrent();
                throw getException(e, httpEntry);
            }
            return rst;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Overloads that return the HttpResponse finish the entry in processResponse, which also wraps
     * the response entity for body tracing.
     */
    @ReplaceCallSite
    public static HttpResponse execute(org.apache.http.client.HttpClient core, HttpHost target,
                                       HttpRequest request) {
        try {
            if (!StatisticsUtil.shouldSampleUrl(target.toURI())) {
                setRoutePlanner(core, null, request);
                return core.execute(target, request);
            }
            RequestTracker.clearCurrent();
            RequestTracker tracker = RequestTracker.getCurrent();
            HttpInformationEntry httpEntry = tracker.getEntry();
            fillRequestInfo(target, request, httpEntry);
            try {
                setRoutePlanner(core, httpEntry, request);
                HttpResponse response = core.execute(target, request);
                RequestTracker.clearCurrent();
                return processResponse(response, httpEntry);
            } catch (IOException e) {
                RequestTracker.clearCurrent();
                throw getException(e, httpEntry);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Host-and-context variant of the response-returning flow.
     */
    @ReplaceCallSite
    public static HttpResponse execute(org.apache.http.client.HttpClient core, HttpHost target,
                                       HttpRequest request, HttpContext context) {
        try {
            if (!StatisticsUtil.shouldSampleUrl(target.toURI())) {
                setRoutePlanner(core, null, request);
                return core.execute(target, request, context);
            }
            RequestTracker.clearCurrent();
            RequestTracker tracker = RequestTracker.getCurrent();
            HttpInformationEntry httpEntry = tracker.getEntry();
            fillRequestInfo(target, request, httpEntry);
            try {
                setRoutePlanner(core, httpEntry, request);
                HttpResponse response = core.execute(target, request, context);
                RequestTracker.clearCurrent();
                return processResponse(response, httpEntry);
            } catch (IOException e) {
                RequestTracker.clearCurrent();
                throw getException(e, httpEntry);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * URI variant of the response-returning flow without a context.
     */
    @ReplaceCallSite
    public static HttpResponse execute(org.apache.http.client.HttpClient core, HttpUriRequest request) {
        try {
            if (!StatisticsUtil.shouldSampleUrl(request.getURI().toString())) {
                setRoutePlanner(core, null, request);
                return core.execute(request);
            }
            RequestTracker.clearCurrent();
            RequestTracker tracker = RequestTracker.getCurrent();
            HttpInformationEntry httpEntry = tracker.getEntry();
            fillRequestInfo(request, httpEntry);
            try {
                setRoutePlanner(core, httpEntry, request);
                HttpResponse response = core.execute(request);
                RequestTracker.clearCurrent();
                return processResponse(response, httpEntry);
            } catch (IOException e) {
                RequestTracker.clearCurrent();
                throw getException(e, httpEntry);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The ClientProtocolException clause here does exactly what the IOException clause does.
     */
    @ReplaceCallSite
    public static HttpResponse execute(org.apache.http.client.HttpClient core,
                                       HttpUriRequest request, HttpContext context) {
        try {
            if (!StatisticsUtil.shouldSampleUrl(request.getURI().toString())) {
                setRoutePlanner(core, null, request);
                return core.execute(request, context);
            }
            RequestTracker.clearCurrent();
            RequestTracker tracker = RequestTracker.getCurrent();
            HttpInformationEntry httpEntry = tracker.getEntry();
            fillRequestInfo(request, httpEntry);
            try {
                setRoutePlanner(core, httpEntry, request);
                HttpResponse response = core.execute(request, context);
                RequestTracker.clearCurrent();
                return processResponse(response, httpEntry);
            } catch (ClientProtocolException e) {
                RequestTracker.clearCurrent();
                throw getException(e, httpEntry);
            } catch (IOException e) {
                RequestTracker.clearCurrent();
                throw getException(e, httpEntry);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns its argument so callers can write "throw getException(e, entry)" in one statement.
     */
    public static IOException getException(IOException e, HttpInformationEntry httpEntry) {
        httpEntry.setEndTime(Long.valueOf(StatisticsUtil.nowMillis()));
        StatisticsUtil.fillExceptionInfo(httpEntry, e);
        if (!StatisticsUtil.needNetCheck(httpEntry)) {
            SyncHttpList(httpEntry);
        }
        return e;
    }

    /*
     * 只获取请求地址，问号之前的格式的URL地址
     */
    public static void getRequestInfo(URL url, HttpInformationEntry httpEntry) {
        // Keeps protocol, authority and path, so a query such as "?q=1" and any fragment are left
        // out of the recorded URL.
        String urlname = url.getProtocol() + "://" + url.getAuthority() + url.getPath();
        httpEntry.setRequestHostUrl(urlname);
    }

    /**
     * Builds a client from newBuilder3, so it carries the collecting interceptor, a TracedDns and
     * MaaProxySelector.
     */
    public static okhttp3.OkHttpClient initOKHttpClient3() {
        return newBuilder3().build();
    }

    /**
     * The base URL, not the data, is what gets recorded before the load is delegated.
     */
    public static void loadDataWithBaseURL(WebView webView, String baseUrl, String data,
                                           String mimeType, String encoding, String historyUrl) {
        recordWebViewUrl(webView, baseUrl);
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public static void loadUrl(WebView webView, String url) {
        recordWebViewUrl(webView, url);
        webView.loadUrl(url);
    }

    public static void loadUrl(WebView webView, String url, Map<String, String> additionalHttpHeaders) {
        recordWebViewUrl(webView, url);
        webView.loadUrl(url, additionalHttpHeaders);
    }

    public static okhttp3.OkHttpClient.Builder newBuilder3() {
        return newBuilder3(null);

    }

    /**
     * Each call returns a new builder; the interceptor is not bound to a client here, binding
     * happens in newCall3 when a sampled call is created.
     */
    public static okhttp3.OkHttpClient.Builder newBuilder3(okhttp3.Dns dns) {
        if (!(okhttp3.internal.Internal.instance instanceof TracedInternal)) {
            okhttp3.internal.Internal.instance = new TracedInternal(okhttp3.internal.Internal.instance);
        }
        TracedInterceptor collectingInterceptor = new TracedInterceptor();
        return new okhttp3.OkHttpClient.Builder().addInterceptor(collectingInterceptor)
                .dns(new TracedDns(dns)).proxySelector(new MaaProxySelector());
    }

    /**
     * OkHttp 2 call site: sampled requests get an SNCall and install SNInternal once process-wide;
     * others use the client's own newCall.
     */
    @ReplaceCallSite
    public static Call newCall(OkHttpClient client, Request request) {
        if (StatisticsUtil.shouldSampleUrl(request.urlString())) {
            if (!(Internal.instance instanceof SNInternal)) {
                Internal.instance = new SNInternal(Internal.instance);
            }
            return new SNCall(client, request, null);
        } else {
            return client.newCall(request);
        }
    }

    /**
     * OkHttp 3 call site. For sampled requests, every TracedInterceptor on the client is bound to
     * it, and a plain call is made and stored in callRequest. The caller receives it wrapped in
     * TracedCall.
     */
    @ReplaceCallSite(methodName = "newCall")
    public static okhttp3.Call newCall3(okhttp3.OkHttpClient client, okhttp3.Request request) {
        if (StatisticsUtil.shouldSampleUrl(request.url().toString())) {
            if (!(okhttp3.internal.Internal.instance instanceof TracedInternal)) {
                okhttp3.internal.Internal.instance = new TracedInternal(okhttp3.internal.Internal.instance);
            }
            List<Interceptor> interceptors = client.interceptors();
            for (int i = 0; i < interceptors.size(); i++) {
                Interceptor interceptor = interceptors.get(i);
                if (interceptor instanceof TracedInterceptor) {
                    TracedInterceptor collectingInterceptor = (TracedInterceptor) interceptor;
                    collectingInterceptor.bind(client);
                }
            }
            okhttp3.Call call = client.newCall(request);
            okhttp3.Call rst = new TracedCall(call);
            synchronized (callRequest) {
                callRequest.put(request.hashCode(), call);
            }
            return rst;
        } else {
            return client.newCall(request);
        }
    }

    /**
     * 重新构建带采集拦截器的客户端后再创建请求。
     *
     * @deprecated Please use {@link #newBuilder3()} to build the client so that the collecting
     * interceptor is already in place.
     */
    @Deprecated
    public static okhttp3.Call newCall3Fake(okhttp3.OkHttpClient client, okhttp3.Request request) {
        // Rebuilds the client on every sampled call so the collecting interceptor ends up last,
        // using the same placement rule as buildOKHttpClient3. The Dns is read from the original
        // client, and the request then runs on the rebuilt client, not the one passed in.
        if (StatisticsUtil.shouldSampleUrl(request.url().toString())) {
            if (!(okhttp3.internal.Internal.instance instanceof TracedInternal)) {
                okhttp3.internal.Internal.instance = new TracedInternal(okhttp3.internal.Internal.instance);
            }
            okhttp3.OkHttpClient.Builder builder = client.newBuilder();
            boolean needAdd = true;
            List<Interceptor> interceptors = client.interceptors();
            for (int i = 0; i < interceptors.size(); i++) {
                Interceptor interceptor = interceptors.get(i);
                if (interceptor instanceof TracedInterceptor) {
                    if (i != interceptors.size() - 1) {
                        // The position is checked on the client's list but the removal is made on
                        // the builder's list, so the client itself is not changed.
                        builder.interceptors().remove(interceptor);
                    } else {
                        needAdd = false;
                    }
                    break;
                }
            }
            okhttp3.OkHttpClient client3;
            if (needAdd) {
                TracedInterceptor collectingInterceptor = new TracedInterceptor();
                client3 = builder.addInterceptor(collectingInterceptor)
                        .dns(client.dns() instanceof TracedDns ? client.dns() : new TracedDns(client.dns())).build();
                collectingInterceptor.bind(client3);
            } else {
                client3 = builder.build();
            }
            okhttp3.Call call = client3.newCall(request);
            okhttp3.Call rst = new TracedCall(call);
            synchronized (callRequest) {
                callRequest.put(request.hashCode(), call);
            }
            return rst;
        } else {
            return client.newCall(request);
        }
    }

    /**
     * Replacement for OkUrlFactory.open; it returns null when the factory, its client or the URL
     * is null.
     */
    @ReplaceCallSite
    public static HttpURLConnection open(OkUrlFactory urlFactory, URL url) {
        HttpURLConnection connection = null;
        if (urlFactory == null || urlFactory.client() == null || url == null) return connection;
        Proxy proxy = urlFactory.client().getProxy();
        ProxySelector proxySelector = urlFactory.client().getProxySelector();

        // The MAA routes are considered only when the client has neither a proxy nor a proxy
        // selector of its own.
        if (proxy == null && proxySelector == null) {
            String protocol = url.getProtocol();
            if (!StatisticsUtil.shouldSampleUrl(url.toString())) {
                if (protocol.equals("https") && shouldUseMaaHttps(url, null)) {
                    connection = MaaConnectionFactory.open(url);
                } else if (protocol.equals("http") && shouldUseMaaHttp(url, null)) {
                    // The proxy is set on a clone so the caller's factory keeps no proxy for later
                    // URLs.
                    OkUrlFactory maaUrlFactory = urlFactory.clone();
                    applyProxy(maaUrlFactory);
                    connection = maaUrlFactory.open(url);
                } else {
                    connection = urlFactory.open(url);
                }
            } else {
                // Here the entry gets the query-free URL before the route checks, which may set
                // its fast flag.
                final HttpInformationEntry httpEntry = new HttpInformationEntry();
                getRequestInfo(url, httpEntry);

                if (protocol.equals("https") && shouldUseMaaHttps(url, httpEntry)) {
                    connection = MaaConnectionFactory.open(url);
                } else {
                    if (protocol.equals("http") && shouldUseMaaHttp(url, httpEntry)) {
                        urlFactory = urlFactory.clone();
                        applyProxy(urlFactory);
                    }
                    connection = urlFactory.open(url);
                }

                // In the sampled branch the connection is always wrapped, whichever route opened
                // it.
                connection = wrapConnection(connection, httpEntry);
            }
        } else {
            // With a caller-configured proxy or selector the URL opens through the factory as is,
            // and only sampling decides whether it is wrapped.
            if (!StatisticsUtil.shouldSampleUrl(url.toString())) {
                connection = urlFactory.open(url);
            } else {
                final HttpInformationEntry httpEntry = new HttpInformationEntry();
                getRequestInfo(url, httpEntry);
                connection = urlFactory.open(url);
                connection = wrapConnection(connection, httpEntry);
            }
        }
        return connection;
    }

    /*++ HttpUrlConnection timeline ++*/

    @ReplaceCallSite
    public static URLConnection openConnection(URL url) throws IOException {
        // Replacement for URL.openConnection with the same route choice as open():
        // MaaConnectionFactory for HTTPS, the local proxy for HTTP, otherwise a direct connection,
        // with tracing wrappers only on sampled URLs.
        String protocol = url.getProtocol();
        URLConnection connection;
        if (!StatisticsUtil.shouldSampleUrl(url.toString())) {
            if (protocol.equals("https") && shouldUseMaaHttps(url, null)) {
                connection = MaaConnectionFactory.open(url);
            } else if (protocol.equals("http") && shouldUseMaaHttp(url, null)) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                        MAAGlobal.getLocalHost(), MAAGlobal.proxyPort));
                connection = url.openConnection(proxy);
            } else {
                connection = url.openConnection();
            }
        } else {
            HttpInformationEntry httpEntry = new HttpInformationEntry();

            if (TextUtils.isEmpty(httpEntry.getPageUrl())) {
                httpEntry.setPageInfo();
            }

            if (protocol.equals("https") && shouldUseMaaHttps(url, httpEntry)) {
                // The MAA connection goes through wrapConnection so its HTTPS type picks the HTTPS
                // tracing wrapper.
                connection = wrapConnection(MaaConnectionFactory.open(url), httpEntry);
            } else if (protocol.equals("http") && shouldUseMaaHttp(url, httpEntry)) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                        MAAGlobal.getLocalHost(), MAAGlobal.proxyPort));
                connection = openWrappedConnection(url, proxy, httpEntry);
            } else {
                connection = openWrappedConnection(url, null, httpEntry);
            }
        }
        return connection;
    }

    @ReplaceCallSite
    public static URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        // The caller's proxy is always used; the MAA routes are not considered, and a sampled URL
        // gets a bare entry with no page info or URL filled here.
        return !StatisticsUtil.shouldSampleUrl(url.toString()) ? url.openConnection(proxy)
                : openWrappedConnection(url, proxy, new HttpInformationEntry());
    }

    /**
     * The URL is recorded before the POST is delegated; the post data is not inspected.
     */
    public static void postUrl(WebView webView, String url, byte[] postData) {
        recordWebViewUrl(webView, url);
        webView.postUrl(url, postData);
    }

    /**
     * Only WebViews registered by setWebViewListener are handled. The page's quitWebView function
     * is invoked only when WebView collection is on, the client asks for it and the page defines
     * the function. The registration is dropped either way.
     */
    public static void quitWebView(WebView webView) {
        JSWebViewClient webViewClient = mWebViewClientList.get(webView);
        if (webViewClient != null) {
            if (StatisticsUtil.needCollectWebview()) {
                if (webViewClient.shouldNotifyQuit()) {
                    webView.loadUrl("javascript:if(typeof quitWebView==\"function\")quitWebView()");
                }
            }
            synchronized (mWebViewClientList) {
                mWebViewClientList.remove(webView);
            }
        }
    }

    /**
     * The cast to T is erased, so no cast happens at run time and the compiler treats T as
     * unchecked at call sites. The RuntimeException return type lets callers write "throw
     * rethrow(t)", though the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;// rethrow anything
    }

    /**
     * Fills in a missing id and missing clients, binds the view client before installing it, and
     * gives the chrome client the view client's WebView info object so both share one record. A
     * null WebView is returned with nothing done.
     */
    public static WebView setWebViewListener(WebView webView, String id, JSWebViewClient webViewClient,
                                             JSWebChromeClient jsChromeClient) {
        if (webView != null) {
            if (TextUtils.isEmpty(id)) id = StatisticsUtil.webViewId(webView);
            if (webViewClient == null) webViewClient = new JSWebViewClient();
            if (jsChromeClient == null) jsChromeClient = new JSWebChromeClient();
            webViewClient.bind(webView, id);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(jsChromeClient);
            jsChromeClient.setWebViewInfo(webViewClient.getWebViewInfo());
            synchronized (mWebViewClientList) {
                mWebViewClientList.put(webView, webViewClient);
            }
        }
        return webView;
    }
}
