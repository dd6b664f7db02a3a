/*
 * Binds SendQueueTask to the sendQueueAjax queue. The constructor only passes its arguments up,
 * and sendRecord calls the static ReportUploader.uploadAjaxError with its three strings, returning
 * that result unchanged.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

/**
 * 发送 sendQueueAjax 队列中的残留数据（ajax错误）
 */
public final class JsErrorSender extends SendQueueTask {

    public JsErrorSender(StatisticStore store, String appKey, ReportUploader uploader) {
        super(store, appKey, uploader);
    }

    @Override
    public final String getTableName() {
        return "sendQueueAjax";
    }

    @Override
    protected final boolean sendRecord(String systemInfo, String typeData, String appKey) {
        return ReportUploader.uploadAjaxError(systemInfo, typeData, appKey);
    }
}
