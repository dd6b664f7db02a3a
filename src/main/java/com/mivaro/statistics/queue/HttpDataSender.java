/*
 * Binds SendQueueTask to the sendQueuebusi queue. The constructor only passes its arguments up,
 * and sendRecord calls the static ReportUploader.uploadBusinessError with its three strings,
 * returning that result unchanged.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

/**
 * 发送 sendQueuebusi 队列中的残留数据（业务监控）
 */
public final class HttpDataSender extends SendQueueTask {

    public HttpDataSender(StatisticStore store, String appKey, ReportUploader uploader) {
        super(store, appKey, uploader);
    }

    @Override
    public final String getTableName() {
        return "sendQueuebusi";
    }

    @Override
    protected final boolean sendRecord(String systemInfo, String typeData, String appKey) {
        return ReportUploader.uploadBusinessError(systemInfo, typeData, appKey);
    }
}
