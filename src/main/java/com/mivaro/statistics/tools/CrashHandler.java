/*
 * Once register is called, replaces the process-wide default uncaught-exception handler with this
 * one while keeping the previous handler. On a non-null crash, it first checks that collection is
 * enabled and the strategy is 1 or 2. It then gathers the app version and Build fields into
 * deviceInfo and has saveCrashInfo store an encoded record under crash_data. Finally it flushes
 * the service, waits three seconds and passes the crash on to the previous handler.
 */
package com.mivaro.statistics.tools;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.mivaro.statistics.config.SdkSettings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 崩溃处理器：负责保存异常数据
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;//系统默认的UncaughtException处理类

    /**
     * Filled in uncaughtException before saveCrashInfo reads it. Entries persist across calls, so
     * a later crash overwrites keys of the same name.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();//用来存储设备信息

    /**
     * Static, so getLastCrashInfo can read it without an instance. It stays empty until
     * saveCrashInfo runs.
     */
    private static String lastCrashInfo = "";

    /**
     * 保存异常信息
     *
     * @param ex 异常
     */
    private void saveCrashInfo(Throwable ex) {
        final StringBuffer deviceDetail = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            deviceDetail.append(key + "=" + value + "\n");
        }

        // sb is the same buffer as deviceDetail. The separator splits the device lines from the
        // stack traces. After the top-level trace, each cause in the chain is printed in turn.
        StringBuffer sb = deviceDetail.append("----------\n");

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        String threadsInfo = StatisticsUtil.dumpAllThreads();

        // Set before the save attempt, so it is updated even if building or storing the record
        // fails.
        lastCrashInfo = StatisticsUtil.base64Encode(AppConfig.getAppInfo());

        try {
            StringBuffer crashInfo = new StringBuffer();
            // The record layout is time|base64(device lines and traces)|base64(thread dump). The
            // Base64 alphabet has no pipe, so the separators cannot clash with the encoded parts.
            crashInfo.append(StatisticsUtil.currentTimeText()).append('|')
                    .append(StatisticsUtil.base64Encode(sb.toString())).append('|')
                    .append(StatisticsUtil.base64Encode(threadsInfo));
            final String crashData = StatisticsService.getInstance().buildCrashData(crashInfo.toString());
            StatisticsService.getInstance().getDataStore().save("crash_data", crashData);
        } catch (Exception e) {
            StatisticsLog.logErrorWithStackTrace("saveCrashInfo2File--errror", e);
        }
    }

    public static String getLastCrashInfo() {
        return lastCrashInfo;
    }

    public final void register() {
        // The previous handler must be captured before it is replaced; otherwise uncaughtException
        // could not pass the crash on.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            //收集设备参数信息
            int dcStrategy = 2;
            SdkSettings rtSettings = StatisticsService.getInstance().getSettings();
            if (rtSettings != null) {
                dcStrategy = rtSettings.getCollectionStrategy();
            }
            if (StatisticsService.getInstance().isDataCollectEnabled() && (dcStrategy == 1 || dcStrategy == 2)) {
                try {
                    PackageInfo pi = StatisticsService.getInstance().getPackageInfo();
                    if (pi != null) {
                        String versionName = pi.versionName == null ? "null" : pi.versionName;
                        String versionCode = pi.versionCode + "";
                        deviceInfo.put("versionName", versionName);
                        deviceInfo.put("versionCode", versionCode);
                    }
                } catch (Exception e) {
                }

                Field[] fields = Build.class.getDeclaredFields();
                for (Field field : fields) {
                    try {
                        field.setAccessible(true);
                        // A field whose value is null throws on toString and is skipped by the
                        // empty catch, as is any field that cannot be read.
                        deviceInfo.put(field.getName(), field.get(null).toString());
                    } catch (Exception e) {
                    }
                }
                saveCrashInfo(ex);

                // After the record is saved, pending data is flushed and the thread sleeps three
                // seconds before the previous handler runs.
                StatisticsService.getInstance().flushData(2);

                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    StatisticsLog.logError("error : " + e);
                }
            }
            //处理完后调用系统默认的异常处理器来处理，让程序崩溃
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        } else {
            // A null throwable skips collection entirely: after three seconds the process is
            // killed and exit(1) is called.
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                StatisticsLog.logError("error : " + e);
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
