/*
 * Shows toasts from text or string resources, short by default or with a given length. Every
 * public overload ends in the private three-argument showToast. A null context or empty text is
 * ignored silently, so callers need no checks of their own.
 */
package com.mivaro.goldcloud.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast提示工具类
 */
public class ToastUtils {

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showToastResDuration(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastRes(Context context, int resId) {
        showToastResDuration(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastResDuration(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        // The resource is resolved here so its text passes the same empty-text check as plain
        // strings.
        showToast(context, context.getText(resId), duration);
    }

    private static void showToast(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }
}
