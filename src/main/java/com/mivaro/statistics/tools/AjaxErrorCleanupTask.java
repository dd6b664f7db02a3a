/*
 * Uploads the service's ajaxErrorData through ReportUploader.uploadAjaxError and writes it to the
 * sendQueueAjax file when that returns false. It then removes the ajaxError local-store entry
 * whatever the result.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

final class AjaxErrorCleanupTask implements Runnable {
    final StatisticsService service;

    AjaxErrorCleanupTask(StatisticsService service) {
        this.service = service;
    }

    /**
     * The hash is fixed for every instance and comes from the ajaxError key.
     */
    @Override
    public final int hashCode() {
        return "ajaxError".hashCode();
    }

    @Override
    public final void run() {
        String uploadKey = StatisticsService.getUploadKey(this.service);
        ReportUploader.getInstance(this.service.context);
        boolean successful = ReportUploader.uploadAjaxError(uploadKey, this.service.ajaxErrorData, this.service.getServerUrl());

        if (!successful) {
            this.service.saveDataToFile(this.service.ajaxErrorData, "sendQueueAjax");
        }

        this.service.localStore.remove("ajaxError");
        StatisticsLog.debugLog("--deletesaveddata-AjaxErrorData-");
    }
}
