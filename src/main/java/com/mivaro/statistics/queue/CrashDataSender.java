/*
 * Binds SendQueueTask to the sendQueuecrash queue. The constructor only passes its arguments up,
 * and sendRecord calls the static ReportUploader.uploadCrash with its three strings, returning
 * that result unchanged.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

/**
 * 发送 sendQueuecrash 队列中的残留数据（崩溃）
 */
public final class CrashDataSender extends SendQueueTask {

    public CrashDataSender(StatisticStore store, String appKey, ReportUploader uploader) {
        super(store, appKey, uploader);
    }

    @Override
    public final String getTableName() {
        return "sendQueuecrash";
    }

    @Override
    protected final boolean sendRecord(String systemInfo, String typeData, String appKey) {
        return ReportUploader.uploadCrash(systemInfo, typeData, appKey);
    }
}
