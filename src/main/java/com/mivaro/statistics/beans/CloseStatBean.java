/*
 * Times a socket close. Callers mark the start and the end, and toString emits traceId plus both
 * times converted by StatisticsUtil.toServerTime.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.StatisticsUtil;

/**
 * Socket 存续数据：从创建到关闭的时间
 */
public final class CloseStatBean implements ReportableData {
    private String traceId = "";
    /**
     * Both times stay 0 until marked, and 0 is still passed through toServerTime.
     */
    private long closeStart;
    private long closeEnd;

    public final void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public final void markCloseStart() {
        closeStart = StatisticsUtil.nowMillis();
    }

    public final void markCloseEnd() {
        closeEnd = StatisticsUtil.nowMillis();
    }

    @Override
    public final String toString() {
        return traceId + "|" + StatisticsUtil.toServerTime(closeStart) + "|" + StatisticsUtil.toServerTime(closeEnd);
    }
}
