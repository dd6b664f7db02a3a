/*
 * Proxy selector that sends plain http requests through a local MAA proxy when
 * SNInstrumentation.shouldUseMaaHttp approves the request's URL. Every other request gets the
 * system default selector's answer. Connection failure reports are checked for null arguments and
 * otherwise ignored.
 */
package com.mivaro.statistics.tools;

import com.mivaro.maa.MAAGlobal;
import com.mivaro.statistics.tools.okhttp.RequestTracker;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;

final class MaaProxySelector extends ProxySelector {

    @Override
    public final void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        // Null arguments are rejected with IllegalArgumentException; a complete failure report is
        // accepted and discarded.
        if (uri == null || sa == null || ioe == null) {
            throw new IllegalArgumentException();
        }
        return;
    }

    @Override
    public final List<Proxy> select(URI uri) {
        StatisticsLog.debugLog("okhttp3 selfProxySelector: uri = " + uri);
        if (uri == null) {
            throw new IllegalArgumentException("uri == null");
        }

        final String scheme = uri.getScheme();
        if (scheme == null) {
            throw new IllegalArgumentException("scheme == null");
        }

        try {
            if ("http".equalsIgnoreCase(scheme)) {
                String urlString = scheme + "://" + uri.getHost();
                final String path = uri.getPath();
                if (path != null) {
                    urlString += path;
                }
                final URL url = new URL(urlString);
                // The current tracker entry is passed when one exists, otherwise null.
                if (SNInstrumentation.shouldUseMaaHttp(url,
                        RequestTracker.hasNoCurrent() ? null : RequestTracker.getCurrent().getEntry())) {
                    final Proxy proxy = new Proxy(Proxy.Type.HTTP,
                            new InetSocketAddress(MAAGlobal.getLocalHost(), MAAGlobal.proxyPort));
                    StatisticsLog.debugLog("okhttp3 use maa, uri = " + uri + ", proxy = " + MAAGlobal.proxyPort);
                    return Collections.singletonList(proxy);
                }
            }
        } catch (Exception e) {
            // ignore
        }

        // Non-http schemes, requests the check declines and any exception while building or
        // checking the URL all end here.
        return ProxySelector.getDefault().select(uri);
    }
}
