/*
 * Uploads the service's httpErrorData with uploadAllHttpError and saves it to the
 * sendQueuecusHttpError file on failure. On both paths it then removes the local-store entry
 * stored under that same sendQueuecusHttpError name.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

final class HttpErrorCleanupTask implements Runnable {
    final StatisticsService service;

    HttpErrorCleanupTask(StatisticsService service) {
        this.service = service;
    }

    /**
     * The hash is fixed for every instance and comes from the httpError_data key.
     */
    @Override
    public final int hashCode() {
        return "httpError_data".hashCode();
    }

    @Override
    public final void run() {
        String uploadKey = StatisticsService.getUploadKey(this.service);
        ReportUploader.getInstance(this.service.context);
        boolean successful = ReportUploader.uploadAllHttpError(uploadKey, this.service.httpErrorData, this.service.getServerUrl());

        if (!successful) {
            this.service.saveDataToFile(this.service.httpErrorData, "sendQueuecusHttpError");
        }
        this.service.localStore.remove("sendQueuecusHttpError");
        StatisticsLog.debugLog("--deletesaveddata-HttpErrorData-");
    }
}
