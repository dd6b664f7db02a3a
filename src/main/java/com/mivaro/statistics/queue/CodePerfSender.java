/*
 * Binds SendQueueTask to the sendQueueCodePerf queue. The constructor only passes its arguments
 * up, and sendRecord calls the static ReportUploader.uploadCodePerf with its three strings,
 * returning that result unchanged.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

/**
 * 发送 sendQueueCodePerf 队列中的残留数据（代码耗时）
 */
public final class CodePerfSender extends SendQueueTask {

    public CodePerfSender(StatisticStore store, String appKey, ReportUploader uploader) {
        super(store, appKey, uploader);
    }

    @Override
    public final String getTableName() {
        return "sendQueueCodePerf";
    }

    @Override
    protected final boolean sendRecord(String systemInfo, String typeData, String appKey) {
        return ReportUploader.uploadCodePerf(systemInfo, typeData, appKey);
    }
}
