/*
 * Route planner for Apache HttpClient that can send plain http requests through the local MAA
 * proxy. determineRoute keeps a forced route if the request has one. Otherwise it takes the
 * request's default proxy parameter and lets resolveMaaProxy swap in the local MAA host and port
 * when acceleration applies. It falls back to the inherited proxy lookup when no proxy is set, and
 * then builds a direct or proxied route. The HttpInformationEntry given at construction is marked
 * accelerated or not along the way.
 */
package com.mivaro.statistics.tools;

import com.mivaro.maa.MAAGlobal;
import com.mivaro.maa.http.HttpOptimizer;
import com.mivaro.statistics.beans.HttpInformationEntry;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.protocol.HttpContext;

/**
 * The Class MaaRoutePlanner. maa 路由
 */
public final class MaaRoutePlanner extends ProxySelectorRoutePlanner {
    /**
     * The entry.
     */
    private HttpInformationEntry entry = null;
    /**
     * 标记路由方案名称.
     */
    private String planName = "SNProxySelectorRoutePlanner";
    /**
     * 请求.
     */
    private HttpRequest request;

    /**
     * Instantiates a new maa route planner.
     *
     * @param schemeRegistry 协议注册对象
     * @param mentry         ,                     请求监控对象
     * @param mrequest       请求对象
     */
    public MaaRoutePlanner(final SchemeRegistry schemeRegistry, final HttpInformationEntry mentry,
                        final HttpRequest mrequest) {
        // A null ProxySelector makes the inherited planner use the system default selector when
        // determineProxy runs.
        super(schemeRegistry, null);
        entry = mentry;
        request = mrequest;

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.apache.http.impl.conn.ProxySelectorRoutePlanner#determineRoute(org.apache.http.HttpHost,
     * org.apache.http.HttpRequest, org.apache.http.protocol.HttpContext)
     */
    public HttpRoute determineRoute(final HttpHost target, final HttpRequest rq, final HttpContext context)
            throws HttpException {
        if (rq == null) {
            throw new IllegalStateException("Request must not be null.");
        }

        // A forced route in the request parameters wins outright and is returned unchanged.
        final HttpRoute route = ConnRouteParams.getForcedRoute(rq.getParams());
        if (route == null) {
            if (target == null) {
                throw new IllegalStateException("Target host must not be null.");
            }

            final InetAddress local = ConnRouteParams.getLocalAddress(rq.getParams());
            // This parameter may be null, a real proxy host or the NO_HOST marker that asks for a
            // direct connection.
            HttpHost proxy = (HttpHost) rq.getParams().getParameter("http.route.default-proxy");

            proxy = resolveMaaProxy(target, rq, proxy);

            // Only a missing proxy triggers the inherited lookup; a NO_HOST value left in place
            // becomes a direct route without that lookup.
            if (proxy == null) {
                proxy = determineProxy(target, rq, context);
            } else {
                if (ConnRouteParams.NO_HOST.equals(proxy)) {
                    proxy = null;
                }
            }
            // secure follows whether the registered scheme layers its sockets, as https does; an
            // unregistered scheme name makes getScheme throw IllegalStateException.
            final Scheme schm = schemeRegistry.getScheme(target.getSchemeName());
            final boolean secure = schm.isLayered();

            if (proxy == null) {
                return new HttpRoute(target, local, secure);
            } else {
                return new HttpRoute(target, local, proxy, secure);
            }
        } else {
            return route;
        }
    }

    /**
     * Resolve maa proxy.
     *
     * @param target 目标主机
     * @param rq     请求对象
     * @param proxy  默认代理
     * @return the http host
     */
    private HttpHost resolveMaaProxy(final HttpHost target, final HttpRequest rq, HttpHost proxy) {
        // Acceleration is considered only when no real default proxy is set, the target uses http
        // and MAAGlobal.proxyHealthy is true.
        if ((proxy == null || ConnRouteParams.NO_HOST.equals(proxy)) && "http".equals(target.getSchemeName())
                && MAAGlobal.proxyHealthy && target != null && rq != null) {

            String hostname = null;
            URL url = null;
            // A malformed target or request line leaves url null; acceleration is then skipped and
            // proxy comes back unchanged.
            try {
                final String uri = target.toURI();
                final String path = rq.getRequestLine().getUri();
                final URL baseUrl = new URL(uri);
                final URI uriPath = new URI(path);
                url = new URL(baseUrl.getProtocol() + "://" + baseUrl.getAuthority() + uriPath.getPath());
                hostname = target.getHostName();
            } catch (MalformedURLException e) {
            } catch (URISyntaxException e) {
            }

            // HTTP acceleration must not be CLOSE, and then the full URL or the bare hostname must
            // be in httpProxyHosts, or domain filtering must be off.
            if (url != null && MAAGlobal.httpStatus != MAAGlobal.maa_status.CLOSE
                    && (MAAGlobal.httpProxyHosts.contains(url.toString()) || !MAAGlobal.httpDomainFilter
                    || MAAGlobal.httpProxyHosts.contains(hostname))) {

                final boolean startmaa = HttpOptimizer.shouldProxy(url);

                // new一个proxy表示直接加速
                if (startmaa) {
                    proxy = new HttpHost(MAAGlobal.getLocalHost(), MAAGlobal.proxyPort);
                }
                // The entry records the decision either way, but only for requests that passed the
                // checks above.
                if (entry != null) {
                    if (startmaa) {
                        entry.setMaaFast(MAAGlobal.acceleratedFlag);
                    } else {
                        entry.setMaaFast(MAAGlobal.notAcceleratedFlag);
                    }
                }
            }
        }

        // When nothing was chosen, the input proxy, possibly null or NO_HOST, is returned as it
        // came in.
        return proxy;
    }

}
