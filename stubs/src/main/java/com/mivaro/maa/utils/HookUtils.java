/*
 * Stand-in for the JNI bridge of MAA's native libraries (libnghttp2maa, the local HTTP proxy, and libTKHooklib /
 * libonehook, the HTTPS connection hook), which are not to be had: the native methods become plain methods that
 * start nothing. HttpOptimizer calls them only after it has loaded those libraries, which never happens here.
 */
package com.mivaro.maa.utils;

public final class HookUtils {

    private HookUtils() {
    }

    /** Passes the proxy's part of the MAA config (the "Http" section) to the proxy. */
    public static void SetSnpxConfig(String config) {
    }

    /** Switches the proxy's own DNS check (config ProxyDnsCheck). */
    public static void setDnsTaskCheck(int check) {
    }

    /** Starts the local proxy; answers its port, or 0 when none was started (always, here). */
    public static int startProxy(String config) {
        return 0;
    }

    /** Marks the started proxy active. */
    public static void snpxActive() {
    }

    /** Tells the proxy the current network type. */
    public static void setNetworkType(String connectType) {
    }

    /** Switches the HTTPS hook on or off. */
    public static void setHookEnabled(boolean enabled) {
    }
}
