/*
 * Collects fresh data with collectInvalidModuleData and uploads it via uploadFst when canSendData
 * allows. When sending is not allowed, or the upload returns false, the data goes to the
 * sendQueueFst file instead.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

final class FstSendTask implements Runnable {
    final StatisticsService service;

    FstSendTask(StatisticsService service) {
        this.service = service;
    }

    /**
     * Same hash as FstDataCleanupTask; both come from the fst_data key.
     */
    @Override
    public final int hashCode() {
        return "fst_data".hashCode();
    }

    @Override
    public final void run() {
        String fst = this.service.collectInvalidModuleData();
        if (this.service.canSendData()) {
            String uploadKey = StatisticsService.getUploadKey(this.service);
            ReportUploader.getInstance(this.service.context);
            boolean successful = ReportUploader.uploadFst(uploadKey, fst, this.service.getServerUrl());

            if (!successful) {
                this.service.saveDataToFile(fst, "sendQueueFst");
            }
        } else {
            this.service.saveDataToFile(fst, "sendQueueFst");
        }
    }
}
