/*
 * Mutable holder for the SDK's process: package name, pid and process name are set separately, and
 * only the pid can be read back.
 */
package com.mivaro.statistics.config;

/**
 * SDK 所在进程信息
 */
public final class ProcessInfo {
    private String packageName;
    private int pid;
    private String processName;

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final int getPid() {
        return pid;
    }

    public final void setPid(int pid) {
        this.pid = pid;
    }

    public final void setProcessName(String processName) {
        this.processName = processName;
    }
}
