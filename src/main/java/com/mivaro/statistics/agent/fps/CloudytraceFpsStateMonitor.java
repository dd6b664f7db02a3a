package com.mivaro.statistics.agent.fps;

import android.os.Looper;
import android.view.Choreographer;

import com.mivaro.statistics.agent.tracing.TraceMachine;
import com.mivaro.statistics.beans.AdrData;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsService;

/**
 * 帧率监控：本次会话采集卡顿数据时，在主线程逐帧计算两帧间隔，掉帧数达到配置的阈值（adrFramesLatency）时
 * 记录一条卡顿数据（adr）。
 */
public final class CloudytraceFpsStateMonitor implements Choreographer.FrameCallback {

    /** 一帧的时长（纳秒），按60帧计 */
    private static final long FRAME_INTERVAL_NANOS = 16666667L;

    /** 积攒到该条数时通知上报 */
    private static final int FLUSH_SIZE = 10;

    private static CloudytraceFpsStateMonitor instance;

    private boolean running = false;

    private long lastFrameNanos = 0L;

    public static synchronized CloudytraceFpsStateMonitor getInstance() {
        if (instance == null) {
            instance = new CloudytraceFpsStateMonitor();
        }
        return instance;
    }

    /**
     * 开始监控，须在主线程调用；已在监控时不重复注册
     */
    public final void start() {
        if (running || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        running = true;
        lastFrameNanos = 0L;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public final void stop() {
        running = false;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        if (!running || !TraceMachine.adrEnabled) {
            // 本次会话不采集卡顿数据时不再逐帧计算
            running = false;
            return;
        }
        if (lastFrameNanos > 0L) {
            long spentNanos = frameTimeNanos - lastFrameNanos;
            long skipped = spentNanos / FRAME_INTERVAL_NANOS - 1;
            int latency = StatisticsService.getInstance().getSettings().getAdrFramesLatency();
            if (skipped >= latency) {
                record(spentNanos / 1000000L, skipped);
            }
        }
        lastFrameNanos = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
    }

    private void record(long spentMillis, long skipped) {
        StatisticsService service = StatisticsService.getInstance();
        AdrData data = new AdrData();
        data.setCheckSpendTime(spentMillis);
        data.setSamplingMark(skipped);
        if (service.getDataStore() != null) {
            data.setTopPageName(service.getDataStore().getString("pageUrl", ""));
        }
        data.setPageTrace(service.getPageTrace()[0]);
        StringBuilder stack = new StringBuilder();
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            stack.append(element.toString()).append("\n");
        }
        data.setStackInfo(stack.toString());
        int size;
        synchronized (TraceMachine.mAdrList) {
            TraceMachine.mAdrList.add(data);
            size = TraceMachine.mAdrList.size();
        }
        StatisticsLog.debugLog("掉帧卡顿: " + skipped + "帧, " + spentMillis + "ms");
        if (size >= FLUSH_SIZE && service.getHandler() != null) {
            service.getHandler().sendEmptyMessage(13);
        }
    }
}
