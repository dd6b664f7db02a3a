/*
 * Uploads the service's crash data. After getting an upload key, it sends crashData through the
 * shared ReportUploader and logs whether the upload succeeded. It saves the data under
 * "sendQueuecrash" when the upload fails, and finally deletes the "crash_data" entry from the
 * service's local store.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

/**
 * The Class CrashDataTask.
 */
final class CrashDataTask implements Runnable {

    /**
     * The service.
     */
    final StatisticsService service;

    /**
     * Instantiates a new crash data task.
     *
     * @param statisticsService, service object
     */
    CrashDataTask(final StatisticsService statisticsService) {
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
        return "crash_data".hashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        final String uploadKey = StatisticsService.getUploadKey(this.service);

        final ReportUploader uploader = ReportUploader.getInstance(this.service.context);
        final boolean isCrashPostSuccess =
                uploader.uploadCrash(uploadKey, this.service.crashData, this.service.getServerUrl());
        StatisticsLog.debugLog("性能崩溃数据发送-----> " + isCrashPostSuccess);
        if (!isCrashPostSuccess) {
            this.service.saveDataToFile(this.service.crashData, "sendQueuecrash");
        }

        StatisticsLog.debugLog("--deletesaveddata-crash_data-");
        // The entry is deleted on both outcomes; on failure the data was handed to saveDataToFile
        // just before.
        this.service.localStore.delete("crash_data");
    }

}
