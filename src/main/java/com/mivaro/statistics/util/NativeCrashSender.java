/*
 * Uploads native crash files left in the NativeCrashHandler directory. Each file is read whole,
 * encoded, stamped with its last-modified time and wrapped in a CrashData, whose text form becomes
 * the payload for ReportUploader.uploadCrash. A file is deleted only after its upload succeeds.
 * The result is false if any file could not be opened or read, and true otherwise, even when the
 * directory is missing or an upload fails.
 */
package com.mivaro.statistics.util;

import android.content.Context;

import com.mivaro.statistics.beans.CrashData;
import com.mivaro.statistics.funtion.NativeCrashHandler;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.StatisticsUtil;
import com.mivaro.statistics.upload.ReportUploader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class NativeCrashSender {

	public static boolean sendCrashData(String url, Context context,
			String appkey) {
		boolean deleteFlag = true;
		File dir = new File(
				NativeCrashHandler.getNativeDirectoryName(context));
		if (dir.exists()) {
			File[] files = dir.listFiles();
			int count = files.length;

			for (int index = 0; index < count; ++index) {
				File file = files[index];
				String time = StatisticsUtil.formatServerTime(file
						.lastModified());
				FileReader fileReader = null;
				try {
					fileReader = new FileReader(file);
					StringBuffer buffer = new StringBuffer();
					char[] size = new char[500];

					int l;
					while ((l = fileReader.read(size)) > 0) {
						buffer.append(size, 0, l);
					}
					String str = buffer.toString();
					fileReader.close();
					str = StatisticsUtil.base64Encode(str);
					buffer = new StringBuffer().append(time).append('|')
							.append(str);

					CrashData crashBean = new CrashData();
					crashBean.setTime(time);
					crashBean.setContent(str);
					ReportUploader
							.getInstance(StatisticsService.getInstance().context);
					String crashText = crashBean.toString();
					// Strips every "null" substring from the CrashData text except inside the
					// encoded content, so content holding those letters survives; if the text were
					// {x:null,c:Qnull} with str Qnull, it becomes {x:,c:Qnull}.
					int at = crashText.indexOf(str);
					String payload = at < 0 ? crashText.replace("null", "")
							: crashText.substring(0, at).replace("null", "") + str
									+ crashText.substring(at + str.length()).replace("null", "");
					boolean isSuccess = ReportUploader.uploadCrash(url,
							payload,
							appkey);
					// a crash file is removed only after it was sent
					if (isSuccess) {
						file.delete();
					}
					continue;
				} catch (FileNotFoundException e) {
					StatisticsLog
							.logError("sendNativeCrashData error : file not found!");
					// A missing or unreadable file stays on disk and makes the result false; the
					// loop still tries the later files.
					deleteFlag = false;
					continue;
				} catch (IOException e) {
					StatisticsLog
							.logError("sendNativeCrashData error :IOException!");
					deleteFlag = false;
					continue;
				} finally {

					if (fileReader != null) {
						try {
							fileReader.close();
						} catch (IOException e) {
						}
					}
				}
			}
			return deleteFlag;
		} else {
			return deleteFlag;
		}
	}

}
