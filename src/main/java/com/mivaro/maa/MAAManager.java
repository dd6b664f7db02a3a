/*
 * Holds the switches and the shared HTTP client for acceleration, and restarts health checks when
 * the app resumes or connectivity comes back. onResume and onConnectTypeChanged both call
 * startChecks. startChecks asks HttpOptimizer to check the local proxy and the https heartbeat,
 * but only for channels whose status in MAAGlobal is not CLOSE. A network change also updates
 * ConnectivityMonitor.available and, once the proxy has started, forwards the network type through
 * HookUtils.
 */
package com.mivaro.maa;

import android.content.Context;

import com.mivaro.maa.http.HttpOptimizer;
import com.mivaro.maa.log.HttpLog;
import com.mivaro.maa.monitor.ConnectivityMonitor;
import com.mivaro.maa.utils.HookUtils;
import com.mivaro.maa.utils.NetUtils;
import com.mivaro.statistics.tools.StatisticsService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * MAA 加速的开关与生命周期：应用回到前台、网络变化时重新检测本地代理与 Https 心跳。
 */
public final class MAAManager {

    /** 允许 Http 代理加速 */
    public static boolean enabled = true;

    /** 允许 Https 加速 */
    public static boolean sampleEnabled = true;

    /** 当前网络名（WIFI 时为 SSID） */
    public static String networkName = "";

    public static String ssid = "";

    /** Https 心跳等请求使用的连接 */
    public static final MaaHttpClient httpClient = new MaaHttpClient();

    private MAAManager() {
    }

    /**
     * 宿主应用的 Context（统计 SDK 启动时传入的）
     */
    public static Context getContext() {
        // Reads the context held by the StatisticsService singleton, so this is only meaningful
        // after that service has been started.
        return StatisticsService.getInstance().context;
    }

    public static void onResume() {
        startChecks();
    }

    /**
     * 进入后台：心跳线程自行发现后台状态，超过两分钟即停止，这里只记日志
     */
    public static void onPause() {
        HttpLog.debug("MAAManager", "onPause");
    }

    /**
     * @param connectType 新的网络类型，NONE 为无网
     */
    public static void onConnectTypeChanged(String connectType) {
        // Any type other than NONE counts as available. The monitor flag is updated first, because
        // the check below reads it.
        ConnectivityMonitor.available = !NetUtils.ConnectType.NONE.equals(connectType);
        if (MAAGlobal.proxyStarted) {
            // HookUtils is told about the new network type only after the proxy library has
            // started.
            HookUtils.setNetworkType(connectType);
        }
        // No checks run while offline; they restart when a later change reports a network.
        if (ConnectivityMonitor.available) {
            startChecks();
        }
    }

    private static void startChecks() {
        if (MAAGlobal.httpStatus != MAAGlobal.maa_status.CLOSE) {
            HttpOptimizer.startProxyCheck();
        }
        if (MAAGlobal.httpsStatus != MAAGlobal.maa_status.CLOSE) {
            HttpOptimizer.startHttpsCheck();
        }
    }

    public static final class MaaHttpClient {

        private MaaHttpClient() {
        }

        public HttpURLConnection createConnection(URL url) throws IOException {
            // The cast assumes an http or https URL; any other scheme fails with a
            // ClassCastException.
            return (HttpURLConnection) url.openConnection();
        }
    }
}
