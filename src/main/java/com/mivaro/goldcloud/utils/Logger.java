/*
 * Routes log output to android.util.Log, gated on the static debugEnabled flag, which starts
 * false, so nothing is written unless other code sets it. The short methods use the default tag,
 * and every message is prefixed with the default tag in brackets, even when a different tag is
 * passed.
 */
package com.mivaro.goldcloud.utils;

import android.util.Log;

/**
 * @Description:日志
 */
public class Logger {
    /** 调试中 true 未上线 */
    public static boolean debugEnabled = false;
    public static boolean loggingEnabled = true;

    private static String tag = "GoldCloudy";

    public static void logException(Exception e) {
        // getMessage can be null; it then appears as "null" in the text.
        logErrorWithStack(tag, e.getMessage(), e);
    }

    public static void logDebug(String message) {
        logDebugWithTag(tag, message);
    }

    public static void logDebugWithTag(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, formatLogMessage(message));
        }
    }

    public static void logErrorWithStack(String tag, String message,
                                          Throwable throwable) {
        if (debugEnabled) {
            // stack[1] is the direct caller; through logException that caller is logException
            // itself, not the code that failed.
            StackTraceElement[] stack = new Throwable()
                    .fillInStackTrace().getStackTrace();
            Log.e(stack[1].getClassName(), stack[1].getLineNumber() + " >> line ");
            Log.e(tag, formatLogMessage(message), throwable);
        }
    }

    public static void logError(String message) {
        logErrorWithTag(tag, message);
    }

    public static void logErrorWithTag(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, formatLogMessage(message));
        }
    }

    public static void logInfo(String message) {
        logInfoWithTag(tag, message);
    }

    public static void logInfoWithTag(String tag, String message) {
        if (debugEnabled) {
            Log.i(tag, formatLogMessage(message));
        }
    }

    public static void logWarn(String message) {
        logWarnWithTag(tag, message);
    }

    public static void logWarnWithTag(String tag, String message) {
        if (debugEnabled) {
            Log.w(tag, formatLogMessage(message));
        }
    }

    /*
     * Short names used by callers (also by the former LogUtils callers): log/d/debug/print write
     * debug output, info/logEvent info output, warn warnings, e/error errors; an exception is
     * logged with its stack trace.
     */

    public static void log(String message) {
        logDebug(message);
    }

    public static void log(String tag, String message) {
        logDebugWithTag(tag, message);
    }

    public static void log(Exception e) {
        logException(e);
    }

    public static void d(String message) {
        logDebug(message);
    }

    public static void debug(String tag, String message) {
        logDebugWithTag(tag, message);
    }

    public static void debug(Exception e) {
        logException(e);
    }

    public static void print(String message) {
        logDebug(message);
    }

    public static void print(String tag, String message) {
        logDebugWithTag(tag, message);
    }

    public static void logWithTag(String tag, String message) {
        logDebugWithTag(tag, message);
    }

    public static void logStep(String tag, String message) {
        logDebugWithTag(tag, message);
    }

    public static void info(String message) {
        logInfo(message);
    }

    public static void info(String tag, String message) {
        logInfoWithTag(tag, message);
    }

    public static void logEvent(String tag, String message) {
        logInfoWithTag(tag, message);
    }

    public static void warn(String message) {
        logWarn(message);
    }

    public static void e(String message) {
        logError(message);
    }

    public static void e(Exception e) {
        logException(e);
    }

    public static void error(String message) {
        logError(message);
    }

    public static void error(String tag, String message) {
        logErrorWithTag(tag, message);
    }

    public static void printStackTrace(Exception e) {
        logException(e);
    }

    public static void logException(String tag, Exception e) {
        logErrorWithStack(tag, e.getMessage(), e);
    }

    private static String formatLogMessage(String message) {
        StringBuilder b = new StringBuilder();
        // Example: logDebugWithTag("Net", "x") logs under tag Net the text "[GoldCloudy]x".
        b.append("[").append(tag).append("]").append(message);
        return b.toString();
    }
}
