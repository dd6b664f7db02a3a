/*
 * Takes the pending adrData, uploads it, queues it to sendQueueAdr on failure and then clears the
 * adr_data local-store entry.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

final class AdrSendTask implements Runnable {
    final StatisticsService service;

    AdrSendTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final int hashCode() {
        return "adr_data".hashCode();
    }

    @Override
    public final void run() {
        // The buffer is copied to a local and the field is reset to the empty string before the
        // upload starts. The upload and the failure save both use this copy, not the field.
        String data = this.service.adrData;
        this.service.adrData = "";

        String uploadKey = StatisticsService.getUploadKey(this.service);
        ReportUploader.getInstance(this.service.context);
        boolean successful = ReportUploader.uploadAdr(uploadKey, data, this.service.getServerUrl());

        if (!successful) {
            this.service.saveDataToFile(data, "sendQueueAdr");
        }
        StatisticsLog.debugLog("--deletesaveddata-adr_data-");
        this.service.localStore.remove("adr_data");
    }
}
