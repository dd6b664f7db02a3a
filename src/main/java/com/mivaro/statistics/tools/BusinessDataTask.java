/*
 * Uploads the service's business error data. It gets an upload key and sends businessData through
 * the shared ReportUploader to the service's server URL. On failure it hands the same data to
 * saveDataToFile under the queue name "sendQueuebusi".
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

/**
 * The Class BusinessDataTask.
 */
final class BusinessDataTask implements Runnable {

    /**
     * The service.
     */
    final StatisticsService service;

    /**
     * Instantiates a new business data task.
     *
     * @param statisticsService, service object
     */
    BusinessDataTask(final StatisticsService statisticsService) {

        this.service = statisticsService;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // The hash is fixed by a constant string, so every instance of this task returns the same
        // value.
        return "business_data".hashCode();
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
                uploader.uploadBusinessError(uploadKey, this.service.businessData, this.service.getServerUrl());
        if (!isSuccess) {
            this.service.saveDataToFile(this.service.businessData, "sendQueuebusi");
        }
        // Unlike the ANR, crash and DNS tasks, run ends after this log line without clearing
        // businessData or deleting a local store entry.
        StatisticsLog.debugLog("--deletesaveddata-business_data-");
    }

}
