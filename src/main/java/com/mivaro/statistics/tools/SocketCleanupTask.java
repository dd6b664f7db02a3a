/*
 * Sends the four socket buffers (basic, rw, exception and time) in one uploadSocket call. On
 * failure, the service's saveSocketDataToFile persists them. The four matching local-store entries
 * are removed regardless.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

final class SocketCleanupTask implements Runnable {
    final StatisticsService service;

    SocketCleanupTask(StatisticsService service) {
        this.service = service;
    }

    /**
     * Fixed hash taken from the socket_data key.
     */
    @Override
    public final int hashCode() {
        return "socket_data".hashCode();
    }

    @Override
    public final void run() {
        String uploadKey = StatisticsService.getUploadKey(this.service);
        ReportUploader.getInstance(this.service.context);
        boolean successful = ReportUploader.uploadSocket(uploadKey, this.service.socketBasicData, this.service.socketRwData, this.service.socketExceptionData, this.service.socketTimeData, this.service.getServerUrl());

        // The single boolean covers all four buffers, so failure handling treats them as one unit.
        if (!successful) {
            this.service.saveSocketDataToFile();
        }

        StatisticsLog.debugLog("--deletesaveddata-socket_data_basic,_rw,_exception,_time-");
        this.service.localStore.remove("socket_data_basic");
        this.service.localStore.remove("socket_data_rw");
        this.service.localStore.remove("socket_data_exception");
        this.service.localStore.remove("socket_data_time");
    }
}
