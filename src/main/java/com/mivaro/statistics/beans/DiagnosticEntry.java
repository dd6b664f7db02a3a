/*
 * Contract for a request entry that a network diagnosis reads from, through its host URL and
 * exception code, and writes ping, DNS and traceroute results back into.
 */
package com.mivaro.statistics.beans;

/**
 * description: 网络诊断实体
 */

public interface DiagnosticEntry {

    boolean ignoreInterval();

    String getRequestHostUrl();

    String getExceptionCode();

    void setTracerouteValue(String tracerouteValue);

    void setPingValue(String pingValue);

    void setDnsValue(String dnsValue);

    String getTracerouteValue();

    String getPingValue();

    String getDnsValue();

}
