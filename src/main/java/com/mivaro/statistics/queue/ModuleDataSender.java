/*
 * Binds SendQueueTask to the sendQueueAdr queue. The constructor only passes its arguments up, and
 * sendRecord calls the static ReportUploader.uploadAdr with its three strings, returning that
 * result unchanged.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

/**
 * 发送 sendQueueAdr 队列中的残留数据（卡顿）
 */
public final class ModuleDataSender extends SendQueueTask {

    public ModuleDataSender(StatisticStore store, String appKey, ReportUploader uploader) {
        super(store, appKey, uploader);
    }

    @Override
    public final String getTableName() {
        return "sendQueueAdr";
    }

    @Override
    protected final boolean sendRecord(String systemInfo, String typeData, String appKey) {
        return ReportUploader.uploadAdr(systemInfo, typeData, appKey);
    }
}
