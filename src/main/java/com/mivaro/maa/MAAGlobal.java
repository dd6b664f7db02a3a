package com.mivaro.maa;

import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * MAA 加速的全局状态：服务端配置（Http 代理、Https 两部分）、本地代理与心跳检测的结果、各项超时。
 */
public final class MAAGlobal {

    /** 加速状态：全部开启、按比例抽样、关闭 */
    public enum maa_status {
        OPEN,
        SAMPLE,
        CLOSE
    }

    /** 指向其它服务端的设置（系统属性），未设置时使用下面的固定地址 */
    static final String SERVER_SETTING = "goldcloud.server";

    static final String CONFIG_URL = "http://maa.example/maa/config.do";
    static final String HEALTH_CHECK_URL = "http://maa.example/maa/hb.htm";
    static final String HEALTH_CHECK_HTTPS_URL = "https://maa.example/maa/hb.htm";

    /** 本地代理的主端口 */
    static final int PROXY_PORT = 8123;

    /** SDK 版本，随配置请求上报 */
    public static String version = "1.0.0";

    /** 本地代理地址 */
    public static String localHost = "127.0.0.1";

    // ---- Http 代理加速 ----
    /** Http 加速状态（配置 Http.MaaStart / MaaTest） */
    public static maa_status httpStatus = maa_status.CLOSE;
    /** 只加速 httpProxyHosts 中的域名（配置 Http.IsAllMaa 的反） */
    public static boolean httpDomainFilter = true;
    /** 需走代理加速的域名或地址（配置 Http.MaaDomain） */
    public static List<String> httpProxyHosts = new ArrayList<String>();
    /** 抽样时走代理的百分比（配置 Http.Percent） */
    public static int httpPercent = 0;
    /** 抽样请求数（配置 Http.TestReqCnt） */
    public static int httpTestRequestCount = 0;
    /** 本地代理心跳正常，可走代理 */
    public static boolean proxyHealthy = false;
    /** 本地代理端口，-1 为代理未启动 */
    public static int proxyPort = -1;
    /** 代理库已加载并启动 */
    public static boolean proxyStarted = false;
    /** 允许代理心跳检测 */
    public static boolean proxyCheckEnabled = true;
    /** 代理心跳首次检测的连接、读取超时 */
    public static int connectTimeout = 15000;
    public static int readTimeout = 15000;
    /** 代理心跳重试时的连接、读取超时 */
    public static int proxyRetryConnectTimeout = 5000;
    public static int proxyRetryReadTimeout = 5000;
    /** 代理工作模式：0 快速优先，1 普通（配置 Http.fastFirst） */
    public static int proxyMode = 1;

    // ---- Https 加速 ----
    /** Https 加速状态（配置 Https.MaaStart / MaaTest） */
    public static maa_status httpsStatus = maa_status.CLOSE;
    /** 只加速 httpsHosts 中的域名（配置 Https.IsAllMaa 的反） */
    public static boolean httpsDomainFilter = true;
    /** 需加速的 https 域名或地址（配置 Https.MaaDomain） */
    public static List<String> httpsHosts = new ArrayList<String>();
    /** 抽样时加速的百分比（配置 Https.Percent） */
    public static int httpsPercent = 0;
    /** Https 心跳正常，可加速 */
    public static boolean httpsHealthy = false;
    /** 心跳返回 200 时视为正常 */
    public static boolean httpsHeartbeatEnabled = true;
    /** Https 心跳地址 */
    public static String healthCheckHttpsUrl = withServerSetting(HEALTH_CHECK_HTTPS_URL);
    /** Https 心跳的连接、读取超时（配置 hbConnTimeout / hbReadTimeout） */
    public static int httpsCheckConnectTimeout = 15000;
    public static int httpsCheckReadTimeout = 15000;
    /** Https 加速请求的连接、读取超时（配置 connTimeout / readTimeout） */
    public static int httpsConnectTimeout = 15000;
    public static int httpsReadTimeout = 15000;
    /** 出错重试次数（配置 errorMaxCount） */
    public static int maxRetries = 2;
    /** 出错是否重试（配置 errorRetry） */
    public static boolean errorRetry = false;

    // ---- WebView ----
    /** WebView 打开加速域名时预先经代理建立连接 */
    public static boolean webViewPreconnect = false;

    // ---- 记入采集数据的加速标记 ----
    /** 请求走了加速 */
    public static int acceleratedFlag = 1;
    /** 请求在加速范围内但未走加速 */
    public static int notAcceleratedFlag = 0;

    private MAAGlobal() {
    }

    /**
     * 本地代理已启动时返回其地址，否则为空
     */
    public static String getLocalHost() {
        return proxyPort > 0 ? localHost : "";
    }

    /**
     * 经本地代理访问的心跳地址
     */
    public static String getHealthCheckUrl() {
        return withServerSetting(HEALTH_CHECK_URL);
    }

    /**
     * 加速配置地址
     */
    public static String getConfigUrl() {
        return withServerSetting(CONFIG_URL);
    }

    /**
     * 启动本地代理的参数：监听地址与端口
     */
    public static String getProxyConfig() {
        return localHost + ":" + PROXY_PORT;
    }

    public static void setCommandMode(int mode) {
        proxyMode = mode;
    }

    /**
     * 设置了 goldcloud.server 时改用该服务端，路径不变
     */
    static String withServerSetting(String fixedUrl) {
        String server = System.getProperty(SERVER_SETTING);
        if (TextUtils.isEmpty(server)) {
            return fixedUrl;
        }
        try {
            return server + new URL(fixedUrl).getFile();
        } catch (java.net.MalformedURLException e) {
            return fixedUrl;
        }
    }
}
