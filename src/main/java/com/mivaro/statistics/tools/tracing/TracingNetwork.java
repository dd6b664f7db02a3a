/*
 * Each resolution reads its entry from RequestTracker.getCurrent(), so the tracker must already
 * hold the request being resolved when OkHttp asks for addresses.
 */
package com.mivaro.statistics.tools.tracing;

import com.squareup.okhttp.internal.Network;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsUtil;
import com.mivaro.statistics.tools.okhttp.RequestTracker;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 装饰者，记录网络请求时DNS解析的起止时间及服务器IP
 */
public final class TracingNetwork implements Network {

	public TracingNetwork(Network network) {
		this.network = network;
	}

	Network network;

	@Override
	public final InetAddress[] resolveInetAddresses(String host) throws UnknownHostException {
		HttpInformationEntry entry = RequestTracker.getCurrent().getEntry();
		entry.dnsStart = StatisticsUtil.nowMillis();
		StatisticsLog.debugLog("SNNetwork DNS Start, " + host);
		// If the wrapped lookup throws UnknownHostException, the exception propagates with
		// dnsStart set, while dnsEnd and the server IP are left unchanged.
		InetAddress[] address = network.resolveInetAddresses(host);
		entry.dnsEnd = StatisticsUtil.nowMillis();
		entry.setServerIP(address, entry);
		StatisticsLog.debugLog("SNNetwork DNS End");
		return address;
	}
}
