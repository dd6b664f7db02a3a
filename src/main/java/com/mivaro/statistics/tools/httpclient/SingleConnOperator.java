/*
 * A connection operator for SNSingleClientConnManager that times the stages of opening a
 * connection into the manager's entry. createConnection hands out TracingConnection objects, which
 * in turn stamp request-send times. With a current tracker, openConnection mirrors the parent's
 * steps: it validates its arguments and picks plain and layered socket factories. It then resolves
 * every address of the host and tries them in order, returning on the first that connects. DNS,
 * TCP connect and TLS handshake are each bracketed by start and end stamps. With no current
 * tracker, the parent does the work untimed.
 */
package com.mivaro.statistics.tools.httpclient;

import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsUtil;
import com.mivaro.statistics.tools.okhttp.RequestTracker;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import org.apache.http.HttpHost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

final class SingleConnOperator extends DefaultClientConnectionOperator
{
    /**
     * Supplies getEntry(), through which this operator and its TracingConnection objects reach the
     * entry they stamp.
     */
    final SNSingleClientConnManager manager;
    SingleConnOperator(SNSingleClientConnManager manager,SchemeRegistry sr){
        super(sr);
        this.manager = manager;
    }
    @Override
    public OperatedClientConnection createConnection()
    {
        // Always returns a TracingConnection, whether or not a tracker is current, so send timing
        // goes to the manager's entry on every connection.
        return new TracingConnection(this);
    }

    @Override
    public void openConnection(final OperatedClientConnection customConn,
            final HttpHost target, final InetAddress local,
            final HttpContext context, final HttpParams params) throws IOException
    {
        if (RequestTracker.hasNoCurrent())
        {
            StatisticsLog.info("not init ...SNSingleClientConnManager...createConnection");
            super.openConnection(customConn, target, local, context, params);
        }
        else
        {
            // These argument checks match the parent's, so callers see the same exceptions on both
            // paths.
            if (customConn == null)
            {
                throw new IllegalArgumentException(
                        "Connection must not be null.");
            }
            if (target == null)
            {
                throw new IllegalArgumentException(
                        "Target host must not be null.");
            }
            if (params == null)
            {
                throw new IllegalArgumentException(
                        "Parameters must not be null.");
            }
            if (customConn.isOpen())
            {
                throw new IllegalArgumentException(
                        "Connection must not be open.");
            }

            final Scheme schm = this.schemeRegistry.getScheme(target.getSchemeName());
            final SocketFactory sf = schm.getSocketFactory();
            SocketFactory plain_sf;
            final LayeredSocketFactory layered_sf;
            // For a TLS scheme, the TCP connect is done with a plain factory and TLS is layered on
            // afterwards, so the handshake can be timed apart from the connect.
            if (sf instanceof LayeredSocketFactory)
            {
                // 通过反射取父类的staticPlainSocketFactory，失败时新建
                try
                {
                    Field staticPlainSocketFactoryField = DefaultClientConnectionOperator.class
                            .getDeclaredField("staticPlainSocketFactory");
                    staticPlainSocketFactoryField.setAccessible(true);
                    plain_sf = (PlainSocketFactory) staticPlainSocketFactoryField
                            .get(null);
                }
                catch (Exception e)
                {
                    StatisticsLog.logError(
                            "--SCC--reflect staticPlainSocketFactory field failure, " + e.getMessage());
                    plain_sf = new PlainSocketFactory();
                }
                layered_sf = (LayeredSocketFactory) sf;
            }
            else
            {
                // A non-layered scheme's own factory makes the connection, and no handshake step
                // follows.
                plain_sf = sf;
                layered_sf = null;
            }

            StatisticsLog.debugLog("--SCC--DNS解析--开始--, " + target.getHostName());
            //hack，dns解析
            manager.getEntry().dnsStart = StatisticsUtil.nowMillis();
            // A lookup failure throws UnknownHostException out of this method before dnsEnd is
            // stamped.
            InetAddress[] dnsLookAddr = InetAddress.getAllByName(target.getHostName());
            manager.getEntry().dnsEnd = StatisticsUtil.nowMillis();
            manager.getEntry().setServerIP(dnsLookAddr, manager.getEntry());
            StatisticsLog.debugLog("--SCC--DNS解析--结束--");

            // Addresses are tried in resolution order. If there are three and the first two
            // refuse, the loop moves on and returns after the third connects.
            for (int i = 0; i < dnsLookAddr.length; i++)
            {
                // Each attempt gets a fresh unconnected socket, attached to the connection by
                // opening() before connecting.
                Socket sock = plain_sf.createSocket();
                
                customConn.opening(sock, target);
                try
                {
                    // 插桩点
                    StatisticsLog.debugLog("--SCC--建链--开始--, " + dnsLookAddr[i].getHostAddress());
                    manager.getEntry().connectStart = StatisticsUtil.nowMillis();
                    // Passing the resolved address text connects to that specific address without
                    // a second lookup; the 0 asks for any local port.
                    Socket hijackedSocket = plain_sf.connectSocket(sock, dnsLookAddr[i].getHostAddress(),
                            schm.resolvePort(target.getPort()), local, 0, params);
                    manager.getEntry().connectEnd = StatisticsUtil.nowMillis();
                    StatisticsLog.debugLog("--SCC--建链--结束--");
                    // The factory may return a different socket than it was given, so the
                    // connection is re-pointed at the one actually connected.
                    if (sock != hijackedSocket)
                    {
                        sock = hijackedSocket;
                        customConn.opening(sock, target);
                    }
                    // Applies socket options from params to the plain socket before any TLS layer
                    // is added.
                    prepareSocket(sock, context, params);
                    if (layered_sf != null)
                    {
                        StatisticsLog.debugLog("--SCC--TLS握手--开始--");
                        
                        manager.getEntry().secureConnStart = StatisticsUtil.nowMillis();
                        // The final true asks the layered socket to close the underlying socket
                        // when it is closed.
                        Socket layeredsock = layered_sf.createSocket(sock,
                                target.getHostName(),
                                schm.resolvePort(target.getPort()), true);
                        manager.getEntry().secureConnEnd = StatisticsUtil.nowMillis();
                        StatisticsLog.debugLog("--SCC--TLS握手--结束--");
                        
                        if (layeredsock != sock)
                        {
                            customConn.opening(layeredsock, target);
                        }
                        // Whether the connection counts as secure is decided by the scheme's own
                        // factory on the final socket.
                        customConn.openCompleted(
                                sf.isSecure(layeredsock), params);
                        return;
                    }
                    customConn.openCompleted(
                            sf.isSecure(sock), params);
                    return;
                }
                catch (SocketException ex)
                {
                    // On any address but the last, a SocketException is dropped and the next
                    // address is tried; connectStart is restamped on each attempt, so the recorded
                    // connect time is that of the last attempt.
                    if (i == dnsLookAddr.length - 1)
                    {
                        ConnectException hijackeEx;
                        if (ex instanceof ConnectException)
                        {
                            hijackeEx = (ConnectException) ex;
                        }
                        else
                        {
                            // A non-connect SocketException is wrapped, so after the last address
                            // the caller always gets HttpHostConnectException. Other IOExceptions,
                            // such as handshake failures, are not caught and end the loop at once.
                            hijackeEx = new ConnectException(ex.getMessage());
                        }
                        throw new HttpHostConnectException(target, hijackeEx);
                    }
                }
                catch (ConnectTimeoutException ex)
                {
                    // A timeout on the last address is rethrown as is; earlier timeouts fall
                    // through to the next address.
                    if (i == dnsLookAddr.length - 1)
                    {
                        throw ex;
                    }
                }
            }
        }
    }
}
