/*
 * Closes the current active session when the app has gone to the background. It stamps the end
 * time, stores a start-to-end record, clears page traces, notifies MAAManager and broadcasts a
 * local background notice carrying this process's pid. All of its state is read from and written
 * to the StatisticsService it was built with.
 */
package com.mivaro.statistics.tools;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mivaro.maa.MAAManager;
import com.mivaro.statistics.beans.ActiveTimeData;
import com.mivaro.statistics.util.ActiveChecker;

final class OnPauseTask implements Runnable {
    final StatisticsService service;

    OnPauseTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            // When the service is not running or the app is not in the background, nothing is
            // recorded or sent.
            if (this.service.isRunning() && ActiveChecker.isBackground(this.service.context)) {
                StatisticsService.resetFirstResume(this.service);
                this.service.activeEndTime = StatisticsUtil.currentTimeText();
                this.service.lastSessionTime = StatisticsUtil.nowMillis();
                ActiveTimeData activeTimeData = new ActiveTimeData(this.service.sessionStartTime, this.service.activeEndTime);
                // Appends a record under key time_data that spans sessionStartTime to the end time
                // just set.
                this.service.localStore.appendValue("time_data", activeTimeData.toString());
                StatisticsLog.debugLog("---onPause called---activeStartTime=" + this.service.resumeTime + ", activeEndTime=" + this.service.activeEndTime);
                if (this.service.pageTraceQueue != null) {
                    this.service.pageTraceQueue.clear();
                }
                MAAManager.onPause();
                Intent intent = new Intent("statistic.action.sendinfo.background");
                // setPackage limits the intent to this app's own package.
                intent.setPackage(this.service.context.getPackageName());
                intent.putExtra("process_pid", this.service.getProcessInfo().getPid());
                LocalBroadcastManager.getInstance(this.service.context.getApplicationContext()).sendBroadcast(intent);
            }
        } catch (Exception e) {
            // Any failure is only logged, so every step after the failing one is skipped.
            StatisticsLog.debugLog("--onPause--Runnable--exception");
        }
    }
}
