/*
 * Immutable launch-time record, serialized as one line of values joined by '|'.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.agent.outenum.AppLaunchType;

/**
 * 应用启动耗时数据
 */
public final class AcsData {
    private final String eventTime;
    private final String activity;
    private final long startTime;
    private final AppLaunchType type;

    public AcsData(String eventTime, String activity, long startTime, AppLaunchType type) {
        this.eventTime = eventTime;
        this.activity = activity;
        this.startTime = startTime;
        this.type = type;
    }

    @Override
    public final String toString() {
        // A null type leaves the last field empty. Otherwise HOT becomes "hot", giving a line like
        // t|Main|420|hot.
        return eventTime + "|" + activity + "|" + startTime + "|" + (type == null ? "" : type.name().toLowerCase());
    }
}
