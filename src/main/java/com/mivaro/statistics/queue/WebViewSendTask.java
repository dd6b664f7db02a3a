/*
 * Uploads queued WebView records by overriding the two SendQueueTask hooks: rows come from the
 * sendQueueWebView table and each record's three data fields go to ReportUploader.uploadWebView,
 * whose boolean is the send result.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

/**
 * 上传webview
 */
public final class WebViewSendTask extends SendQueueTask {
    public WebViewSendTask(StatisticStore database, String appKey, ReportUploader uploader) {
        super(database, appKey, uploader);
    }

    /**
     * @see SendQueueTask#getTableName()
     */
    @Override
    public final String getTableName() {
        return "sendQueueWebView";
    }

    /**
     * @see SendQueueTask#sendRecord(String, String, String)
     */
    @Override
    protected final boolean sendRecord(String data1, String data2, String data3) {
        return ReportUploader.uploadWebView(data1, data2, data3);
    }
}
