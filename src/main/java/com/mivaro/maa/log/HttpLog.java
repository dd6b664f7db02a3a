/*
 * Wraps android.util.Log: log and logInfo both write at info level, debug writes at debug level,
 * and error and logError write at error level, with logError adding the exception's stack trace.
 */
package com.mivaro.maa.log;

import android.util.Log;

import java.io.IOException;

/**
 * MAA 日志
 */
public final class HttpLog {

    private HttpLog() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(String tag, String msg, IOException e) {
        Log.e(tag, msg, e);
    }
}
