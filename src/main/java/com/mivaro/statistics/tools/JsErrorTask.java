/*
 * Uploads the service's JS error data. It gets an upload key and sends jsErrorData through the
 * shared ReportUploader to the server URL. It saves the data under "sendQueueJs" if the upload
 * fails, and then deletes the "jsError" entry from the service's local store.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

/**
 * The Class JsErrorTask.
 */
final class JsErrorTask implements Runnable {

    /**
     * The service.
     */
    final StatisticsService service;

    /**
     * Instantiates a new js error task.
     *
     * @param statisticsService, service object
     */
    JsErrorTask(final StatisticsService statisticsService) {
        this.service = statisticsService;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // The hash comes from the same string as the local store key deleted in run, so every
        // instance returns this one value.
        return "jsError".hashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        final String uploadKey = StatisticsService.getUploadKey(this.service);
        final ReportUploader uploader = ReportUploader.getInstance(this.service.context);
        final boolean isSuccess =
                uploader.uploadJsError(uploadKey, this.service.jsErrorData, this.service.getServerUrl());
        if (!isSuccess) {
            this.service.saveDataToFile(this.service.jsErrorData, "sendQueueJs");
        }
        StatisticsLog.debugLog("--deletesaveddata-jsErrorData-");
        // Deletion happens on both outcomes and only after a failed upload has been passed to
        // saveDataToFile.
        this.service.localStore.delete("jsError");
    }
}
