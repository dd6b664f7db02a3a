/*
 * Uploads the service's adrData buffer as it stands and falls back to the sendQueueAdr file when
 * the upload fails. The adr_data local-store entry is removed either way.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

final class AdrCleanupTask implements Runnable {
    final StatisticsService service;

    AdrCleanupTask(StatisticsService service) {
        this.service = service;
    }

    /**
     * All instances return one fixed hash, and AdrSendTask returns the same value. Because equals
     * is not overridden, separate instances are still unequal.
     */
    @Override
    public final int hashCode() {
        return "adr_data".hashCode();
    }

    @Override
    public final void run() {
        String uploadKey = StatisticsService.getUploadKey(this.service);
        ReportUploader.getInstance(this.service.context);
        boolean successful = ReportUploader.uploadAdr(uploadKey, this.service.adrData, this.service.getServerUrl());

        if (!successful) {
            this.service.saveDataToFile(this.service.adrData, "sendQueueAdr");
        }
        StatisticsLog.debugLog("--deletesaveddata-adr_data-");
        this.service.localStore.remove("adr_data");
    }
}
