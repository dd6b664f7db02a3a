/*
 * Uploads the service's WebView data. It gets an upload key, sends webViewData through the shared
 * ReportUploader to the server URL and logs the result. It saves the data under "sendQueueWebView"
 * on failure, and then deletes the "webviewData" entry from the local store.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

/**
 * The Class WebViewDataTask.
 */
final class WebViewDataTask implements Runnable {

    /**
     * The service.
     */
    final StatisticsService service;

    /**
     * Instantiates a new web view data task.
     *
     * @param statisticsService, service object
     */
    WebViewDataTask(final StatisticsService statisticsService) {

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
        return "webviewData".hashCode();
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
                uploader.uploadWebView(uploadKey, this.service.webViewData, this.service.getServerUrl());
        StatisticsLog.debugLog("------isSuccessM-----" + isSuccess);
        if (!isSuccess) {
            this.service.saveDataToFile(this.service.webViewData, "sendQueueWebView");
        }
        StatisticsLog.debugLog("--deletesaveddata-webviewData-");
        // The entry is deleted on both outcomes; a failed upload was already passed to
        // saveDataToFile.
        this.service.localStore.delete("webviewData");
    }

}
