/*
 * Keeps one shared bounded queue of user log lines, capped at 50 entries, to be sent with crash
 * data.
 */
package com.mivaro.statistics;

import com.mivaro.statistics.tools.BoundedQueue;

/**
 * 用户日志：最近的若干条日志随崩溃数据一起上报
 */
public final class CloudytraceLog {

    private static final BoundedQueue<String> userLog = new BoundedQueue<String>(50);

    private CloudytraceLog() {
    }

    public static BoundedQueue<String> getUserLog() {
        return userLog;
    }
}
