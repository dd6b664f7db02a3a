/*
 * Uncaught-exception handler that logs the thread name and stack trace through StatisticsLog and
 * does not rethrow.
 */
package com.mivaro.statistics.tools;

/**
 * SDK 采集线程的异常处理：只记日志，不影响应用
 */
final class CrashThreadExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StatisticsLog.logErrorWithStackTrace("sdk thread " + thread.getName() + " exception", ex);
    }
}
