/*
 * Runs one diagnostic for a host and stores each text result on the DiagnosticEntry. It does a DNS
 * lookup first, then a traceroute and a ping when any address is known. Afterwards the entry is
 * handed on according to its runtime type. This happens even when the diagnostics threw, so the
 * entry is passed with whatever fields were set.
 */
package com.mivaro.statistics.tools.netcheck;

import android.content.Context;

import com.mivaro.statistics.CloudytraceStatisticsProcessor;
import com.mivaro.statistics.beans.CustomEntry;
import com.mivaro.statistics.beans.DiagnosticEntry;
import com.mivaro.statistics.beans.ExceptionStatBean;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.statistics.tools.SocketInstrumentation;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络探测任务
 */
public final class NetCheckTask implements Runnable {
	
	private Context context;
	
	private String host;
	
	private String taskId;
	
	private DiagnosticEntry entry;
	
	public NetCheckTask(Context context, DiagnosticEntry entry, String host) {
		this.context = context;
		this.host = host;
		this.entry = entry;
	}
	
	public final void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	@Override
	public final void run() {
		try {
			long start = StatisticsUtil.nowMillis();
			
			// DNS
			List<InetAddress> srcHostAddrList = new ArrayList<InetAddress>();
			// Fills srcHostAddrList with A-record addresses. The returned text holds all three
			// query sections.
			String dns = DnsResolver.getInstance().resolve(host, srcHostAddrList);
			entry.setDnsValue(dns);
			
			InetAddress[] addrs = new InetAddress[0];
			// When DNS gave no A records, the code falls back to the system resolver. If that also
			// fails, addrs stays empty and both traceroute and ping are skipped.
			if(srcHostAddrList.size() > 0) {
				addrs = srcHostAddrList.toArray(new InetAddress[srcHostAddrList.size()]);
			}else {
				try {
					addrs = InetAddress.getAllByName(host);
				} catch (UnknownHostException e) {
					StatisticsLog.logError("netcheck reslove hostName, " + e.getMessage());
				}
			}
			
			if(addrs != null && addrs.length > 0) {
				// Traceroute
				
				String trace = Traceroute.getInstance().trace(context, addrs);
				entry.setTracerouteValue(trace.trim());
				
				// PING
				String ping = Ping.getInstance().ping(host);
				entry.setPingValue(ping.trim());
			}
			
			long wait = StatisticsUtil.nowMillis() - start;
			StatisticsLog.debugLog("net check task spend time: " + wait + "ms, id: " + taskId);
			StatisticsLog.debugLog("\nDnsValue ===>>"+entry.getDnsValue());
			StatisticsLog.debugLog("\nTracerouteValue===>>"+entry.getTracerouteValue());
			StatisticsLog.debugLog("\nPingValue===>>"+entry.getPingValue());
		} catch (Exception e) {
			StatisticsLog.logError("net check task failed, id: " + taskId + ", " + e.getMessage());
		}
		
		// Only the first matching type is handled. An entry of none of these types is left as it
		// is.
		if(entry instanceof HttpInformationEntry) {
			SNInstrumentation.SyncHttpList((HttpInformationEntry) entry);
		}else if(entry instanceof ExceptionStatBean) {
			SocketInstrumentation.syncList((ExceptionStatBean) entry);
		}else if(entry instanceof CustomEntry) {
			CustomEntry custom = (CustomEntry) entry;
			String customName = custom.getCustomName();
			Map<String, String> map = new HashMap<String, String>();
			// A CustomEntry is reported under category "info" with the keys url, ping, dns,
			// tracert and code. A step that was skipped or failed contributes whatever its getter
			// returns.
			map.put("url", custom.getRequestHostUrl());
			map.put("ping", custom.getPingValue());
			map.put("dns", custom.getDnsValue());
			map.put("tracert", custom.getTracerouteValue());
			map.put("code", custom.getExceptionCode());
			CloudytraceStatisticsProcessor.setCustomData("info", customName, map, true);
		}
	}

}
