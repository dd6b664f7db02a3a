/*
 * Times one socket connect. The instance is filled by setters and two mark calls, then serialized
 * as traceId, remote address and the two converted times.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.StatisticsUtil;

/**
 * Socket 连接数据：连接耗时与远端地址
 */
public final class ConnectionStatBean implements ReportableData {
    private String traceId = "";
    private String remoteAddress = "";
    /**
     * Each mark overwrites its time with StatisticsUtil.nowMillis, so a repeated connect attempt
     * keeps only the latest start or end.
     */
    private long connectStart;
    private long connectEnd;

    public final String getTraceId() {
        return traceId;
    }

    public final void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public final String getRemoteAddress() {
        return remoteAddress;
    }

    public final void setRemoteAddress(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public final void markConnectStart() {
        connectStart = StatisticsUtil.nowMillis();
    }

    public final void markConnectEnd() {
        connectEnd = StatisticsUtil.nowMillis();
    }

    @Override
    public final String toString() {
        return traceId + "|" + remoteAddress + "|" + StatisticsUtil.toServerTime(connectStart) + "|"
                + StatisticsUtil.toServerTime(connectEnd);
    }
}
