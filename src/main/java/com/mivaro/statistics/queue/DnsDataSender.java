/*
 * Binds SendQueueTask to the sendQueuedns queue. The constructor only passes its arguments up, and
 * sendRecord calls the static ReportUploader.uploadDnsHijack with its three strings, returning
 * that result unchanged.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

/**
 * 发送 sendQueuedns 队列中的残留数据（域名劫持）
 */
public final class DnsDataSender extends SendQueueTask {

    public DnsDataSender(StatisticStore store, String appKey, ReportUploader uploader) {
        super(store, appKey, uploader);
    }

    @Override
    public final String getTableName() {
        return "sendQueuedns";
    }

    @Override
    protected final boolean sendRecord(String systemInfo, String typeData, String appKey) {
        return ReportUploader.uploadDnsHijack(systemInfo, typeData, appKey);
    }
}
