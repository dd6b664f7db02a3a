/*
 * Uploads the service's custom data. It gets an upload key and sends customData through the shared
 * ReportUploader to the service's server URL. If the upload fails, it hands the data to
 * saveDataToFile under the queue name "sendQueuecus".
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

/**
 * The Class CustomDataTask.
 */
final class CustomDataTask implements Runnable {

    /**
     * The service.
     */
    final StatisticsService service;

    /**
     * Instantiates a new custom data task.
     *
     * @param statisticsService, service object
     */
    CustomDataTask(final StatisticsService statisticsService) {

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
        return "custom_data".hashCode();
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
                uploader.uploadCustom(uploadKey, this.service.customData, this.service.getServerUrl());
        if (!isSuccess) {
            this.service.saveDataToFile(this.service.customData, "sendQueuecus");
        }
        // Run ends after this log line; it neither clears customData nor deletes a local store
        // entry.
        StatisticsLog.debugLog("--deletesaveddata-custom_data-");
    }

}
