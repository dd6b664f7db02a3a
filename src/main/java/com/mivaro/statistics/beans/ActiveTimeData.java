/*
 * Immutable foreground span, reported as its start and end values joined by '|'.
 */
package com.mivaro.statistics.beans;

/**
 * 一次前台活跃时段
 */
public final class ActiveTimeData {
    private final String startTime;
    private final String endTime;

    public ActiveTimeData(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final String toString() {
        return startTime + "|" + endTime;
    }
}
