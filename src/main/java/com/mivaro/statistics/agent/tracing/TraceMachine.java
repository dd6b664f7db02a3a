/*
 * Static hand-off between collectors and the uploader. The lists are plain ArrayLists, so all
 * access must lock the list itself, as the frame monitor does. The flags are volatile so a change
 * on one thread is seen on others.
 */
package com.mivaro.statistics.agent.tracing;

import com.mivaro.statistics.beans.AdrData;
import com.mivaro.statistics.beans.ReportableData;

import java.util.ArrayList;
import java.util.List;

/**
 * 织入代码与帧率监控的数据汇集处：卡顿（adr）记录与方法耗时记录，由 StatisticsService 定期取走上报。
 */
public final class TraceMachine {

    /** 掉帧卡顿记录 */
    public static final List<AdrData> mAdrList = new ArrayList<AdrData>();

    /** 慢方法耗时记录 */
    public static final List<ReportableData> mTraceList = new ArrayList<ReportableData>();

    /** 本次会话是否采集卡顿数据 */
    public static volatile boolean adrEnabled = false;

    /** 本次会话是否采集慢方法数据 */
    public static volatile boolean slowPerfEnabled = false;

    private TraceMachine() {
    }
}
