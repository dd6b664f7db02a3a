/*
 * Implements DiagnosticEntry for on-demand checks. It supplies the host URL and takes ping, DNS
 * and traceroute results through setters. The results start as empty strings, so unset results
 * read as "" rather than null.
 */
package com.mivaro.statistics.beans;

/**
 * 按需发起的网络诊断：诊断结果以自定义数据上报
 */
public final class CustomEntry implements DiagnosticEntry {
    private final String customName;
    private final String requestHostUrl;
    /**
     * Final and empty, so getExceptionCode returns "" for every instance.
     */
    private final String exceptionCode = "";
    private String pingValue = "";
    private String dnsValue = "";
    private String tracerouteValue = "";

    /**
     * @param customName     自定义数据名称
     * @param requestHostUrl 需诊断的地址
     */
    public CustomEntry(String customName, String requestHostUrl) {
        this.customName = customName;
        this.requestHostUrl = requestHostUrl;
    }

    public final String getCustomName() {
        return customName;
    }

    /**
     * 按需诊断不受半小时内同一主机只诊断一次的限制
     */
    @Override
    public boolean ignoreInterval() {
        return true;
    }

    @Override
    public String getRequestHostUrl() {
        return requestHostUrl;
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
}
