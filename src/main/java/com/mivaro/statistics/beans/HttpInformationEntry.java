/*
 * Collects one HTTP request's measurements: URL, status, headers, size, exception details,
 * per-phase timestamps and network-diagnosis results. It writes them as one pipe-delimited line in
 * toString. The constructor takes a snapshot of shared state from the StatisticsService singleton:
 * the time-offset text (kept in a static field shared by all instances), the settings, the data
 * store, a device string, a random trace id and the start time. Callers then fill the phase
 * timestamps and call setFirstPkgEnd and setEndTime, which derive requestTime. toString compares
 * requestTime with the settings' HTTP latency to decide whether the phase timings and the request
 * header are written out or replaced by zeros.
 */
package com.mivaro.statistics.beans;

import android.text.TextUtils;

import com.mivaro.statistics.config.SdkSettings;
import com.mivaro.statistics.util.DeviceUtils;
import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.StatisticsUtil;

import java.net.InetAddress;
import java.util.List;
import java.util.UUID;

import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.SimpleResolver;

/**
 * Http 基础数据
 */

public class HttpInformationEntry implements DiagnosticEntry {
    private String requestHostUrl = "";         // 请求接口
    private String statusCode = "";             // http状态码
    private String responseHead = "";           // 响应头 信息
    private String responseLength = "";         // 返回内容大小
    private long requestTime;                  // 请求时间ms

    @Override
    public boolean ignoreInterval() {
        return false;
    }

    public int getMaaFast() {
        return maaFast;
    }

    public void setMaaFast(int maaFast) {
        this.maaFast = maaFast;
    }

    /**
     * Defaults to -1, and toString writes it as it is when it is never set.
     */
    private int maaFast = -1;

    private String exceptionCode = "";          // 异常码
    private String exceptionName = "";          // 异常名称
    private String exceptionInfo = "";          // 异常信息

    private String signalStrength = "";        //设备信号强度
    /**
     * The phase timestamps are epoch-style values in which 0 means "not recorded". toString writes
     * a phase only when its start is above 0 and its end is not before the start.
     */
    public long dnsStart = 0, dnsEnd = 0;      //dns解析开始、结束时间
    private long redirectStart = 0;  //重定向开始时间
    public long redirectEnd = 0;  //重定向结束时间
    public long connectStart = 0, connectEnd = 0;   //网络连接开始结束时间
    public long secureConnStart = 0, secureConnEnd = 0;   //安全连接开始结束时间
    public long sendStart = 0, sendEnd = 0;     //数据传送开始、结束时间
    public long firstPkgStart = 0;  //首包开始时间
    private long firstPkgEnd = 0;  //首包结束时间
    public long remainingPkgStart = 0, remainingPkgEnd = 0; //剩余包开始、结束时间
    private String requestHead = "";         // 请求头 信息
    private String pingValue = "", dnsValue = "", tracerouteValue = "";     //ping、dns、traceroute值
    private String hiroTraceId = "";             //hiro_trace_id
    private String PAGE_URL, hiroTraceType = "SDK";
    private long startTime;
    /**
     * This field is static, so each new instance overwrites it for every instance. getVerifyTime
     * and toString of older entries then use the latest offset text.
     */
    private static String differTime;
    SdkSettings settings;
    private StatisticStore configStore;
    private String serverIP = "";
    private String localDnsIP = "";


    public HttpInformationEntry() {
        // The offset is read before startTime is taken, and every later timestamp shift relies on
        // it.
        differTime = StatisticsService.getInstance().getDifferTime();
        startTime = StatisticsUtil.nowMillis();
        // The signalStrength field holds the CPU info string when the service's network state
        // equals CPU_INFO_STATE, and the device name otherwise.
        if (DeviceUtils.NetworkState.CPU_INFO_STATE.equals(StatisticsService.getInstance().networkState)) {
            this.signalStrength = StatisticsService.cpuInfo;
        } else {
            this.signalStrength = StatisticsService.deviceName;
        }
        // Removing the dashes leaves the 32 hex characters of a random UUID, which is used as the
        // trace id.
        hiroTraceId = UUID.randomUUID().toString().replace("-", "");
        this.settings = StatisticsService.getInstance().getSettings();
        configStore = StatisticsService.getInstance().getDataStore();
    }

    /**
     * 获取当前设置的 localDns IP
     */
    private static void resolveLocalDns(HttpInformationEntry data) {
        // Takes the first resolver of dnsjava's default ExtendedResolver as the local DNS server
        // and records the host address of its socket address.
        Resolver[] servers = ((ExtendedResolver) Lookup.getDefaultResolver()).getResolvers();
        if (servers != null && servers.length > 0) {
            Resolver localServer = servers[0];
            InetAddress address = ((SimpleResolver) localServer).getAddress().getAddress();
            String str = address == null ? null : address.getHostAddress();

            // An empty or missing address returns early and leaves the existing localDnsIP, which
            // is "" by default.
            if (TextUtils.isEmpty(str)) {
                return;
            }
            data.setLocalDnsIP(str);
        }
    }


    public String getPageUrl() {
        return PAGE_URL;
    }

    public void setPageUrl(String PAGE_URL) {
        this.PAGE_URL = PAGE_URL;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String status_code) {
        this.statusCode = status_code;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getResponseLength() {
        return responseLength;
    }

    public void setResponseLength(String length) {
        this.responseLength = length;
    }

    @Override
    public String getRequestHostUrl() {
        return requestHostUrl;
    }

    public void setRequestHostUrl(String host_url) {
        // After normalizing, any "|" is turned into "?" so the URL cannot add field separators to
        // toString's output; for example "a|b" becomes "a?b".
        String res = StatisticsUtil.normalizeUrl(host_url);
        if (res != null && res.contains("|")) {
            res = res.replace("|", "?");
        }
        this.requestHostUrl = res;
    }

    @Override
    public String getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(String code) {
        this.exceptionCode = code;
    }

    public void setExceptionName(String name) {
        this.exceptionName = name;
    }

    public String getExceptionInfo() {
        return exceptionInfo;
    }

    public void setExceptionInfo(String info) {
        this.exceptionInfo = info;
    }


    public String getExceptionName() {
        return exceptionName;
    }

    public String getResponseHead() {
        return responseHead;
    }

    public void setResponseHead(String head) {
        this.responseHead = head;
        // Headers longer than 500 characters are cut to their first 500 and marked with "END", so
        // the stored value has at most 503 characters.
        if (!TextUtils.isEmpty(this.responseHead) && this.responseHead.length() > 500) {
            this.responseHead = this.responseHead.substring(0, 500) + "END";
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long timestamp) {
        // The end time replaces requestTime only while requestTime differs from firstPkgEnd -
        // startTime. Example: with start 1000 and setFirstPkgEnd(1300), requestTime is 300;
        // setEndTime(2000) sees 300 == 300 and keeps it. With no first packet set, 0 differs from
        // -1000, so requestTime becomes 1000.
        if (requestTime != (firstPkgEnd - startTime)) {
            this.requestTime = (timestamp - startTime);
        }
    }

    public long getRedirectStart() {
        return redirectStart;
    }

    public void setRedirectStart(long redirectStart) {
        // Only the first non-zero value is kept, so later redirects do not move the start.
        if (this.redirectStart == 0) {
            this.redirectStart = redirectStart;
        }
    }

    public void setRequestHead(String requestHead) {
        this.requestHead = requestHead;
        if (!TextUtils.isEmpty(this.requestHead) && this.requestHead.length() > 500) {
            this.requestHead = this.requestHead.substring(0, 500) + "END";
        }
    }

    public String getSignalStrength() {
        return signalStrength;
    }

    /**
     * Copies the "pageUrl" value from the data store into the page URL. Nothing happens when there
     * is no store.
     */
    public void setPageInfo() {
        if (configStore != null) {
            setPageUrl(configStore.getString("pageUrl", ""));
        }
    }

    public String getLocalDnsIP() {
        return localDnsIP;
    }

    public void setLocalDnsIP(String localDnsIP) {
        this.localDnsIP = localDnsIP;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    @Override
    public String getTracerouteValue() {
        return tracerouteValue;
    }

    @Override
    public void setTracerouteValue(String tracerouteValue) {
        this.tracerouteValue = tracerouteValue;
    }

    @Override
    public String getPingValue() {
        return pingValue;
    }

    @Override
    public void setPingValue(String pingValue) {
        this.pingValue = pingValue;
    }

    @Override
    public String getDnsValue() {
        return dnsValue;
    }

    @Override
    public void setDnsValue(String dnsValue) {
        this.dnsValue = dnsValue;
    }

    public String getHiro_trace_id() {
        return hiroTraceId;
    }

    /**
     * Records the first resolved address as the server IP on the given entry, which need not be
     * this one, then resolves the local DNS on that same entry. The DNS lookup runs even when the
     * list is null or empty.
     */
    public void setServerIP(List<InetAddress> inets, HttpInformationEntry data) {
        if (inets != null && inets.size() > 0) {
            data.setServerIP(inets.get(0).getHostAddress());
        }
        resolveLocalDns(data);
    }

    /**
     * Array version of the list overload above, with the same first-address rule and the same DNS
     * step.
     */
    public void setServerIP(InetAddress[] inets, HttpInformationEntry data) {
        if (inets != null && inets.length > 0) {
            data.setServerIP(inets[0].getHostAddress());
        }
        resolveLocalDns(data);
    }

    public long getFirstPkgEnd() {
        return firstPkgEnd;
    }

    public void setFirstPkgEnd(long firstPkgEnd) {
        // requestTime is set from the first packet only when that packet comes after startTime;
        // the first-packet time itself is always stored.
        if (firstPkgEnd > startTime) {
            requestTime = (firstPkgEnd - startTime);
        }
        this.firstPkgEnd = firstPkgEnd;
    }

    public String getRequestHead() {
        return requestHead;
    }

    public long getVerifyTime(long time) {
        // A zero timestamp stays 0, so unset phases are still reported as 0.
        if (time == 0) {
            return 0;
        }
        // When differTime is not blank, the parsed offset is added; for example 1000 with "250"
        // gives 1250.
        if (!StatisticsUtil.isBlank(differTime) || time <= 0) {
            time += Long.valueOf(differTime);
        }
        return time;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The first field is the start time, shifted by the offset and then formatted.
        builder.append(StatisticsUtil.formatTime(getVerifyTime(startTime)));
        builder.append("|");
        builder.append(requestHostUrl);
        builder.append("|");
        builder.append(signalStrength);
        builder.append("|");
        builder.append(statusCode);
        builder.append("|");

        // This second separator leaves an empty field between the status code and the request
        // time.
        builder.append("|");
        builder.append(requestTime);
        builder.append("|");
        builder.append(responseLength);
        builder.append("|");
        builder.append(responseHead);
        builder.append("|");
        builder.append(exceptionCode);
        builder.append("|");
        builder.append(maaFast);
        builder.append("|");
        builder.append(exceptionName);
        builder.append("|");
        builder.append(StatisticsUtil.base64Encode(exceptionInfo));

        // "|0|0" fills the start/end pair of any phase that is not written.
        String keyPerfData = "|" + 0 + "|" + 0;
        // A request counts as slow when there are no settings or when requestTime exceeds
        // httpLatency. For example, with a latency of 1200, a request time of 1500 writes the
        // phase timings and the request header, while 800 writes only zero pairs and an empty
        // header field.
        boolean isNetSlowly = true;
        if (settings != null && requestTime <= settings.getHttpLatency()) {
            isNetSlowly = false;
        }

        if (isNetSlowly && dnsStart > 0 && dnsEnd >= dnsStart) {
            builder.append("|").append(getVerifyTime(dnsStart)).append("|").append(getVerifyTime(dnsEnd));
        } else {
            builder.append(keyPerfData);//域名解析耗时
        }

        if (isNetSlowly && redirectStart > 0 && redirectEnd >= redirectStart) {
            builder.append("|").append(getVerifyTime(redirectStart)).append("|").append(getVerifyTime(redirectEnd));
        } else {
            builder.append(keyPerfData);//重定向耗时
        }

        if (isNetSlowly) {
            boolean hasConn = connectStart > 0 && connectEnd >= connectStart;
            boolean hasSecure = secureConnStart > 0 && secureConnEnd >= secureConnStart;
            // When the connect phase started after the secure phase, the secure pair is dropped
            // and written as zeros.
            if (hasConn && hasSecure && connectStart > secureConnStart) {
                hasSecure = false;
            }

            if (hasConn) {
                builder.append("|").append(getVerifyTime(connectStart)).append("|").append(getVerifyTime(connectEnd));
            } else {
                builder.append(keyPerfData);//网络连接耗时
            }
            if (hasSecure) {
                builder.append("|").append(getVerifyTime(secureConnStart)).append("|").append(getVerifyTime(secureConnEnd));
            } else {
                builder.append(keyPerfData);//ssl证书加密耗时
            }
        } else {
            // Both paths append two pairs for connect and SSL, so the number of fields is the same
            // either way.
            builder.append(keyPerfData);
            builder.append(keyPerfData);
        }

        if (isNetSlowly && sendStart > 0 && sendEnd >= sendStart) {
            builder.append("|").append(getVerifyTime(sendStart)).append("|").append(getVerifyTime(sendEnd));
        } else {
            builder.append(keyPerfData);//数据传送耗时
        }

        if (isNetSlowly && firstPkgStart > 0 && firstPkgEnd >= firstPkgStart) {
            builder.append("|").append(getVerifyTime(firstPkgStart)).append("|").append(getVerifyTime(firstPkgEnd));
        } else {
            builder.append(keyPerfData);//首包耗时
        }

        if (isNetSlowly && remainingPkgStart > 0 && remainingPkgEnd >= remainingPkgStart) {
            builder.append("|").append(getVerifyTime(remainingPkgStart)).append("|").append(getVerifyTime(remainingPkgEnd));
        } else {
            builder.append(keyPerfData);//剩余包耗时
        }

        // The request header is encoded and written only for slow requests; fast ones keep an
        // empty field.
        if (isNetSlowly) {
            builder.append("|").append(StatisticsUtil.base64Encode(requestHead));
        } else {
            builder.append("|");//请求头
        }
        // The ping, DNS and traceroute results are always written encoded, followed by the trace
        // id.
        builder.append("|").append(StatisticsUtil.base64Encode(pingValue)).append("|").append(StatisticsUtil.base64Encode(dnsValue)).append("|").append(StatisticsUtil.base64Encode(tracerouteValue)).append("|").append(hiroTraceId);

        // The page URL and the "serverTime_offset" fields are added only when a data store exists,
        // so without one the line has fewer fields. An empty server time with an offset of "250"
        // gives "0_250".
        if (configStore != null) {
            builder.append("|").append(TextUtils.isEmpty(PAGE_URL) ? "" : PAGE_URL);
            String serverTime = configStore.getString("serverTime", "");
            builder.append("|").append(TextUtils.isEmpty(serverTime) ? "0" : serverTime).append("_").append(StatisticsUtil.isBlank(differTime) ? "0" : differTime);
        }
        // The server IP and the local DNS IP are always the last two fields.
        builder.append("|").append(serverIP).append("|").append(localDnsIP);

        return builder.toString();
    }

    /**
     * Always returns "SDK", the value set when the field is declared.
     */
    public String getHiro_trace_type() {
        return hiroTraceType;
    }

    /**
     * These return fixed key names, not data from this entry.
     */
    public String getHiro_trace_id_key() {
        return "hiro_trace_id";
    }

    public String getHiro_trace_type_key() {
        return "hiro_trace_type";
    }

    public String getSN_page_source() {
        return "sn_page_source";
    }
}
