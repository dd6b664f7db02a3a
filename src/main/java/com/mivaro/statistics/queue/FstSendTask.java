/*
 * Resends records left in the sendQueueFst table: SendQueueTask.run reads each one and this class
 * sends it with ReportUploader.uploadFst, and the record is deleted when that returns true.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

//发送sendQueueFst队列中的残留数据
public final class FstSendTask extends SendQueueTask {

	public FstSendTask(StatisticStore store, String appKey,
			ReportUploader uploader) {
		super(store, appKey, uploader);
	}

	@Override
	public final String getTableName() {
		return "sendQueueFst";
	}

	@Override
	protected final boolean sendRecord(String systemInfo, String typeData,
			String appKey) {
		return ReportUploader.uploadFst(systemInfo, typeData, appKey);
	}
}
