/*
 * Public entry point that hands time text formatting to StatisticsUtil.currentTimeText.
 */
package com.mivaro.statistics.tools;

/**
 * SDK 公用方法
 */
public final class SdkUtil {

    private SdkUtil() {
    }

    /**
     * 当前时间（按服务端时间校正）的文本
     */
    public static String getCurrentTime() {
        return StatisticsUtil.currentTimeText();
    }
}
