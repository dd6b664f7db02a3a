/*
 * Thin front over StatisticsLog: warn writes at info level and print logs a throwable's stack
 * trace.
 */
package com.mivaro.statistics.tools;

/**
 * 日志（写入 {@link StatisticsLog}）
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void warn(String msg) {
        StatisticsLog.info(msg);
    }

    public static void print(Throwable e) {
        StatisticsLog.logStackTrace(e);
    }
}
