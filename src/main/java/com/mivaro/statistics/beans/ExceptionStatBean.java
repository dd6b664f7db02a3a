/*
 * Records a failed socket call and also acts as a DiagnosticEntry, so the same object can carry
 * ping, DNS and traceroute results for its remote host. toString then emits nine fields joined by
 * '|', with the exception text and the three results base64-encoded.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.StatisticsUtil;

/**
 * Socket 异常数据，可带网络诊断结果
 */
public final class ExceptionStatBean implements ReportableData, DiagnosticEntry {
    private String traceId = "";
    private String remoteAddress = "";
    private String time = "";
    private String exceptionCode = "";
    private String exceptionName = "";
    private String exceptionInfo = "";
    private String pingValue = "";
    private String dnsValue = "";
    private String tracerouteValue = "";

    public final void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public final void setRemoteAddress(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final void setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public final void setExceptionName(String exceptionName) {
        this.exceptionName = exceptionName;
    }

    public final void setExceptionInfo(String exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    @Override
    public boolean ignoreInterval() {
        // False keeps these entries under the per-host interval limit that CustomEntry opts out
        // of.
        return false;
    }

    /**
     * 远端地址（"主机/IP:端口" 或 "主机:端口"）转为 http 地址，供诊断取主机名
     */
    @Override
    public String getRequestHostUrl() {
        String address = remoteAddress == null ? "" : remoteAddress;
        int slash = address.indexOf('/');
        if (slash > 0) {
            // The slash form needs a ':' after the slash, because lastIndexOf would return -1 and
            // substring(-1) throws StringIndexOutOfBoundsException.
            address = address.substring(0, slash) + address.substring(address.lastIndexOf(':'));
        } else if (slash == 0) {
            address = address.substring(1);
        }
        return "http://" + address;
    }

    @Override
    public String getExceptionCode() {
        return exceptionCode;
    }

    @Override
    public void setTracerouteValue(String tracerouteValue) {
        this.tracerouteValue = tracerouteValue;
    }

    @Override
    public void setPingValue(String pingValue) {
        this.pingValue = pingValue;
    }

    @Override
    public void setDnsValue(String dnsValue) {
        this.dnsValue = dnsValue;
    }

    @Override
    public String getTracerouteValue() {
        return tracerouteValue;
    }

    @Override
    public String getPingValue() {
        return pingValue;
    }

    @Override
    public String getDnsValue() {
        return dnsValue;
    }

    @Override
    public final String toString() {
        // Only the four free-text values are encoded; traceId, address, time, code and name are
        // joined raw.
        return traceId + "|" + remoteAddress + "|" + time + "|" + exceptionCode + "|" + exceptionName + "|"
                + StatisticsUtil.base64Encode(exceptionInfo) + "|" + StatisticsUtil.base64Encode(pingValue) + "|"
                + StatisticsUtil.base64Encode(dnsValue) + "|" + StatisticsUtil.base64Encode(tracerouteValue);
    }
}
