package com.mivaro.statistics.tools;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.queue.ZipLogUploadTask;

import java.util.Random;

/**
 * The Class RetryUploadCallback.
 */
final class RetryUploadCallback implements ZipLogUploadTask.ZipCallback {

    /**
     * The service.
     */
    final StatisticsService service;

    /**
     * The listener.
     */
    final CloudytraceLogFileUploadListener listener;

    /**
     * Instantiates a new retry upload callback.
     *
     * @param statisticsService,    statistics service object
     * @param fileUploadListener, the file upload listener
     */
    RetryUploadCallback(final StatisticsService statisticsService,
                        final CloudytraceLogFileUploadListener fileUploadListener) {
        this.service = statisticsService;
        this.listener = fileUploadListener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mivaro.statistics.queue.ZipLogUploadTask.ZipCallback#onZipCompleted()
     */
    public void onZipCompleted() {
        StatisticsService.scheduleLogUpload(this.service,
                new Random().nextInt(60000), this.listener);
    }
}
