/*
 * Uploads the service's fstData buffer through uploadFst and writes it to the sendQueueFst file
 * when that returns false. No local-store entry is removed here; only a debug line is logged.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

final class FstDataCleanupTask implements Runnable {
    final StatisticsService service;

    FstDataCleanupTask(StatisticsService service) {
        this.service = service;
    }

    /**
     * Shares its fixed hash with FstSendTask.
     */
    @Override
    public final int hashCode() {
        return "fst_data".hashCode();
    }

    @Override
    public final void run() {
        String uploadKey = StatisticsService.getUploadKey(this.service);
        ReportUploader.getInstance(this.service.context);
        boolean successful = ReportUploader.uploadFst(uploadKey, this.service.fstData, this.service.getServerUrl());
        if (!successful) {
            this.service.saveDataToFile(this.service.fstData, "sendQueueFst");
        }
        StatisticsLog.debugLog("--deletesaveddata-fst_data-");
    }
}
