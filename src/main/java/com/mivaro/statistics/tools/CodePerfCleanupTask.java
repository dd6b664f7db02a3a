/*
 * Uploads the service's codePerfData buffer and saves it to the sendQueueCodePerf file if the
 * upload returns false. The code_perf_data local-store entry is removed after either outcome.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

final class CodePerfCleanupTask implements Runnable {
    final StatisticsService service;

    CodePerfCleanupTask(StatisticsService service) {
        this.service = service;
    }

    /**
     * Every instance returns the same hash, derived from the code_perf_data key.
     */
    @Override
    public final int hashCode() {
        return "code_perf_data".hashCode();
    }

    @Override
    public final void run() {
        String uploadKey = StatisticsService.getUploadKey(this.service);
        ReportUploader.getInstance(this.service.context);
        boolean successful = ReportUploader.uploadCodePerf(uploadKey, this.service.codePerfData, this.service.getServerUrl());

        if (!successful) {
            this.service.saveDataToFile(this.service.codePerfData, "sendQueueCodePerf");
        }
        StatisticsLog.debugLog("--deletesaveddata-codePerf_data-");
        this.service.localStore.remove("code_perf_data");
    }
}
