/*
 * Shared online flag, volatile so every thread sees the latest write.
 */
package com.mivaro.maa.monitor;

/**
 * 网络是否可用，由网络变化通知更新
 */
public final class ConnectivityMonitor {

    public static volatile boolean available = true;

    private ConnectivityMonitor() {
    }
}
