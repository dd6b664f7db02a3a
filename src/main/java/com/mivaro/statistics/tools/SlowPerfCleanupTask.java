/*
 * Uploads the service's slowPerfData buffer and writes it to the sendQueueSlowPerf file if the
 * upload returns false. The slow_perf_data local-store entry is removed whichever way the upload
 * went.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

final class SlowPerfCleanupTask implements Runnable {
    final StatisticsService service;

    SlowPerfCleanupTask(StatisticsService service) {
        this.service = service;
    }

    /**
     * All instances return the same hash, derived from the slow_perf_data key.
     */
    @Override
    public final int hashCode() {
        return "slow_perf_data".hashCode();
    }

    @Override
    public final void run() {
        String uploadKey = StatisticsService.getUploadKey(this.service);

        ReportUploader.getInstance(this.service.context);
        boolean successful = ReportUploader.uploadSlowPerf(uploadKey, this.service.slowPerfData, this.service.getServerUrl());

        if (!successful) {
            this.service.saveDataToFile(this.service.slowPerfData, "sendQueueSlowPerf");
        }
        StatisticsLog.debugLog("--deletesaveddata-slowPerf_data-");
        this.service.localStore.remove("slow_perf_data");
    }
}
