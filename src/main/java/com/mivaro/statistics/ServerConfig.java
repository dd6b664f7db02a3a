/*
 * Holds one eagerly created, shared configuration object for uploads. server() returns an override
 * address from a system property, or null when that property is unset or empty. getEnvType and
 * Network.isHttps read StatisticsService on every call instead of caching, so settings delivered
 * later take effect on the next read.
 */
package com.mivaro.statistics;

import android.text.TextUtils;

import com.mivaro.statistics.tools.StatisticsService;

/**
 * 上报服务端配置：环境（{@link ServerEnv}）与是否走 https，取自 SDK 启动参数与服务端下发的设置。
 */
public final class ServerConfig {

    /** 指向其它服务端的设置（系统属性），未设置时使用代码中的固定地址 */
    public static final String SERVER_SETTING = "goldcloud.server";

    private static final ServerConfig instance = new ServerConfig();

    private final Network network = new Network();

    private ServerConfig() {
    }

    public static ServerConfig get() {
        return instance;
    }

    /**
     * 设置 goldcloud.server 时返回其值（如 http://127.0.0.1:8080），否则返回 null
     */
    public static String server() {
        String server = System.getProperty(SERVER_SETTING);
        return TextUtils.isEmpty(server) ? null : server;
    }

    public Network getNetwork() {
        return network;
    }

    /**
     * 环境类型：setUrlsitOrprd 设置的值，"0" 测试（SIT），"1" 生产（PRD）
     */
    public String getEnvType() {
        return StatisticsService.getInstance().getServerUrl();
    }

    public static final class Network {

        /**
         * The constructor is private, so the only Network instance is the one ServerConfig holds.
         */
        private Network() {
        }

        public boolean isHttps() {
            return StatisticsService.getInstance().getSettings().isHttpsSwitch();
        }
    }
}
