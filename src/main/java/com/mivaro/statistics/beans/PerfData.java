/*
 * Immutable performance mark whose six parts are all preformatted strings. toString joins them
 * with '|' in the order event time, duration, begin, end, teardown and type, and it neither
 * computes nor checks the duration.
 */
package com.mivaro.statistics.beans;

/**
 * 性能打点数据
 */
public final class PerfData {
    private final String eventTime;
    private final String duration;
    private final String beginTime;
    private final String endTime;
    private final String teardownTime;
    private final String type;

    public PerfData(String eventTime, String duration, String beginTime, String endTime, String teardownTime,
                    String type) {
        this.eventTime = eventTime;
        this.duration = duration;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.teardownTime = teardownTime;
        this.type = type;
    }

    @Override
    public final String toString() {
        return eventTime + "|" + duration + "|" + beginTime + "|" + endTime + "|" + teardownTime + "|" + type;
    }
}
