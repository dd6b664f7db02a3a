/*
 * Uploads log-file archives queued in the sendQueueLogFile table. run replaces the generic send
 * loop: it splits each record into system info and a LogFileInfo and hands that file's zip to the
 * inherited uploadLogFile. uploadLogFile decides from network type, file size and result whether
 * to keep or remove the record and files. Empty, malformed or unparsable records, and records
 * whose zip no longer exists, are deleted at once. The optional listener receives upload results
 * and may be null.
 */
package com.mivaro.statistics.queue;

import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.beans.LogFileInfo;
import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.upload.ReportUploader;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public final class LogFileSendTask extends SendQueueTask {
	private CloudytraceLogFileUploadListener listener;

	public LogFileSendTask(StatisticStore dataStore, String appKey, ReportUploader cloudytraceUploader) {
		super(dataStore, appKey, cloudytraceUploader);
	}

	public LogFileSendTask(StatisticStore dataStore, String appKey, ReportUploader cloudytraceUploader,
			CloudytraceLogFileUploadListener listener) {
		super(dataStore, appKey, cloudytraceUploader);
		this.listener = listener;
	}

	/**
	 * Returns true only for an existing regular file under 5242880 bytes (5 × 1024 × 1024). A
	 * missing path, a directory, a file of exactly that size, or an exception (logged) gives
	 * false.
	 */
	public static boolean isSmallEnough(File file) {
		boolean bSmallEnough = false;
		try {
			if (file.exists() && file.isFile()) {
				bSmallEnough =  file.length() < 5242880L ? true : false;// 小于5M的文件可以上传
				StatisticsLog.debug("UploadLogFile:文件大小 " + file.length());
			}
		} catch (Exception e) {
			StatisticsLog.logErrorStackTrace(e);
		}
		return bSmallEnough;
	}

	@Override
	public final String getTableName() {
		return "sendQueueLogFile";
	}

	//日志文件不使用sendRecord
	@Override
	protected final boolean sendRecord(String sysInfo, String typeData, String appKey) {
		return false;
	}

	//日志文件记录单独处理,不走sendRecord
	@Override
	public final void run() {
		// Unlike the base loop, each row has its own try, so an error while reading or parsing one
		// record deletes just that record and the pass goes on; only an error outside a row ends
		// the pass.
		Cursor cursor = this.store.queryRecords(getTableName());//从数据库中找到所有的LOGFILE任务项
		if (cursor != null)
			try {//逐条处理
				while (cursor.moveToNext()) {
					int id = -1;
					try {
						String value=getStringColumn(cursor, "value");//取出record内容
						id=getIntColumn(cursor, "_id");//ID
						//若为空，直接删除这条record
						if (TextUtils.isEmpty(value)) {
							this.store.deleteById(id);
						} else {//否则解析内容，若解析结果异常，直接删除这条record
							StatisticsLog.debug("从数据库取出单条LogFileInfo信息：" + value);
							String arrayOfLogFileInfo[] = value.split("!@!");
							StatisticsLog.debug("解析LogFileInfo信息：" + Arrays.toString(arrayOfLogFileInfo));

							if (arrayOfLogFileInfo.length != 2) {//解析结果异常，直接删除这条record
								StatisticsLog.debug("字段损坏开始删除数据记录" + id);
								this.store.deleteById(id);
							} else {//继续解析成员
								// Example: sys_data:A!@!sendQueueLogFile:B gives systemInfo A and
								// LogFileInfo text B; String.replace removes every occurrence of
								// each prefix, not only a leading one.
								String systemInfo = arrayOfLogFileInfo[0].replace("sys_data:", "");// 系统信息data
								String logfileInfoData = arrayOfLogFileInfo[1].replace("sendQueueLogFile:", "");
								
								StatisticsLog.debug("LogFile:systemInfo:" + systemInfo + "  LogFileData:" + logfileInfoData);
								
								//转换为LogFileInfo
								LogFileInfo logfileInfo = LogFileInfo.parse(logfileInfoData);//转换
								
								if (logfileInfo != null) {//如果转换结果不为空，判断是否应该发送及删除
									File zipFile = new File(logfileInfo.getZipPath());//对应的zip文件
									StatisticsLog.debug("LogFile:检测" + logfileInfo.getZipPath() + "文件是否存在");
									boolean uploadResult = false;
									if (zipFile.exists()) {//若存在文件，判断是否上传
										try {
											if (false) {
												throw (IOException) null;
											}
											StatisticsLog.debug("LogFile:文件存在,开始上传");
											// After a successful upload, or when the zip is too
											// large, uploadLogFile deletes the record itself. When
											// it returns false for a non-WIFI network or a failed
											// upload, the record stays for a later run, and an
											// unexpected exception is logged without deleting it.
											uploadResult = uploadLogFile(id, logfileInfo, systemInfo, this.listener, false);
										} catch (IOException e) {
											StatisticsLog.logWithStackTrace("Error on uploadFile:", e);
											StatisticsLog.debug("LogFile:开始删除数据记录" + id);
											this.store.deleteById(id);
										} catch (Exception anyException) {
											StatisticsLog.logWithStackTrace("Error on uploadFile:", anyException);
										}

									} else {//如果文件不存在
										StatisticsLog.debug("LogFile:文件不存在,开始删除数据记录" + id);
										// zip包不存在,直接删除数据记录
										this.store.deleteById(id);//删除数据记录
									}
								} else {//转换结果为空，直接删除这条record
									this.store.deleteById(id);
								}
							}
						}

					} catch (Exception e) {//出错时删除该条数据记录
						StatisticsLog.logErrorStackTrace(e);
						StatisticsLog.debug("UploadLogFile:开始删除数据记录" + id);
						this.store.deleteById(id);
					}

				}
			} catch (Exception e) {
				StatisticsLog.logErrorStackTrace(e);
			} finally {
				cursor.close();
			}
		}

}
