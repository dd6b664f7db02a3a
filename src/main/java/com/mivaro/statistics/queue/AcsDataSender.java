/*
 * Binds SendQueueTask to the sendQueueAcs queue. The constructor only passes its arguments up, and
 * sendRecord calls the static ReportUploader.uploadAcs with its three strings, returning that
 * result unchanged.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

/**
 * 发送 sendQueueAcs 队列中的残留数据（启动耗时）
 */
public final class AcsDataSender extends SendQueueTask {

    public AcsDataSender(StatisticStore store, String appKey, ReportUploader uploader) {
        super(store, appKey, uploader);
    }

    @Override
    public final String getTableName() {
        return "sendQueueAcs";
    }

    @Override
    protected final boolean sendRecord(String systemInfo, String typeData, String appKey) {
        return ReportUploader.uploadAcs(systemInfo, typeData, appKey);
    }
}
