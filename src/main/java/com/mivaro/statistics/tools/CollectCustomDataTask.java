/*
 * Runnable that collects custom data from StatisticsService and uploads it at once when sending is
 * allowed. Otherwise, or when the upload fails, the data is saved to the sendQueuecus queue.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

final class CollectCustomDataTask implements Runnable {

	final StatisticsService service;

	CollectCustomDataTask(StatisticsService service) {
		this.service = service;
	}

	@Override
	public final int hashCode() {
		// Every instance has the same hash, taken from the fixed string "custom_data".
		return "custom_data".hashCode();
	}

	@Override
	public final void run() {
		String ret = service.collectCustomData();
		if (service.canSendData()) {
			String baseParameter = StatisticsService.getUploadKey(service);
			// Called before the static uploadCustom; the returned instance is not kept.
			ReportUploader.getInstance(service.context);
			if (!ReportUploader.uploadCustom(baseParameter, ret, service.getServerUrl())) {
				service.saveDataToFile(ret, "sendQueuecus");
			}
		} else {
			service.saveDataToFile(ret, "sendQueuecus");
		}
	}

}
