/*
 * Keeps build settings in static state: two public mutable fields, the server environment (SIT by
 * default) and the release flag (false by default), plus a fixed statistics appKey returned by a
 * getter.
 */
package com.mivaro.goldcloud.common.config;

/**
 * 构建环境配置：服务器环境、是否正式版、统计SDK的appKey
 */
public class GCConfig {

    /**
     * 服务器环境：SIT 测试，PRE 预生产，PRD 生产
     */
    public enum Environment {
        SIT, PRE, PRD
    }

    /**
     * 当前服务器环境，ApiUrls 按它选取接口地址
     */
    public static Environment environment = Environment.SIT;

    /**
     * 是否正式版；非正式版使用支付宝沙箱环境
     */
    public static boolean isRelease = false;

    private static final String STATISTICS_APP_KEY = "YOUR_STATISTICS_APP_KEY";

    /**
     * 统计SDK的appKey
     */
    public static String getStatisticsAppKey() {
        return STATISTICS_APP_KEY;
    }
}
