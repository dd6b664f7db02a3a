/*
 * Times one socket read or write and counts its bytes. Callers mark the start and end around the
 * call and set the count, and toString emits traceId, kind, both times and the count.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.StatisticsUtil;

import java.util.Locale;

/**
 * Socket 一次读或写：耗时与字节数
 */
public final class IoRecord implements ReportableData {
    private final String traceId;
    private final IoType type;
    private long start;
    private long end;
    private int byteCount;

    public IoRecord(String traceId, IoType type) {
        this.traceId = traceId;
        this.type = type;
    }

    public final void markStart() {
        start = StatisticsUtil.nowMillis();
    }

    public final void markEnd() {
        end = StatisticsUtil.nowMillis();
    }

    public final void setByteCount(int byteCount) {
        this.byteCount = byteCount;
    }

    @Override
    public final String toString() {
        // Locale.ROOT keeps the kind as read or write under every device locale. The type must not
        // be null.
        return traceId + "|" + type.name().toLowerCase(Locale.ROOT) + "|" + StatisticsUtil.toServerTime(start) + "|"
                + StatisticsUtil.toServerTime(end) + "|" + byteCount;
    }

    public enum IoType {
        READ,
        WRITE
    }
}
