package com.mivaro.statistics.tools;

import android.content.Context;
import android.util.Log;

/**
 * The Class StatisticsLog.
 */
public final class StatisticsLog {

    /**
     * Whether logging is enabled.
     */
    public static boolean enabled = false;

    /**
     * The log tag.
     */
    public static String tag = "Statistics_cloudytrace";

    /**
     * The recent logs.
     */
    private static BoundedQueue<String> recentLogs = new BoundedQueue<String>(1000);

    /**
     * Logs an error prefixed with the context's class name.
     *
     * @param context   the context
     * @param exception the message
     */
    public static void logErrorWithContext(final Context context, final String exception) {
        if (enabled) {
            final String className = context.getClass().getCanonicalName();
            Log.e(tag, className + ":" + exception);
        }
    }

    /**
     * Logs a formatted debug message.
     *
     * @param msg the msg
     */
    public static void debug(final String msg) {
        if (enabled) {
            Log.d(tag, formatLog(msg));
        }
    }

    /**
     * Logs a formatted error message.
     *
     * @param msg the msg
     */
    public static void error(final String msg) {
        if (enabled) {
            Log.e(tag, formatLog(msg));
        }
    }

    /**
     * Logs a formatted debug message.
     *
     * @param msg the msg
     */
    public static void debugLog(final String msg) {
        if (enabled) {
            Log.d(tag, formatLog(msg));
        }
    }

    /**
     * Logs a formatted verbose message.
     *
     * @param msg the msg
     */
    public static void verbose(final String msg) {
        if (enabled) {
            Log.v(tag, formatLog(msg));
        }
    }

    /**
     * Logs a formatted info message.
     *
     * @param msg the msg
     */
    public static void info(final String msg) {
        if (enabled) {
            Log.i(tag, formatLog(msg));
        }
    }

    /**
     * Logs a formatted error message.
     *
     * @param exception the error message
     */
    public static void logError(final String exception) {
        if (enabled) {
            Log.e(tag, formatLog(exception));
        }
    }

    /**
     * Logs a message with the stack trace of the given throwable as an error.
     *
     * @param msg       the msg
     * @param exception the exception
     */
    public static void logErrorWithStackTrace(final String msg, final Throwable exception) {
        if (enabled) {
            Log.e(tag, formatLog(msg + "\n" + Log.getStackTraceString(exception)));
        }
    }

    /**
     * Logs the stack trace of the given throwable as an error.
     *
     * @param exception the exception
     */
    public static void logErrorStackTrace(final Throwable exception) {
        if (enabled) {
            Log.e(tag, formatLog(Log.getStackTraceString(exception)));
        }
    }

    /**
     * Logs a message with the stack trace of the given throwable as an error.
     *
     * @param msg       the msg
     * @param exception the exception
     */
    public static void logWithStackTrace(final String msg, final Throwable exception) {
        if (enabled) {
            Log.e(tag, formatLog(msg + "\n" + Log.getStackTraceString(exception)));
        }
    }

    /**
     * Logs the stack trace of the given throwable as an error.
     *
     * @param exception the exception
     */
    public static void logStackTrace(final Throwable exception) {
        if (enabled) {
            Log.e(tag, formatLog(Log.getStackTraceString(exception)));
        }
    }

    /**
     * Format log.
     *
     * @param msg the msg
     * @return the string
     */
    private static String formatLog(final String msg) {
        return String.format("[StatisticsLog][%s]: ", msg);
    }

}
