/*
 * For an http URL that HttpOptimizer says should be proxied, sends a HEAD request through the
 * local proxy on a new background thread, so a connection to that host already exists when the
 * page loads. Malformed URLs and request failures are only logged at debug level.
 */
package com.mivaro.maa.utils;

import android.webkit.WebView;

import com.mivaro.maa.MAAGlobal;
import com.mivaro.maa.http.HttpOptimizer;
import com.mivaro.maa.log.HttpLog;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * WebView 打开需加速的 http 页面时，预先经本地代理向该主机建立连接，页面请求可复用
 */
public final class WebViewMaaUtils {

    private WebViewMaaUtils() {
    }

    public static void handleUrl(WebView webView, final String url) {
        try {
            final URL target = new URL(url);
            // Https URLs and hosts outside the proxy rules return at once, without starting a
            // thread.
            if (!"http".equals(target.getProtocol()) || !HttpOptimizer.shouldProxy(target)) {
                return;
            }
            // A new thread per call keeps the network I/O off the calling thread.
            new Thread("WebViewMaaWarmUp") {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        Proxy proxy = new Proxy(Proxy.Type.HTTP,
                                new InetSocketAddress(MAAGlobal.getLocalHost(), MAAGlobal.proxyPort));
                        connection = (HttpURLConnection) target.openConnection(proxy);
                        // HEAD asks for headers only, so the warm-up downloads no page body.
                        connection.setRequestMethod("HEAD");
                        connection.setConnectTimeout(MAAGlobal.connectTimeout);
                        connection.setReadTimeout(MAAGlobal.readTimeout);
                        // getResponseCode performs the actual connect and request; the code it
                        // returns is only logged.
                        HttpLog.debug("WebViewMaaUtils", url + " warm up " + connection.getResponseCode());
                    } catch (Exception e) {
                        HttpLog.debug("WebViewMaaUtils", url + " warm up failure, " + e.getMessage());
                    } finally {
                        if (connection != null) {
                            // disconnect in finally releases the connection whether the request
                            // succeeded or threw.
                            connection.disconnect();
                        }
                    }
                }
            }.start();
        } catch (java.net.MalformedURLException e) {
            HttpLog.debug("WebViewMaaUtils", "bad url " + url);
        }
    }
}
