/*
 * Resends JS error records left in the sendQueueJs table: SendQueueTask.run reads each one and
 * ReportUploader.uploadJsError sends it, and the record is deleted when that returns true.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

//发送js错误的残留数据
public final class JsSendTask extends SendQueueTask {

	public JsSendTask(StatisticStore store, String appKey,
			ReportUploader uploader) {
		super(store, appKey, uploader);
	}

	@Override
	public final String getTableName() {
		return "sendQueueJs";
	}

	@Override
	protected final boolean sendRecord(String systemInfo, String typeData,
			String appKey) {
		return ReportUploader.uploadJsError(systemInfo, typeData, appKey);
	}
}
