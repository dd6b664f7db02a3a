/*
 * Socket subclass that forwards every overridden operation to a wrapped delegate socket. When
 * StatisticsUtil.needSocketData() is true at construction, it also records connection statistics
 * around that delegate. Instrumented instances create a ConnectionStatBean and a CloseStatBean
 * that share one trace id, time connect and close, and wrap the streams in tracing streams tied to
 * the connection bean. Failures become ExceptionStatBean records. Every record goes through
 * syncList into the shared SNInstrumentation.mSocketList, which sends handler message 9 once the
 * list grows past 100 entries.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.agent.annotation.TraceConstructor;
import com.mivaro.statistics.beans.CloseStatBean;
import com.mivaro.statistics.beans.ConnectionStatBean;
import com.mivaro.statistics.beans.ExceptionStatBean;
import com.mivaro.statistics.beans.ReportableData;
import com.mivaro.statistics.tools.io.TracingInputStream;
import com.mivaro.statistics.tools.io.TracingOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

/**
 * 模拟Socket采集数据：主要核心方法，无需主动使用
 */
public class SocketInstrumentation extends Socket {

    /**
     * Fixed at construction. When false, every method is a plain pass-through and the stat beans
     * and trace id stay null.
     */
    private boolean instrumented = false;

    /**
     * The superclass state comes from Socket's no-argument constructor and is never connected
     * here, so every overridden method acts on this delegate instead.
     */
    protected Socket socket;

    /**
     * One id per wrapper, copied into the connect, close and exception records and into the stream
     * wrappers so they can be matched.
     */
    private String traceId;

    /**
     * Reused by the constructors and by each later connect call. Each new attempt overwrites its
     * timestamps, and it is queued again after each success.
     */
    private ConnectionStatBean connectData;

    /**
     * Its start is marked in the constructors and its end in close.
     */
    private CloseStatBean closeData;

    public SocketInstrumentation(String hostname, int port) throws IOException {
        this(hostname, port, null, 0);
    }

    public SocketInstrumentation(String hostname, int port, InetAddress localAddress,
                                 int localPort) throws IOException {
        // The flag is read once here, so a later change in needSocketData does not affect this
        // instance.
        if (!StatisticsUtil.needSocketData()) {
            this.socket = new Socket(hostname, port, localAddress, localPort);
        } else {
            this.instrumented = true;

            this.traceId = StatisticsUtil.buildDeviceKey();

            this.connectData = new ConnectionStatBean();
            this.closeData = new CloseStatBean();

            this.connectData.setTraceId(this.traceId);
            this.closeData.setTraceId(this.traceId);

            // The close start is marked before connecting, so the close span begins before the
            // connection attempt.
            this.closeData.markCloseStart();

            this.connectData.markConnectStart();
            // On failure, the exception is recorded from connectData, whose remote address has not
            // been set yet. An IOException carrying only the original message is thrown, without
            // the original as cause, and connectData is not queued.
            try {
                this.socket = new Socket(hostname, port, localAddress, localPort);
            } catch (Exception e) {
                collectException(e, this.connectData);
                throw new IOException("connect " + this.socket + ", e: " + e.getMessage());
            }
            this.connectData.markConnectEnd();
            // The address is stored as host:port text; for example, a host name and port 443
            // become name:443.
            this.connectData.setRemoteAddress(hostname + ":" + port);
            syncList(this.connectData);
        }
    }

    public SocketInstrumentation(InetAddress ipAddress, int port) throws IOException {
        this(ipAddress, port, null, 0);
    }

    /**
     * Same flow as the host-name constructor. The remote address text is InetAddress.toString()
     * (host name, slash, literal address) followed by :port.
     */
    public SocketInstrumentation(InetAddress ipAddress, int port, InetAddress localAddress,
                                 int localPort) throws IOException {
        if (!StatisticsUtil.needSocketData()) {
            this.socket = new Socket(ipAddress, port, localAddress, localPort);
        } else {
            this.instrumented = true;

            this.traceId = StatisticsUtil.buildDeviceKey();

            this.connectData = new ConnectionStatBean();
            this.closeData = new CloseStatBean();

            this.connectData.setTraceId(this.traceId);
            this.closeData.setTraceId(this.traceId);

            this.closeData.markCloseStart();

            this.connectData.markConnectStart();
            try {
                this.socket = new Socket(ipAddress, port, localAddress, localPort);
            } catch (Exception e) {
                collectException(e, this.connectData);
                throw new IOException("connect " + this.socket + ", e: " + e.getMessage());
            }
            this.connectData.markConnectEnd();
            this.connectData.setRemoteAddress(ipAddress + ":" + port);
            syncList(this.connectData);
        }
    }

    /**
     * Wraps an existing socket and rejects null up front. No connect timing or remote address is
     * recorded, since the socket arrives already created; only the close start is marked.
     */
    public SocketInstrumentation(Socket socket) {
        if (socket == null) {
            throw new IllegalArgumentException("socket is not set null");
        }

        if (!StatisticsUtil.needSocketData()) {
            this.socket = socket;
        } else {
            this.instrumented = true;

            this.socket = socket;

            this.traceId = StatisticsUtil.buildDeviceKey();

            this.connectData = new ConnectionStatBean();
            this.closeData = new CloseStatBean();

            this.connectData.setTraceId(this.traceId);
            this.closeData.setTraceId(this.traceId);

            this.closeData.markCloseStart();
        }
    }

    /**
     * Builds an exception record from the connection bean's trace id and remote address, plus the
     * current time, an exception code, the exception's simple class name and its toString text.
     * The record is queued only when needNetCheck returns false for it.
     */
    public static void collectException(Exception exception, ConnectionStatBean connectionStat) {
        ExceptionStatBean bean = new ExceptionStatBean();
        bean.setTraceId(connectionStat.getTraceId());
        bean.setRemoteAddress(connectionStat.getRemoteAddress());
        bean.setTime(StatisticsUtil.currentTimeText());
        bean.setExceptionCode(StatisticsUtil.exceptionCode(exception));
        bean.setExceptionName(exception.getClass().getSimpleName());
        bean.setExceptionInfo(exception.toString());
        if (!StatisticsUtil.needNetCheck(bean)) {
            syncList(bean);
        }
    }

    @TraceConstructor
    public static Socket init(String host, int port) throws IOException {
        return new SocketInstrumentation(host, port);
    }

    @TraceConstructor
    public static Socket init(String host, int port, InetAddress localAddress,
                              int localPort) throws IOException {
        return new SocketInstrumentation(host, port, localAddress, localPort);
    }

    @TraceConstructor
    public static Socket init(InetAddress host, int port) throws IOException {
        return new SocketInstrumentation(host, port);
    }

    @TraceConstructor
    public static Socket init(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
        return new SocketInstrumentation(host, port, localAddress, localPort);
    }

    /**
     * Null is ignored. The size is read and the item added under the list's lock, but the handler
     * message is sent after the lock is released. For example, with 100 queued items this add
     * makes 101 and sends message 9, and every further add while the list stays above 100 sends it
     * again.
     */
    public static void syncList(ReportableData data) {
        if (data == null) {
            return;
        }
        int size = 0;
        synchronized (SNInstrumentation.mSocketList) {
            size = SNInstrumentation.mSocketList.size();
            SNInstrumentation.mSocketList.add(data);
            size += 1;
        }
        StatisticsLog.debugLog("Socket..DataBean...syncList: " + data);
        if (size > 100) {
            StatisticsService.getInstance().getHandler().sendEmptyMessage(9);
        }
    }

    /**
     * Binding is forwarded with no statistics, even on instrumented instances.
     */
    @Override
    public void bind(SocketAddress localAddr) throws IOException {
        this.socket.bind(localAddr);
    }

    /**
     * An instrumented close marks the end before closing the delegate. If the delegate throws, an
     * IOException with only its message is raised and nothing is queued. Each successful call
     * queues the same closeData bean again.
     */
    @Override
    public synchronized void close() throws IOException {
        if (!this.instrumented) {
            this.socket.close();
        } else {
            this.closeData.markCloseEnd();
            try {
                this.socket.close();
            } catch (Exception e) {
                throw new IOException("close " + this.socket + ", e: " + e.getMessage());
            }

            syncList(this.closeData);
        }
    }

    /**
     * The start mark overwrites any earlier timing in connectData. On success, the end is marked
     * and, for a non-null address, its toString becomes the remote address. On failure, an
     * exception record is queued and an IOException with only the message is thrown, leaving
     * connectData unqueued.
     */
    @Override
    public void connect(SocketAddress remoteAddr) throws IOException {
        if (!this.instrumented) {
            this.socket.connect(remoteAddr);
        } else {
            this.connectData.markConnectStart();
            try {
                this.socket.connect(remoteAddr);
                this.connectData.markConnectEnd();

                if (remoteAddr != null) {
                    this.connectData.setRemoteAddress(remoteAddr.toString());
                }
            } catch (Exception e) {
                collectException(e, this.connectData);
                throw new IOException("connect " + this.socket + ", e: " + e.getMessage());
            }
            syncList(this.connectData);
        }
    }

    /**
     * Same as connect(SocketAddress), with the timeout passed through to the delegate.
     */
    @Override
    public void connect(SocketAddress remoteAddr, int timeout) throws IOException {
        if (!this.instrumented) {
            this.socket.connect(remoteAddr, timeout);
        } else {
            this.connectData.markConnectStart();
            try {
                this.socket.connect(remoteAddr, timeout);
                this.connectData.markConnectEnd();

                if (remoteAddr != null) {
                    this.connectData.setRemoteAddress(remoteAddr.toString());
                }
            } catch (Exception e) {
                collectException(e, this.connectData);
                throw new IOException("connect " + this.socket + ", e: " + e.getMessage());
            }
            syncList(this.connectData);
        }
    }

    /**
     * Returns the delegate's channel, which is null unless the delegate was created from a
     * SocketChannel.
     */
    @Override
    public SocketChannel getChannel() {
        return this.socket.getChannel();
    }

    @Override
    public InetAddress getInetAddress() {
        return this.socket.getInetAddress();
    }

    /**
     * Each call returns a new TracingInputStream around the delegate's stream; all of them share
     * connectData and the trace id.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        if (!this.instrumented) {
            return this.socket.getInputStream();
        }
        return new TracingInputStream(this.socket.getInputStream(), this.connectData, this.traceId);
    }

    @Override
    public boolean getKeepAlive() throws SocketException {
        return this.socket.getKeepAlive();
    }

    @Override
    public InetAddress getLocalAddress() {
        return this.socket.getLocalAddress();
    }

    @Override
    public int getLocalPort() {
        return this.socket.getLocalPort();
    }

    @Override
    public SocketAddress getLocalSocketAddress() {
        return this.socket.getLocalSocketAddress();
    }

    @Override
    public boolean getOOBInline() throws SocketException {
        return this.socket.getOOBInline();
    }

    /**
     * Output counterpart of getInputStream: a new TracingOutputStream is built per call over the
     * same connectData and trace id.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        if (!this.instrumented) {
            return this.socket.getOutputStream();
        }
        return new TracingOutputStream(this.socket.getOutputStream(), this.connectData, this.traceId);
    }

    @Override
    public int getPort() {
        return this.socket.getPort();
    }

    /**
     * Locks this wrapper, not the delegate; the delegate's own synchronized method then locks the
     * delegate.
     */
    @Override
    public synchronized int getReceiveBufferSize() throws SocketException {
        return this.socket.getReceiveBufferSize();
    }

    @Override
    public SocketAddress getRemoteSocketAddress() {
        return this.socket.getRemoteSocketAddress();
    }

    @Override
    public boolean getReuseAddress() throws SocketException {
        return this.socket.getReuseAddress();
    }

    @Override
    public synchronized int getSendBufferSize() throws SocketException {
        return this.socket.getSendBufferSize();
    }

    @Override
    public int getSoLinger() throws SocketException {
        return this.socket.getSoLinger();
    }

    @Override
    public synchronized int getSoTimeout() throws SocketException {
        return this.socket.getSoTimeout();
    }

    @Override
    public boolean getTcpNoDelay() throws SocketException {
        return this.socket.getTcpNoDelay();
    }

    @Override
    public int getTrafficClass() throws SocketException {
        return this.socket.getTrafficClass();
    }

    /**
     * Status queries report the delegate's state; the unconnected superclass state is never
     * consulted.
     */
    @Override
    public boolean isBound() {
        return this.socket.isBound();
    }

    @Override
    public boolean isClosed() {
        return this.socket.isClosed();
    }

    @Override
    public boolean isConnected() {
        return this.socket.isConnected();
    }

    @Override
    public boolean isInputShutdown() {
        return this.socket.isInputShutdown();
    }

    @Override
    public boolean isOutputShutdown() {
        return this.socket.isOutputShutdown();
    }

    /**
     * Setters and shutdown calls go straight to the delegate, with no statistics recorded even on
     * instrumented instances.
     */
    @Override
    public void sendUrgentData(int oobdata) throws IOException {
        this.socket.sendUrgentData(oobdata);
    }

    @Override
    public void setKeepAlive(boolean keepAlive) throws SocketException {
        this.socket.setKeepAlive(keepAlive);
    }

    @Override
    public void setOOBInline(boolean oobinline) throws SocketException {
        this.socket.setOOBInline(oobinline);
    }

    @Override
    public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
        this.socket.setPerformancePreferences(connectionTime, latency, bandwidth);
    }

    @Override
    public synchronized void setReceiveBufferSize(int size) throws SocketException {
        this.socket.setReceiveBufferSize(size);
    }

    @Override
    public void setReuseAddress(boolean reuse) throws SocketException {
        this.socket.setReuseAddress(reuse);
    }

    @Override
    public synchronized void setSendBufferSize(int size) throws SocketException {
        this.socket.setSendBufferSize(size);
    }

    @Override
    public void setSoLinger(boolean on, int timeout) throws SocketException {
        this.socket.setSoLinger(on, timeout);
    }

    @Override
    public synchronized void setSoTimeout(int timeout) throws SocketException {
        this.socket.setSoTimeout(timeout);
    }

    @Override
    public void setTcpNoDelay(boolean on) throws SocketException {
        this.socket.setTcpNoDelay(on);
    }

    @Override
    public void setTrafficClass(int value) throws SocketException {
        this.socket.setTrafficClass(value);
    }

    @Override
    public void shutdownInput() throws IOException {
        this.socket.shutdownInput();
    }

    @Override
    public void shutdownOutput() throws IOException {
        this.socket.shutdownOutput();
    }

    /**
     * Shows the delegate's description, so the IOException messages built above describe the real
     * socket.
     */
    @Override
    public String toString() {
        return this.socket.toString();
    }
}
