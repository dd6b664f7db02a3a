/*
 * Converts dp to pixels and reads the screen size. dip2px, dpToPx and dipToPx are aliases of
 * dp2px. getScreenWidth reads resource display metrics, while getScreenSize asks the default
 * display and falls back to those metrics when no WindowManager is returned.
 */
package com.mivaro.goldcloud.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸与dp、px换算
 */
public class DensityUtils {

    /**
     * dp转px(四舍五入)
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 1.5dp at density 2.75 gives
        // 4.125 + 0.5 = 4.625, which becomes 4.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 屏幕尺寸(px)
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // The size comes from the display, which can differ from the resource metrics used by
            // getScreenWidth.
            windowManager.getDefaultDisplay().getSize(size);
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size.set(metrics.widthPixels, metrics.heightPixels);
        }
        return size;
    }
}
