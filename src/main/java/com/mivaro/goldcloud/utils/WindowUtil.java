/*
 * Applies the full-screen and translucent-status-bar window flags to an activity in one call.
 */
package com.mivaro.goldcloud.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 窗口设置
 */
public class WindowUtil {

    /**
     * 设置页面窗口
     *
     * @param activity         页面
     * @param fullScreen       是否全屏(隐藏状态栏)
     * @param translucentStatus 是否透明状态栏
     */
    public static void setupWindow(Activity activity, boolean fullScreen, boolean translucentStatus) {
        Window window = activity.getWindow();
        if (fullScreen) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Clearing the flag undoes an earlier full-screen setting on the same window.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The translucent status flag only exists from KitKat on, so older versions skip it. The
        // flag is added but never cleared here, so passing false leaves a previously set flag in
        // place.
        if (translucentStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
