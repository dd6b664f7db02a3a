/*
 * Uploads the service's acsData buffer with the current upload key and server URL. If the upload
 * returns false, the same buffer goes to the sendQueueAcs file. The acs_data local-store entry is
 * removed on both paths.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

final class AcsCleanupTask implements Runnable {
    final StatisticsService service;

    AcsCleanupTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final int hashCode() {
        return "acs_data".hashCode();
    }

    @Override
    public final void run() {
        String uploadKey = StatisticsService.getUploadKey(this.service);
        ReportUploader.getInstance(this.service.context);
        boolean successful = ReportUploader.uploadAcs(uploadKey, this.service.acsData, this.service.getServerUrl());

        if (!successful) {
            this.service.saveDataToFile(this.service.acsData, "sendQueueAcs");
        }
        StatisticsLog.debugLog("--deletesaveddata-acs_data-");
        this.service.localStore.remove("acs_data");
    }
}
