/*
 * Runnable that passes the service's upload key, context and server URL to
 * NativeCrashSender.sendCrashData.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.util.NativeCrashSender;

final class ReportTask implements Runnable {
    final StatisticsService service;

    ReportTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        NativeCrashSender.sendCrashData(StatisticsService.getUploadKey(this.service), this.service.context, this.service.getServerUrl());
    }
}
