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
    private Internal holder;

    public TracedInternal(Internal holder) {
        this.holder = holder;
    }

    @Override
    public final void addLenient(Headers.Builder aVar, String str) {
        this.holder.addLenient(aVar, str);
    }

    @Override
    public final void addLenient(Headers.Builder aVar, String str, String str2) {
        this.holder.addLenient(aVar, str, str2);
    }

    @Override
    public final void apply(ConnectionSpec jVar, SSLSocket sSLSocket, boolean z) {
        if (RequestTracker.hasNoCurrent()) {
            this.holder.apply(jVar, sSLSocket, z);
            return;
        }
        StatisticsLog.debugLog("SNInternal3 apply start, set connectEnd time");
        HttpInformationEntry entry = RequestTracker.getCurrent().getEntry();
        entry.connectEnd = StatisticsUtil.nowMillis();
        this.holder.apply(jVar, sSLSocket, z);
        entry.secureConnStart = StatisticsUtil.nowMillis();
        StatisticsLog.debugLog("SNInternal3 apply end, set secureConnStart time");
    }

    @Override
    public final StreamAllocation callEngineGetStreamAllocation(Call eVar) {
        return this.holder.callEngineGetStreamAllocation(eVar);
    }

    @Override
    public final void callEnqueue(Call eVar, Callback fVar, boolean z) {
        this.holder.callEnqueue(eVar, fVar, z);
    }

    @Override
    public final boolean connectionBecameIdle(ConnectionPool iVar, RealConnection bVar) {
        return this.holder.connectionBecameIdle(iVar, bVar);
    }

    @Override
    public final RealConnection get(ConnectionPool iVar, Address aVar, StreamAllocation pVar) {
        return this.holder.get(iVar, aVar, pVar);
    }

    @Override
    public final HttpUrl getHttpUrlChecked(String str) throws MalformedURLException, UnknownHostException {
        return this.holder.getHttpUrlChecked(str);
    }

    @Override
    public final InternalCache internalCache(OkHttpClient okHttpClient) {
        return this.holder.internalCache(okHttpClient);
    }

    @Override
    public final void put(ConnectionPool iVar, RealConnection bVar) {
        if (RequestTracker.hasNoCurrent()) {
            this.holder.put(iVar, bVar);
            return;
        }
        this.holder.put(iVar, bVar);
        StatisticsLog.debugLog("SNInternal3 put start, set connectStart time");
        HttpInformationEntry entry = RequestTracker.getCurrent().getEntry();
        entry.connectStart = StatisticsUtil.nowMillis();
    }

    @Override
    public final RouteDatabase routeDatabase(ConnectionPool iVar) {
        return this.holder.routeDatabase(iVar);
    }

    @Override
    public final void setCache(OkHttpClient.Builder builder, InternalCache dVar) {
        this.holder.setCache(builder, dVar);
    }
}
