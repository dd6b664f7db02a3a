/*
 * Handles the reply to the settings request sent through ReportUploader. A 200 body is applied to
 * the service's settings and, when applySettings accepts it, saved in the data store under
 * setting. onResponse on a 200 and onFinished both call StatisticsService.releaseInit, so
 * initialization is released even when no usable reply arrives.
 */
package com.mivaro.statistics.upload;

import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.StatisticsLog;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

//设置接口返回参数处理 
final class SettingResponseHandler implements ReportUploader.UploadCallback {
	final ReportUploader owner;

	SettingResponseHandler(ReportUploader d) {
		this.owner = d;
	}

	@Override
	public final void onResponse(HttpResponse response) throws IOException {
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 判断返回码是否正确，正确的话获取返回参数
			String result = EntityUtils.toString(response.getEntity());
			StatisticsLog.debugLog("设置初始化：" + result);// 日志看下取到的参数
			// 获取返回参数，并设置到本地内存保存
			boolean success = StatisticsService.getInstance().getSettings().applySettings(result, false);
			StatisticsService.releaseInit();
			if (success) {
				StatisticsService.getInstance().getDataStore().put("setting", result);// 每次更新配置时保存配置
			}
		}
	}

	@Override
	public final void onFinished() {
		StatisticsService.releaseInit();
	}

}
