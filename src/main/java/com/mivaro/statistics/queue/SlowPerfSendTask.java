/*
 * Uploads queued slow-performance (stutter) records by overriding the two SendQueueTask hooks:
 * rows come from the sendQueueSlowPerf table and each record's three data fields go to
 * ReportUploader.uploadSlowPerf.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

/**
 * 上传卡顿数据
 */
public final class SlowPerfSendTask extends SendQueueTask {
    public SlowPerfSendTask(StatisticStore database, String appKey, ReportUploader uploader) {
        super(database, appKey, uploader);
    }

    /**
     * @see  SendQueueTask#getTableName()
     */
    @Override
    public final String getTableName() {
        return "sendQueueSlowPerf";
    }

    /**
     * @see SendQueueTask#sendRecord(String, String, String)
     */
    @Override
    protected final boolean sendRecord(String data1, String data2, String data3) {
        // The uploader's boolean is returned unchanged as this record's send result.
        return ReportUploader.uploadSlowPerf(data1, data2, data3);
    }
}
