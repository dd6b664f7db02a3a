/*
 * Base for tasks that resend records queued in one StatisticStore table, named by getTableName.
 * run walks every row of that table and splits each value into system info and payload. It passes
 * them to the subclass's sendRecord and deletes the row only when sending succeeds. uploadLogFile
 * holds the log-file rules used by LogFileSendTask: it checks the network, limits and uploads the
 * zip, reports to an optional listener and removes files and the record as the outcome requires.
 */
package com.mivaro.statistics.queue;

import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.beans.LogFileInfo;
import com.mivaro.statistics.util.DeviceUtils;
import com.mivaro.statistics.util.FileUtils;
import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.upload.ReportUploader;

import java.io.File;

public abstract class SendQueueTask implements Runnable {

	/** 数据库存储类,用于获取数据列表 */
	public StatisticStore store;

	/** 发送网络请求时传给上传接口 */
	protected String appKey;

	/** 上传器类 */
	protected ReportUploader uploader;

	public SendQueueTask(StatisticStore store, String appKey, ReportUploader uploader) {
		this.store = store;
		this.appKey = appKey;
		this.uploader = uploader;
	}

	/**
	 * Returns -1 when the column is absent, and run then never deletes because its deletes require
	 * id > 0.
	 */
	public static int getIntColumn(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		if (index >= 0)
			return cursor.getInt(index);
		return -1;
	}

	/**
	 * Does nothing when listener is null or silent is true, so every callback is optional.
	 */
	private static void notifyUploadResult(
			CloudytraceLogFileUploadListener.UploadLogFileResult result,
			CloudytraceLogFileUploadListener listener, boolean silent) {
		if ((listener == null) || (silent))
			return;
		listener.getUploadLogFileResult(result.getCode());
	}

	/**
	 * Returns an empty string when the column is absent, so run treats such a row as an empty
	 * value.
	 */
	public static String getStringColumn(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		if (index >= 0)
			return cursor.getString(index);
		return "";
	}

	public abstract String getTableName();

	//上传logfile
	public final boolean uploadLogFile(long recordId, LogFileInfo logFileInfo, String systemInfo,
			CloudytraceLogFileUploadListener listener, boolean silent) {
		// Not on WIFI and not send-now: reports UPLOAD_IT_LATER, keeps everything and returns
		// false. A zip that is missing or at least 5 MiB is deleted with its record, without a
		// callback, and the method returns false. A successful upload reports SUCCESS, deletes the
		// source if asked (reporting DELETE_FAILED when that fails), then the zip and the record,
		// and returns true. A failed upload keeps everything and returns false.
		String networkType = DeviceUtils.getNetworkType(StatisticsService.getInstance().context);
		StatisticsLog.debug("UploadLogFile:检测网络环境：当前网络" + networkType + " 是否立即发送：" + logFileInfo.isSendNow());
		//WIFI的话就传，否则需要设置为立即发送
		//silent为true时不回调
		if ((!TextUtils.equals(networkType, DeviceUtils.NetworkState.WIFI)) && (!logFileInfo.isSendNow())) {
			// 如果需要连接wifi才能发送而目前不是wifi环境，则返回等待发送的标志
			notifyUploadResult(CloudytraceLogFileUploadListener.UploadLogFileResult.UPLOAD_IT_LATER,
					listener, silent);
			return false;
		}
		// 检查当前网络环境是WIFI或者已设置立即发送
		StatisticsLog.debug("UploadLogFile:网络验证通过开始压缩文件。。。");
		File sourceFile = new File(logFileInfo.getSourceDir());// 源文件
		File zipFile = new File(logFileInfo.getZipPath());
		if (LogFileSendTask.isSmallEnough(zipFile)) {// 如果该日志文件压缩包存在且大小小于5M，则上传
			boolean success = ReportUploader.uploadLogFile(systemInfo, zipFile, this.appKey);
			if (success) {// 如果返回成功标志那么删除手机的文件，否则啥也不干,等待之后的发送机会
				notifyUploadResult(CloudytraceLogFileUploadListener.UploadLogFileResult.SUCCESS,
						listener, silent);
				StatisticsLog.debug("UploadLogFile:上传成功 " + logFileInfo.getZipPath());
				if (logFileInfo.shouldDeleteSource()) {
					if (!FileUtils.deleteFile(sourceFile))
						notifyUploadResult(CloudytraceLogFileUploadListener.UploadLogFileResult.DELETE_FAILED,
								listener, silent);
					StatisticsLog.debug("UploadLogFile:开始删除源文件夹 " + sourceFile + ":" + (!sourceFile.exists()));
				}
				FileUtils.deleteFile(zipFile);
				StatisticsLog.debug("UploadLogFile:开始删除zip包 " + zipFile + ":" + (!zipFile.exists()));
				StatisticsLog.debug("UploadLogFile:开始删除数据记录" + recordId);
				this.store.deleteById(recordId);
				return true;
			}
			StatisticsLog.debug("UploadLogFile:上传失败 " + logFileInfo.getZipPath());
			return false;
		}
		FileUtils.deleteFile(zipFile);
		StatisticsLog.debug("UploadLogFile:开始删除zip包 " + zipFile + ":" + (!zipFile.exists()));
		this.store.deleteById(recordId);
		StatisticsLog.debug("UploadLogFile:开始删除数据记录 " + recordId);
		return false;
	}

	protected abstract boolean sendRecord(String systemInfo, String typeData, String appKey);

	/**
	 * Derived from the table name alone, so tasks for the same table share a hash code.
	 */
	@Override
	public int hashCode() {
		return getTableName().hashCode();
	}

	@Override
	public void run() {
		// Example: in sendQueueJs, sys_data:S!@!sendQueueJs:T sends systemInfo S and typeData T.
		// sys_data:S!@! splits to one part because split drops trailing empty strings, so it is
		// deleted as malformed, as is any value with two or more separators.
		Cursor cursor = this.store.queryRecords(getTableName());// 获取所有的数据上传
		if (cursor != null)// 逐条上传,尝试上传每一条数据
			try {
				// The catch sits outside this loop, so an exception ends the whole pass and
				// finally still closes the cursor.
				while (cursor.moveToNext()) {
					String value = getStringColumn(cursor, "value");
					int id = getIntColumn(cursor, "_id");
					if (TextUtils.isEmpty(value)) {
						if (id > 0)
							this.store.deleteById(id);
					} else {
						String[] parts = value.split("!@!");// 拆分为系统信息和统计数据两部分
						if (parts.length != 2) {
							if (id > 0)
								this.store.deleteById(id);
						} else {
							String systemInfo = parts[0].replace("sys_data:", "");// 系统信息data
							String typeData = parts[1].replace(getTableName() + ":", "");// 统计信息type

							StatisticsLog.debugLog("开始发送残留数据：" + "sysInfo_" + systemInfo);
							StatisticsLog.debugLog("开始发送残留数据：" + "typeData_" + typeData);

							// A failed send leaves the row for the next run.
							if (sendRecord(systemInfo, typeData, this.appKey) && id > 0)
								this.store.deleteById(id);// 发送成功后删除记录
						}
					}
				}
			} catch (Exception e) {
				StatisticsLog.logErrorStackTrace(e);
			} finally {
				cursor.close();
			}
	}

}
