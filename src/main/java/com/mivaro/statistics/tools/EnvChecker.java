/*
 * Root heuristic: test-keys in Build.TAGS, or an su file at any of six fixed paths.
 */
package com.mivaro.statistics.tools;

import android.os.Build;

import java.io.File;

/**
 * 运行环境检查
 */
final class EnvChecker {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su"};

    private EnvChecker() {
    }

    /**
     * 系统为测试签名或存在 su 时视为已 root
     */
    static boolean isRooted() {
        // Build.TAGS can be null, so it is checked before contains; the file scan stops at the
        // first path that exists.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
