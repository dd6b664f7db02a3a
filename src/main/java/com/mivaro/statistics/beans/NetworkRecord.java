/*
 * Holds timestamps for either one network request or one module load. Both uses share the same
 * fields: the module setters write into the DNS, connect, SSL and send fields, as the comment
 * below maps. The send-named setters shift their values (setSendStartMs stores endMs and stamps
 * key, setSendEndMs stores sendStartMs, setSendEndMsValue stores sendEndMs). Equality and hashing
 * use only the id. isInvalid/isValid check the timestamps before the record is used, and toString
 * writes every field pipe-separated.
 */
package com.mivaro.statistics.beans;

import android.text.TextUtils;

import com.mivaro.statistics.tools.StatisticsUtil;

public final class NetworkRecord {
    private String id;
    private String key;
    private String host, url;
    private long startMs;
    private long dnsStartMs;
    private long dnsEndMs;
    private long connectStartMs;
    private long connectEndMs;
    private long sslStartMs;
    private long sslEndMs;
    private long endMs;
    private long sendStartMs;
    private long sendEndMs;
    private int statusCode;
    private String errorInfo;

    /**
     * Host and url are assigned only by the other constructor and have no setters, so a record
     * built here always reports isInvalid() as true.
     */
    public NetworkRecord(String newId) {
        this.id = newId;
    }

    public NetworkRecord(String host, String url, long startMs, String id) {
        this.host = host;
        this.url = url;
        this.startMs = startMs;
        this.id = id;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public final void setDnsStartMs(long dnsStartMs) {
        this.dnsStartMs = dnsStartMs;
    }

    public final void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public final boolean isInvalid() {
        // A record is invalid when host or url is empty, when start and end are not both positive,
        // when exactly one side of a DNS, connect or SSL pair is negative, or when any end comes
        // before its start. Unset pairs are both 0 and pass; a DNS start of 5 with an end of 3
        // fails.
        return TextUtils.isEmpty(host) || TextUtils.isEmpty(url) || !((startMs > 0) & (endMs > 0))
                || ((dnsStartMs >= 0) ^ (dnsEndMs >= 0))
                || ((connectStartMs >= 0) ^ (connectEndMs >= 0))
                || ((sslStartMs >= 0) ^ (sslEndMs >= 0))
                || (dnsEndMs < dnsStartMs) || (connectEndMs < connectStartMs)
                || (sslEndMs < sslStartMs) || (endMs < startMs);
    }

    public final void setDnsEndMs(long dnsEndMs) {
        this.dnsEndMs = dnsEndMs;
    }

    public final void setConnectStartMs(long connectStartMs) {
        this.connectStartMs = connectStartMs;
    }

    public final void setConnectEndMs(long connectEndMs) {
        this.connectEndMs = connectEndMs;
    }

    public final void setSslStartMs(long sslStartMs) {
        this.sslStartMs = sslStartMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        NetworkRecord other = (NetworkRecord) obj;
        // Two records whose ids are both null are equal, which matches hashCode giving 0 for a
        // null id.
        if (id != null) {
            return id.equals(other.id);
        }
        return other.id == null;
    }

    public final void setSslEndMs(long sslEndMs) {
        this.sslEndMs = sslEndMs;
    }

    public final void setSendStartMs(long endMs) {
        // Besides storing endMs, this stamps key with the current time text. Until it runs, key is
        // null and toString writes "null" as the first field.
        this.endMs = endMs;
        this.key = StatisticsUtil.currentTimeText();
    }

    public final void setSendEndMs(long sendStartMs) {
        this.sendStartMs = sendStartMs;
    }

    @Override
    public final int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public final void setSendEndMsValue(long timeInMicro) {
        this.sendEndMs = timeInMicro;
    }

    // 模块加载打点（ModuleDataType）：与网络记录共用字段，toString 顺序即
    // 时间|模块名|地址|模块开始|http开始|http结束|json开始|json结束|转bean开始|转bean结束|模块结束|视图开始|视图结束|内存|省份

    public final void setHttpStart(long time) {
        this.dnsStartMs = time;
    }

    public final void setHttpEnd(long time) {
        this.dnsEndMs = time;
    }

    public final void setJsonStart(long time) {
        this.connectStartMs = time;
    }

    public final void setJsonEnd(long time) {
        this.connectEndMs = time;
    }

    public final void setJsonToBeanStart(long time) {
        this.sslStartMs = time;
    }

    public final void setJsonToBeanEnd(long time) {
        this.sslEndMs = time;
    }

    public final void setModuleEnd(long time) {
        // Going through setSendStartMs means the module end also stamps the time key.
        setSendStartMs(time);
    }

    public final void setViewStart(long time) {
        setSendEndMs(time);
    }

    public final void setViewEnd(long time) {
        setSendEndMsValue(time);
    }

    public final void setMemoryUsage(float memoryUsage) {
        // The float is cast to int, which truncates toward zero; for example 63.9 is stored as 63.
        this.statusCode = (int) memoryUsage;
    }

    public final void setProvinceName(String provinceName) {
        // The province name is stored in errorInfo, so toString writes it as the last field.
        this.errorInfo = provinceName;
    }

    public final boolean isValid() {
        return !isInvalid();
    }

    @Override
    public final String toString() {
        final StringBuffer sb = new StringBuffer(100);
        sb.append(key);
        sb.append("|").append(host);
        sb.append("|").append(url);
        sb.append("|").append(startMs);
        sb.append("|").append(dnsStartMs);
        sb.append("|").append(dnsEndMs);
        sb.append("|").append(connectStartMs);
        sb.append("|").append(connectEndMs);
        sb.append("|").append(sslStartMs);
        sb.append("|").append(sslEndMs);
        sb.append("|").append(endMs);
        sb.append("|").append(sendStartMs);
        sb.append("|").append(sendEndMs);
        sb.append("|").append(statusCode);
        // An empty or null error or province is written as "0", so the last field is never empty.
        sb.append("|").append(TextUtils.isEmpty(errorInfo) ? "0" : errorInfo);
        return sb.toString();
    }
}
