/*
 * Extends the library's default redirect handling so that each followed redirect stamps redirect
 * timing into the entry the client currently exposes through getEntry. The Location resolution
 * itself is left to the parent handler.
 */
package com.mivaro.statistics.tools.httpclient;

import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsUtil;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

final class RedirectTracingHandler extends DefaultRedirectHandler
{
    final SNDefaultHttpClient client;
    RedirectTracingHandler(SNDefaultHttpClient client){
        super();
        this.client = client;
    }
    @Override
    public final URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException
    {
        StatisticsLog.debugLog("----打印进入重定向时刻----");
        StatisticsLog.debugLog("mark getLocationURI");
        // If the parent cannot resolve a location and throws ProtocolException, no redirect time
        // is recorded.
        URI uri = super.getLocationURI(response, context);
        StatisticsLog.debugLog("mark uri: " + uri);
        
        // REDIRECT
        client.getEntry().redirectEnd = StatisticsUtil.nowMillis();
        // redirectStart is filled only while it is still zero, so the first redirect pins it to
        // the request start and later redirects only move redirectEnd. With a start of 1000 and
        // redirects at 1200 and 1500, redirectStart is 1000 and redirectEnd is 1500.
        if (client.getEntry().getRedirectStart() == 0L)
        {
            client.getEntry().setRedirectStart(client.getEntry().getStartTime());
        }

        return uri;
    }
}
