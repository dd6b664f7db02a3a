/*
 * Mutable crash record, filled field by field and serialized by toString as 17 values joined by
 * '|'. Java and native crashes share it; the native path fills the time and the file content
 * through setTime and setContent.
 */
package com.mivaro.statistics.beans;

/**
 * 崩溃数据：崩溃信息与崩溃时的页面轨迹、运行状态
 */
public final class CrashData {
    private String crashTime;
    private String crashType;
    private String crashStack;
    private String pageTrace;
    private String lastPage;
    private String sessionStartTime;
    private String runInfo;
    private String cpuRate;
    private String cityName;
    private String memoryUsage;
    private String lastCrashInfo;
    private String orientation;
    private String provinceName;
    private String availableRom;
    private String batteryLevel;
    private String charging;
    private String userLog;

    public final void setCrashTime(String crashTime) {
        this.crashTime = crashTime;
    }

    public final void setCrashType(String crashType) {
        this.crashType = crashType;
    }

    public final void setCrashStack(String crashStack) {
        this.crashStack = crashStack;
    }

    /** 原生崩溃：崩溃文件时间 */
    public final void setTime(String time) {
        // Writes the same crashTime slot as setCrashTime, so whichever is called last is the one
        // reported.
        this.crashTime = time;
    }

    /** 原生崩溃：崩溃文件内容 */
    public final void setContent(String content) {
        // Writes the crashType slot, the second reported field, so setContent and setCrashType
        // overwrite each other.
        this.crashType = content;
    }

    public final void setPageTrace(String pageTrace) {
        this.pageTrace = pageTrace;
    }

    public final void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public final void setSessionStartTime(String sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public final void setRunInfo(String runInfo) {
        this.runInfo = runInfo;
    }

    public final void setCpuRate(String cpuRate) {
        this.cpuRate = cpuRate;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public final void setMemoryUsage(String memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    public final void setLastCrashInfo(String lastCrashInfo) {
        this.lastCrashInfo = lastCrashInfo;
    }

    public final void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public final void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public final void setAvailableRom(String availableRom) {
        this.availableRom = availableRom;
    }

    public final void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public final void setCharging(String charging) {
        this.charging = charging;
    }

    public final void setUserLog(String userLog) {
        this.userLog = userLog;
    }

    @Override
    public final String toString() {
        // 200 is only an initial capacity; the builder grows for long stacks or logs.
        StringBuilder sb = new StringBuilder(200);
        // The field order here is the output format: time, type, stack, page trace, last page,
        // session start, run info, CPU, city, memory, last crash, orientation, province, ROM,
        // battery, charging, user log. Unset fields are appended as the text null, and values are
        // appended as given.
        sb.append(crashTime).append('|').append(crashType).append('|').append(crashStack)
                .append('|').append(pageTrace).append('|').append(lastPage)
                .append('|').append(sessionStartTime).append('|').append(runInfo)
                .append('|').append(cpuRate).append('|').append(cityName)
                .append('|').append(memoryUsage).append('|').append(lastCrashInfo)
                .append('|').append(orientation).append('|').append(provinceName)
                .append('|').append(availableRom).append('|').append(batteryLevel)
                .append('|').append(charging).append('|').append(userLog);
        return sb.toString();
    }
}
