/*
 * Resends HTTP error records left in the sendQueuecusHttpError table: SendQueueTask.run reads each
 * one and ReportUploader.uploadAllHttpError sends it, and the record is deleted when that returns
 * true.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

//发送http错误的残留数据
public final class HttpErrorSendTask extends SendQueueTask {

	public HttpErrorSendTask(StatisticStore store, String appKey,
			ReportUploader uploader) {
		super(store, appKey, uploader);
	}

	@Override
	public final String getTableName() {
		return "sendQueuecusHttpError";
	}

	@Override
	protected final boolean sendRecord(String systemInfo, String typeData,
			String appKey) {
		return ReportUploader.uploadAllHttpError(systemInfo, typeData, appKey);
	}
}
