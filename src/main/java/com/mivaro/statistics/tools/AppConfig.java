/*
 * Builds a one-line app and device description from the StatisticsService singleton's context and
 * android.os.Build.
 */
package com.mivaro.statistics.tools;

import android.content.Context;
import android.os.Build;

import com.mivaro.statistics.util.ActiveChecker;

/**
 * 崩溃时记录的应用信息
 */
final class AppConfig {

    private AppConfig() {
    }

    /**
     * 包名、版本、机型与系统版本
     */
    static String getAppInfo() {
        StringBuilder sb = new StringBuilder();
        Context context = StatisticsService.getInstance().context;
        // With a context the text reads "<package> <versionName>(<versionCode>) <manufacturer>
        // <model> Android <release> (<sdk>)"; without one the app part is left out and the text
        // starts with the manufacturer.
        if (context != null) {
            sb.append(ActiveChecker.getPackageName(context)).append(' ')
                    .append(ActiveChecker.getVersionName(context)).append('(')
                    .append(ActiveChecker.getVersionCode(context)).append(") ");
        }
        sb.append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append(" Android ")
                .append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(')');
        return sb.toString();
    }
}
