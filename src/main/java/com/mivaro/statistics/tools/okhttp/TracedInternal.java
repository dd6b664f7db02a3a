/*
 * Wraps OkHttp's Internal hook object to stamp connection timings on the current thread's
 * RequestTracker record, while forwarding every call to the held Internal. put stamps connectStart
 * after the held put. apply stamps connectEnd before the held apply and secureConnStart after it,
 * so the gap between those two covers applying the ConnectionSpec to the SSLSocket. Both timing
 * methods check hasNoCurrent first so that, with no tracker on the thread, they pass through
 * without creating one through getCurrent. The other overrides only delegate.
 */
package com.mivaro.statistics.tools.okhttp;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsUtil;

import java.net.MalformedURLException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.internal.Internal;
import okhttp3.internal.InternalCache;
import okhttp3.internal.RouteDatabase;
import okhttp3.internal.http.StreamAllocation;
import okhttp3.internal.io.RealConnection;

public final class TracedInternal extends Internal {
    /**
     * All real behaviour comes from this held instance; this class adds only timestamps.
     */
    private Internal holder;

    public TracedInternal(Internal holder) {
        this.holder = holder;
    }

    @Override
    public final void addLenient(Headers.Builder builder, String line) {
        this.holder.addLenient(builder, line);
    }

    @Override
    public final void addLenient(Headers.Builder builder, String name, String value) {
        this.holder.addLenient(builder, name, value);
    }

    @Override
    public final void apply(ConnectionSpec spec, SSLSocket socket, boolean isFallback) {
        // Checked before getCurrent, which would otherwise register a new tracker on this thread.
        if (RequestTracker.hasNoCurrent()) {
            this.holder.apply(spec, socket, isFallback);
            return;
        }
        StatisticsLog.debugLog("SNInternal3 apply start, set connectEnd time");
        HttpInformationEntry entry = RequestTracker.getCurrent().getEntry();
        // Taken before the held apply so that the spec's TLS setup falls after connectEnd.
        entry.connectEnd = StatisticsUtil.nowMillis();
        this.holder.apply(spec, socket, isFallback);
        // If the held apply throws, this stamp is skipped and secureConnStart keeps whatever value
        // it had before.
        entry.secureConnStart = StatisticsUtil.nowMillis();
        StatisticsLog.debugLog("SNInternal3 apply end, set secureConnStart time");
    }

    @Override
    public final StreamAllocation callEngineGetStreamAllocation(Call call) {
        return this.holder.callEngineGetStreamAllocation(call);
    }

    @Override
    public final void callEnqueue(Call call, Callback callback, boolean forWebSocket) {
        this.holder.callEnqueue(call, callback, forWebSocket);
    }

    @Override
    public final boolean connectionBecameIdle(ConnectionPool pool, RealConnection connection) {
        return this.holder.connectionBecameIdle(pool, connection);
    }

    @Override
    public final RealConnection get(ConnectionPool pool, Address address, StreamAllocation streamAllocation) {
        return this.holder.get(pool, address, streamAllocation);
    }

    @Override
    public final HttpUrl getHttpUrlChecked(String url) throws MalformedURLException, UnknownHostException {
        return this.holder.getHttpUrlChecked(url);
    }

    @Override
    public final InternalCache internalCache(OkHttpClient client) {
        return this.holder.internalCache(client);
    }

    @Override
    public final void put(ConnectionPool pool, RealConnection connection) {
        // With no tracker the connection is stored the same way and no timestamp is taken.
        if (RequestTracker.hasNoCurrent()) {
            this.holder.put(pool, connection);
            return;
        }
        this.holder.put(pool, connection);
        StatisticsLog.debugLog("SNInternal3 put start, set connectStart time");
        HttpInformationEntry entry = RequestTracker.getCurrent().getEntry();
        // Stamped after the held put returns, so the time of the pool insertion comes before
        // connectStart.
        entry.connectStart = StatisticsUtil.nowMillis();
    }

    @Override
    public final RouteDatabase routeDatabase(ConnectionPool pool) {
        return this.holder.routeDatabase(pool);
    }

    @Override
    public final void setCache(OkHttpClient.Builder builder, InternalCache internalCache) {
        this.holder.setCache(builder, internalCache);
    }
}
