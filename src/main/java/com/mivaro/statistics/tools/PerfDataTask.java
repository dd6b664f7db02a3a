/*
 * Uploads the monitoring data in one request. runData, httpData, perfData and timeData go together
 * through ReportUploader.uploadMonitor with an upload key and the server URL. On failure
 * saveMonitorDataToFile is called instead of the per-set save used by the other tasks. The four
 * matching local store entries are then deleted whatever the result.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

/**
 * The Class PerfDataTask.
 */
final class PerfDataTask implements Runnable {

    /**
     * The service.
     */
    final StatisticsService service;

    /**
     * Instantiates a new perf data task.
     *
     * @param statisticsService, service object
     */
    PerfDataTask(final StatisticsService statisticsService) {
        this.service = statisticsService;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // The hash comes from one of the four store keys deleted in run, and every instance
        // returns this same value.
        return "perf_data".hashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        final String uploadKey = StatisticsService.getUploadKey(this.service);

        final ReportUploader uploader = ReportUploader.getInstance(this.service.context);
        final boolean isSuccess = uploader.uploadMonitor(uploadKey, this.service.runData, this.service.httpData,
                this.service.perfData, this.service.timeData, this.service.getServerUrl());
        if (!isSuccess) {
            this.service.saveMonitorDataToFile();
        }
        StatisticsLog.debugLog("--deletesaveddata-run,perf,http,time_data-");
        // All four keys are removed, matching the four data sets sent in the single upload call.
        this.service.localStore.delete("run_data");
        this.service.localStore.delete("perf_data");
        this.service.localStore.delete("http_data");
        this.service.localStore.delete("time_data");
    }

}
