/*
 * Binds SendQueueTask to the sendQueuecus queue, the name CollectCustomDataTask saves failed
 * records under. sendRecord calls the static ReportUploader.uploadCustom with its three strings
 * and returns that result unchanged.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

/**
 * 发送 sendQueuecus 队列中的残留数据（自定义）
 */
public final class CustomDataSender extends SendQueueTask {

    public CustomDataSender(StatisticStore store, String appKey, ReportUploader uploader) {
        super(store, appKey, uploader);
    }

    @Override
    public final String getTableName() {
        return "sendQueuecus";
    }

    @Override
    protected final boolean sendRecord(String systemInfo, String typeData, String appKey) {
        return ReportUploader.uploadCustom(systemInfo, typeData, appKey);
    }
}
