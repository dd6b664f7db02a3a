/*
 * Binds SendQueueTask to the sendQueueAnr queue. The constructor only passes its arguments up, and
 * sendRecord calls the static ReportUploader.uploadAnr with its three strings, returning that
 * result unchanged.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

/**
 * 发送 sendQueueAnr 队列中的残留数据（ANR）
 */
public final class AnrSender extends SendQueueTask {

    public AnrSender(StatisticStore store, String appKey, ReportUploader uploader) {
        super(store, appKey, uploader);
    }

    @Override
    public final String getTableName() {
        return "sendQueueAnr";
    }

    @Override
    protected final boolean sendRecord(String systemInfo, String typeData, String appKey) {
        return ReportUploader.uploadAnr(systemInfo, typeData, appKey);
    }
}
