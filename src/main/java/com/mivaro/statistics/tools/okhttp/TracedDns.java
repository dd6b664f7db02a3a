/*
 * Wraps an okhttp3 Dns so a lookup made while a request is tracked on the current thread stamps
 * dnsStart and dnsEnd on that request's record and hands it the resolved addresses. With no
 * tracked request, the call goes straight to the delegate and nothing is recorded.
 */
package com.mivaro.statistics.tools.okhttp;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * okhttp3 的 DNS 装饰者：记录当前采集记录的 DNS 解析起止时间及服务器 IP（okhttp2 见 TracingNetwork）
 */
public final class TracedDns implements Dns {

    private final Dns delegate;

    public TracedDns() {
        this(null);
    }

    /**
     * @param delegate 实际解析用的 Dns，为 null 时用系统解析
     */
    public TracedDns(Dns delegate) {
        this.delegate = delegate == null ? Dns.SYSTEM : delegate;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (RequestTracker.hasNoCurrent()) {
            return delegate.lookup(hostname);
        }
        HttpInformationEntry entry = RequestTracker.getCurrent().getEntry();
        entry.dnsStart = StatisticsUtil.nowMillis();
        StatisticsLog.debugLog("okhttp3 DNS Start, " + hostname);
        // If the delegate throws UnknownHostException, the exception propagates with dnsStart
        // already written and dnsEnd and the server IP left unset.
        List<InetAddress> addresses = delegate.lookup(hostname);
        entry.dnsEnd = StatisticsUtil.nowMillis();
        // Called after dnsEnd is taken, so the measured resolution time excludes storing the
        // addresses.
        entry.setServerIP(addresses, entry);
        return addresses;
    }
}
