/*
 * Uploads the service's ANR data on a worker thread. It gets an upload key from the service and
 * sends anrData through the shared ReportUploader to the service's server URL. If the upload
 * fails, it hands the data to saveDataToFile under the queue name "sendQueueAnr". It then clears
 * the ANR data on the service whether or not the upload succeeded.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

/**
 * The Class AnrDataTask.
 */
final class AnrDataTask implements Runnable {

    /** The service. */
    final StatisticsService service;

    /**
     * Instantiates a new anr data task.
     * 
     * @param statisticsService,
     *            service object
     */
    AnrDataTask(final StatisticsService statisticsService) {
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
        return "anr_data".hashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        final String uploadKey = StatisticsService.getUploadKey(this.service);
        final ReportUploader uploader = ReportUploader.getInstance(this.service.context);
        final boolean isSuccess = uploader.uploadAnr(uploadKey, this.service.anrData, this.service.getServerUrl());
        if (!isSuccess) {
            this.service.saveDataToFile(this.service.anrData, "sendQueueAnr");
        }
        StatisticsLog.debugLog("--deletesaveddata-ant-");
        // Clearing runs on both outcomes and comes after the save, so a failed upload has already
        // been passed to saveDataToFile before the data is dropped.
        StatisticsService.clearAnrData(this.service);
    }

}
