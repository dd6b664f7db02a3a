/*
 * Wraps another Internal and forwards every call to it, adding timing only while a RequestTracker
 * current exists. Three calls carry the measurement. network wraps the Network in TracingNetwork.
 * apply stamps connectEnd before the TLS configuration is applied and secureConnStart after it.
 * connectAndSetOwner stamps connectStart before connecting and either connectEnd or secureConnEnd
 * afterwards. With no current tracker, each of these behaves exactly like the wrapped object.
 */
package com.squareup.okhttp;

import com.squareup.okhttp.internal.Internal;
import com.squareup.okhttp.internal.InternalCache;
import com.squareup.okhttp.internal.Network;
import com.squareup.okhttp.internal.RouteDatabase;
import com.squareup.okhttp.internal.http.HttpEngine;
import com.squareup.okhttp.internal.http.RouteException;
import com.squareup.okhttp.internal.http.Transport;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsUtil;
import com.mivaro.statistics.tools.okhttp.RequestTracker;
import com.mivaro.statistics.tools.tracing.TracingNetwork;

import java.io.IOException;

import javax.net.ssl.SSLSocket;

import okio.BufferedSink;
import okio.BufferedSource;

public class SNInternal extends Internal {
    /**
     * Receives every call; no method here replaces its behavior, it only brackets it with
     * timestamps.
     */
    private Internal internal;

    public SNInternal(Internal internal) {
        this.internal = internal;
    }

    /**
     * This and every member below, apart from network, connectAndSetOwner and apply, pass straight
     * through with no tracking.
     */
    @Override
    public void addLenient(Headers.Builder builder, String line) {
        internal.addLenient(builder, line);
    }

    @Override
    public void addLenient(Headers.Builder builder, String name, String value) {
        internal.addLenient(builder, name, value);
    }

    @Override
    public void setCache(OkHttpClient client, InternalCache internalCache) {
        internal.setCache(client, internalCache);
    }

    @Override
    public InternalCache internalCache(OkHttpClient client) {
        return internal.internalCache(client);
    }

    @Override
    public RouteDatabase routeDatabase(OkHttpClient client) {
        return internal.routeDatabase(client);
    }

    @Override
    public void setNetwork(OkHttpClient client, Network network) {
        internal.setNetwork(client, network);
    }

    @Override
    public Network network(OkHttpClient client) {
        // A new TracingNetwork is made on each call around the wrapped Network; with no current
        // tracker, the wrapped one is returned itself.
        if(RequestTracker.hasNoCurrent())
            return internal.network(client);
        else
            return new TracingNetwork(internal.network(client));
    }

    @Override
    public void connectAndSetOwner(OkHttpClient client, Connection connection, HttpEngine owner, Request request) throws RouteException {
        if(RequestTracker.hasNoCurrent())
            internal.connectAndSetOwner(client, connection, owner, request);
        else {
            StatisticsLog.debugLog("SNInternal connectAndSetOwner start, set connectStart time");
            HttpInformationEntry info = RequestTracker.getCurrent().getEntry();
            // An already connected connection, such as one handed over for a follow-up, leaves
            // connectStart untouched, so only a fresh connect is timed.
            if(connection.isConnected()==false) {
                info.connectStart = StatisticsUtil.nowMillis();
            }
            internal.connectAndSetOwner(client, connection, owner, request);
            // A nonzero secureConnStart, as set by apply, means a TLS step ran, so the end of this
            // call closes the secure phase. When it is still 0, the end closes the plain connect
            // phase instead.
            if(info.secureConnStart!=0){
                info.secureConnEnd = StatisticsUtil.nowMillis();
                StatisticsLog.debugLog("SNInternal connectAndSetOwner end, set secureConnEnd time");
            }else{
                info.connectEnd = StatisticsUtil.nowMillis();
                StatisticsLog.debugLog("SNInternal connectAndSetOwner end, set connectEnd time");
            }
        }
    }

    @Override
    public void apply(ConnectionSpec tlsConfiguration, SSLSocket sslSocket, boolean isFallback) {
        if(RequestTracker.hasNoCurrent())
            internal.apply(tlsConfiguration, sslSocket, isFallback);
        else {
            StatisticsLog.debugLog("SNInternal apply start, set connectEnd time");
            HttpInformationEntry info = RequestTracker.getCurrent().getEntry();
            // connectEnd is stamped before the TLS settings are applied, and secureConnStart only
            // after apply returns, so the time spent inside apply falls between the two.
            info.connectEnd = StatisticsUtil.nowMillis();
            internal.apply(tlsConfiguration, sslSocket, isFallback);
            info.secureConnStart = StatisticsUtil.nowMillis();
            StatisticsLog.debugLog("SNInternal apply end, set secureConnStart time");
        }
    }

    @Override
    public void setOwner(Connection connection, HttpEngine owner) {
        internal.setOwner(connection, owner);
    }

    @Override
    public boolean clearOwner(Connection connection) {
        return internal.clearOwner(connection);
    }

    @Override
    public void closeIfOwnedBy(Connection connection, Object owner) throws IOException {
        internal.closeIfOwnedBy(connection, owner);
    }

    @Override
    public int recycleCount(Connection connection) {
        return internal.recycleCount(connection);
    }

    @Override
    public void setProtocol(Connection connection, Protocol protocol) {
        internal.setProtocol(connection, protocol);
    }

    @Override
    public void connectionSetOwner(Connection connection, Object owner) {
        internal.connectionSetOwner(connection, owner);
    }

    @Override
    public boolean isReadable(Connection connection) {
        return internal.isReadable(connection);
    }

    @Override
    public void recycle(ConnectionPool connectionPool, Connection connection) {
        internal.recycle(connectionPool, connection);
    }

    @Override
    public Transport newTransport(Connection connection, HttpEngine httpEngine) throws IOException {
        return internal.newTransport(connection, httpEngine);
    }

    public BufferedSink connectionRawSink(Connection connection) {
        return internal.connectionRawSink(connection);
    }

    public BufferedSource connectionRawSource(Connection connection) {
        return internal.connectionRawSource(connection);
    }

    @Override
    public Connection callEngineGetConnection(Call call) {
        return internal.callEngineGetConnection(call);
    }

    @Override
    public void callEngineReleaseConnection(Call call) throws IOException {
        internal.callEngineReleaseConnection(call);
    }

    @Override
    public void callEnqueue(Call call, Callback responseCallback, boolean forWebSocket) {
        internal.callEnqueue(call, responseCallback, forWebSocket);
    }
}
