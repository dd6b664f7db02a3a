/*
 * Collects the business data from the service first. If canSendData allows, it uploads the data;
 * otherwise it writes it straight to the sendQueuebusi file. A failed upload also lands in that
 * file, so the collected data is kept whether sending was refused or failed.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

final class BusinessSendTask implements Runnable {
    final StatisticsService service;

    BusinessSendTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final int hashCode() {
        return "business_data".hashCode();
    }

    @Override
    public final void run() {
        String bi = this.service.collectBusinessData();
        if (this.service.canSendData()) {
            String uploadKey = StatisticsService.getUploadKey(this.service);
            ReportUploader.getInstance(this.service.context);
            boolean successful = ReportUploader.uploadBusinessError(uploadKey, bi, this.service.getServerUrl());
            if (!successful) {
                this.service.saveDataToFile(bi, "sendQueuebusi");
            }
        } else {
            this.service.saveDataToFile(bi, "sendQueuebusi");
        }
    }
}
