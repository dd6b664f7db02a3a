/*
 * Reads the active network type, and whether this app's process is in the foreground, from Android
 * system services. Both methods give the pessimistic answer whenever something is missing. No
 * context or no connected active network gives NONE. No context, no process list or no matching
 * process counts as background.
 */
package com.mivaro.maa.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * 网络类型与前后台状态
 */
public final class NetUtils {

    private NetUtils() {
    }

    public static final class ConnectType {
        public static final String NONE = "NONE";
        public static final String WIFI = "WIFI";
        public static final String MOBILE = "MOBILE";

        private ConnectType() {
        }
    }

    public static String getConnectType(Context context) {
        if (context == null) {
            return ConnectType.NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectType.NONE;
        }
        // Any connected type other than Wi-Fi, such as ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectType.WIFI : ConnectType.MOBILE;
    }

    /**
     * 本应用的进程不在前台时为 true
     */
    public static boolean isBackground(Context context) {
        if (context == null) {
            return true;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named after the package is considered. Any importance other than
            // FOREGROUND, such as visible, counts as background.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
