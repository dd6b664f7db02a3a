/*
 * Uploads the service's DNS data. It gets an upload key and sends dnsData through
 * ReportUploader.uploadDnsHijack to the server URL. It saves the data under "sendQueuedns" if the
 * upload fails, and then deletes the "dns_data" entry from the service's local store.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

/**
 * The Class DnsDataTask.
 */
final class DnsDataTask implements Runnable {

    /**
     * The service.
     */
    final StatisticsService service;

    /**
     * Instantiates a new dns data task.
     *
     * @param statisticsService, service object
     */
    DnsDataTask(final StatisticsService statisticsService) {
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
        return "dns_data".hashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        final String uploadKey = StatisticsService.getUploadKey(this.service);

        final ReportUploader uploader = ReportUploader.getInstance(this.service.context);
        final boolean isSuccess = uploader.uploadDnsHijack(uploadKey, this.service.dnsData, this.service.getServerUrl());
        if (!isSuccess) {
            this.service.saveDataToFile(this.service.dnsData, "sendQueuedns");
        }
        StatisticsLog.debugLog("--deletesaveddata-dns_data-");
        // Deletion happens whether or not the upload succeeded, and always after any save to file.
        this.service.localStore.delete("dns_data");
    }

}
