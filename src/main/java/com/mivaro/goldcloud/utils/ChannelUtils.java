/*
 * Small helpers for formatting a price as text and reading a string meta-data value from the app's
 * manifest.
 */
package com.mivaro.goldcloud.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 渠道工具类
 *
 */
public class ChannelUtils {

    public static String formatPrice(double price) {
        // Keeps at most two decimals and drops trailing zeros: 12.50 prints as "12.5", 3.0 as "3";
        // rounding is DecimalFormat's default HALF_EVEN.
        DecimalFormat decimalFormat = new DecimalFormat("###0.##");
        //format 返回的是字符串
        return decimalFormat.format(price);
    }

    /**
     * 获取AndroidManifest中的meta值
     * @param context
     * @param name  metaData key
     * @return
     */
    public static String getMetaDataString(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name))
            return "";

        // Stays "" when the package lookup fails or the app has no meta-data bundle.
        String appChannel = "";
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo ai = pm.getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    // Bundle.getString returns null for a missing key or a non-string value, so
                    // the caller may get null as well as "".
                    appChannel = ai.metaData.getString(name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appChannel;
    }
}
