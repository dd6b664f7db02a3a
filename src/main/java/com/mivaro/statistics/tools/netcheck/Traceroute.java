/*
 * Builds a text route report by calling Ping.run once per TTL, from 1 up to MAX_HOPS, against the
 * first resolved address. Each hop's address is taken from the From line of the single-packet ping
 * output, or is '*' when none appears. The loop stops when the ping process cannot be launched,
 * when the hop is the target, or when a reply arrives with no TTL-exceeded message.
 */
package com.mivaro.statistics.tools.netcheck;

import android.content.Context;

import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 路由跟踪：以递增的 TTL 逐跳 ping 目标，记录每一跳的地址，到达目标或满 30 跳为止
 */
public final class Traceroute {

    private static final int MAX_HOPS = 30;

    /**
     * Captures the token after 'From' or 'from' up to a space or colon; for 'From hop1 icmp_seq=1
     * Time to live exceeded', group 1 is 'hop1'.
     */
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^ :]+)");

    private static Traceroute instance;

    public static synchronized Traceroute getInstance() {
        if (instance == null) {
            instance = new Traceroute();
        }
        return instance;
    }

    /**
     * 跟踪到第一个地址的路由
     */
    public final String trace(Context context, InetAddress[] addresses) {
        // addresses must hold at least one entry; only the first is traced.
        String target = addresses[0].getHostAddress();
        StringBuilder sb = new StringBuilder("traceroute to ").append(target).append('\n');
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            String output = Ping.run(new String[]{"ping", "-c", "1", "-w", "2", "-t", String.valueOf(ttl), target});
            // Matches the text Ping.run returns when the ping process cannot be started, in which
            // case further hops would fail the same way.
            if (output.startsWith("ping error")) {
                sb.append(output).append('\n');
                break;
            }
            Matcher matcher = FROM.matcher(output);
            String hop = matcher.find() ? matcher.group(1) : "*";
            sb.append(ttl).append("  ").append(hop).append('\n');
            // Besides reaching the target, output with ' 0% packet loss' and no 'Time to live
            // exceeded' means the echo got its answer, so tracing ends even if no From line was
            // printed.
            if (hop.equals(target) || (output.contains(" 0% packet loss") && !output.contains("Time to live exceeded"))) {
                break;
            }
        }
        return sb.toString();
    }
}
