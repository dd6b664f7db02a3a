/*
 * Runs dnsjava lookups for one host, turns the answers into text, and collects any A-record
 * addresses into a list the caller supplies. resolve issues three queries in a fixed order (CNAME,
 * then A, then NS), each through queryRecords, and joins the trimmed results with newlines. Only
 * the last query also appends the addresses of the default resolver's servers.
 */
package com.mivaro.statistics.tools.netcheck;

import java.net.InetAddress;
import java.util.List;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

/**
 * 根据DNS通过网接获取IP及别名
 */
public final class DnsResolver {
	
	private static DnsResolver instance;

	public static DnsResolver getInstance() {
		if (instance == null) {
			instance = new DnsResolver();
		}
		return instance;
	}
	
	/**
	 * 查询主机记录
	 */
	private static String queryRecords(String hostname, int type, List<InetAddress> hostAddr, boolean printServers) {
		// On failure the method returns a single line such as "host A  error: <message>". Any
		// exception, including a failed cast of the default resolver, replaces the whole text, but
		// addresses already added to hostAddr stay in the list.
		StringBuilder sb = new StringBuilder();
		try {
			Lookup lookup = new Lookup(hostname, type);
			lookup.run();
			// A result of 0 is Lookup.SUCCESSFUL. Each answer becomes one text line, and only
			// ARecord answers add an address.
			if (lookup.getResult() == 0) {
				for (Record rec : lookup.getAnswers()) {
					sb.append(rec.toString()).append("\n");
					if (rec instanceof ARecord) {
						hostAddr.add(((ARecord) rec).getAddress());
					}
				}
			} else {
				sb.append(hostname).append(" ")
						.append(Type.string(type))
						.append("  error: ").append(lookup.getErrorString()).append("\n");
			}
			
			if (printServers) {
				Resolver[] servers = ((ExtendedResolver) Lookup.getDefaultResolver()).getResolvers();
				sb.append("DNS IP:");
				for (Resolver server : servers) {
					SimpleResolver sa = (SimpleResolver) server;
					sb.append('\n').append(sa.getAddress().toString());
				}
			}
			lookup.setCache(null);
		} catch (TextParseException e1) {
			return hostname + " " + Type.string(type) + "  error: " + e1.getMessage();
		} catch (Throwable e) {
			return hostname + " " + Type.string(type) + "  error: " + e.getMessage();
		}
		return sb.toString();
	}

	/**
	 * 根据DNS通过网接获取IP及别名
	 */
	public static String resolve(String hostname, List<InetAddress> tempList) {
		// 记录类型: 5 = CNAME, 1 = A, 2 = NS
		return queryRecords(hostname, 5, tempList, false).trim()+"\n"
				+ queryRecords(hostname, 1, tempList, false).trim()+"\n"
				+ queryRecords(hostname, 2, tempList, true).trim();
	}
}
