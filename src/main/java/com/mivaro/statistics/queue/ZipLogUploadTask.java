/*
 * Packs one log directory into a size-checked zip, records it, and then starts or defers its
 * upload. run validates the directory, merges device info into the caller's extra parameters as
 * JSON on uploadParams, and trims the shared cloudyTrace_files cache. It then requires a
 * packageInfo.json, zips the directory and checks the zip's size. On success the entry is saved
 * through the service, and either zipCallback is told the zip is ready or uploadLogFile starts; on
 * failure the temporary zip and packageInfo.json are deleted. Outcomes pass through notifyResult,
 * which writes failures to an error log and informs the listener only when compressWholeDir is
 * false.
 */
package com.mivaro.statistics.queue;

import android.text.TextUtils;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.CloudytraceLogFileUploadListener.UploadLogFileResult;
import com.mivaro.statistics.beans.LogFileInfo;
import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.StatisticsUtil;
import com.mivaro.statistics.upload.ReportUploader;
import com.mivaro.statistics.util.FileUtils;
import com.mivaro.statistics.util.JsonUtils;
import com.mivaro.statistics.util.LogZipper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 压缩日志文件上传发送任务
 */
public final class ZipLogUploadTask extends SendQueueTask {
    /**
     * 上传的日志参数
     */
    private LogFileInfo uploadParams;
    /**
     * 额外参数，开发者定义
     */
    private Object extraParams;
    /**
     * 是否压缩整个目录的子目录
     */
    private boolean compressWholeDir;
    /**
     * Called instead of uploading when it is set and uploadParams is not the last file.
     */
    private ZipCallback zipCallback;
    private StatisticStore taskStore;
    private CloudytraceLogFileUploadListener uploadListener;
    /**
     * Row id returned by saveDataToFile for the zipped entry and passed on to uploadLogFile.
     */
    private long dbRowId;

    /**
     * uploadParams is kept by reference; run changes it by setting the params JSON and the zip
     * path.
     */
    public ZipLogUploadTask(StatisticStore database, String appKey, ReportUploader uploader, LogFileInfo uploadParams, Object extraParams, boolean compressWholeDir, ZipCallback zipCallback, CloudytraceLogFileUploadListener uploadListener) {
        super(database, appKey, uploader);
        this.uploadParams = uploadParams;
        this.extraParams = extraParams;
        this.taskStore = database;
        this.zipCallback = zipCallback;
        this.compressWholeDir = compressWholeDir;
        this.uploadListener = uploadListener;
    }

    /**
     * @see  SendQueueTask#getTableName()
     */
    @Override
    public final String getTableName() {
        return "sendQueueLogFile";
    }

    /**
     * @see  SendQueueTask#sendRecord(String, String, String)
     */
    @Override
    protected final boolean sendRecord(String data1, String data2, String data3) {
        // Always false; this task does its work in run and does not call this.
        return false;
    }

    /**
     * 根据适配需求，回调结果码
     * @param result 回调枚举
     */
    private void notifyResult(UploadLogFileResult result) {
        // Every outcome except ZIP_SUCCESS is written to the error log, tagged with its code,
        // message and directory path.
        if (result != UploadLogFileResult.ZIP_SUCCESS) {
            writeErrorLog("UploadLogFile:resultCode:" + result.getCode() + " resultMsg:" + result.getMsg() + " 日志路径：" +
                    uploadParams.getDirPath(), compressWholeDir);
        }
        // With compressWholeDir the listener is never told the result, and writeErrorLog also
        // returns without writing.
        if (null != uploadListener && !compressWholeDir) {
            uploadListener.getUploadLogFileResult(result.getCode());
        }
    }

    /**
     * 写入错误日志并上传日志目录
     * @param message 错误信息
     * @param isCompressWholeDir 为true时不写入
     * @return true 写入成功
     */
    private boolean writeErrorLog(String message, boolean isCompressWholeDir) {
        if (isCompressWholeDir) {
            return false;
        }
        try {
            StringBuffer buffer = new StringBuffer();
            // Builds one line: a millisecond timestamp in yyyy-MM-dd HH:mm:ss.SSS format, a tab,
            // the process id in parentheses, a fixed tag, then the message.
            buffer.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                    .format(Long.valueOf(Calendar.getInstance().getTimeInMillis())).toString()).append("\t(")
                    .append(android.os.Process.myPid()).append(") ERR/16842961 ").append(message);
            String logLine = buffer.toString();
            StatisticsLog.debug("UploadLogFile:写入错误日志：" + logLine);
            // The line goes to SDKLog.log inside cloudyTrace_log, in a subdirectory named by the
            // current getDateStamp value.
            String logDir = FileUtils.getOrCreateDir(StatisticsService.getInstance().context, "cloudyTrace_log").getAbsolutePath()
                    + File.separator + StatisticsUtil.getDateStamp();
            // A non-empty result from writeToFile counts as a successful write; only then is the
            // service asked to upload that log directory, with fixed flags and no listener.
            if (!TextUtils.isEmpty(FileUtils.writeToFile(logLine, logDir + File.separator + "SDKLog.log"))) {
                StatisticsService.getInstance().uploadLogFile(logDir, extraParams, false, true, true, false, true, null);
                return true;
            }
        } catch (Exception e) {
            // Any exception is logged and reported as false.
            StatisticsLog.logErrorStackTrace(e);
        }
        return false;
    }

    /**
     * 校验压缩完成文件
     * @param zipFile 目标压缩文件
     * @return true 大小合适
     */
    private boolean isZipSizeOk(File zipFile) {
        boolean isOk = false;
        try {
            // A missing zip, or a path that is not a regular file, reports ZIP_FAILED.
            if (!zipFile.exists() || !zipFile.isFile()) {//路径下文件不存在，或者不是个文件
                notifyResult(UploadLogFileResult.ZIP_FAILED);
                return isOk;
            }
            // The limit is 5 * 1024 * 1024 = 5,242,880 bytes, so a zip of exactly that size is too
            // large and reports ZIP_TOO_LARGE.
            isOk = zipFile.length() < 5 * 1024 * 1024;
            StatisticsLog.debug("UploadLogFile:文件大小 " + zipFile.length());
            if (!isOk) {//压缩包大小大于限制
                notifyResult(UploadLogFileResult.ZIP_TOO_LARGE);
            }
            return isOk;
        } catch (Exception e) {
            StatisticsLog.logErrorStackTrace(e);
            // An exception returns false without notifying anyone.
            return false;
        }
    }

    /**
     * 校验目录合法
     * @param fileDir 目标目录
     * @return  true 合法
     */
    private boolean isDirectoryUsable(File fileDir) {
        boolean isExist = false;
        try {
            // A missing path or a non-directory reports FILE_NO_EXIST.
            if (!fileDir.exists() || !fileDir.isDirectory()) {//路径不存在，或者不是个文件夹
                notifyResult(UploadLogFileResult.FILE_NO_EXIST);
                return isExist;
            }
            // dirSize is called with a 10 MiB bound and a second limit of 500; a positive result
            // means usable, zero reports EMPTY_DIRECTORY, and any negative result reports
            // LOG_FILE_TOO_LARGE.
            long dirSize = FileUtils.dirSize(fileDir, 10 * 1024 * 1024, 500);
            StatisticsLog.debug("UploadLogFile:文件夹大小 " + dirSize);
            isExist = dirSize > 0;
            if (!isExist) {
                if (dirSize == 0) {
                    notifyResult(UploadLogFileResult.EMPTY_DIRECTORY);
                } else {
                    notifyResult(UploadLogFileResult.LOG_FILE_TOO_LARGE);
                }
            }
            return isExist;
        } catch (Exception e) {
            StatisticsLog.logErrorStackTrace(e);
            return false;
        }
    }

    /**
     * Only the success path returns early, keeping the zip after deleting packageInfo.json; every
     * other outcome falls through to the cleanup at the end.
     */
    @Override
    public final void run() {
        File packageInfoFile = null;
        File tempZipFile = null;
        try {
            String fileDirPath = uploadParams.getDirPath();
            File fileDir = new File(fileDirPath);
            if (isDirectoryUsable(fileDir)) {
                String paramsJson;
                Object params = extraParams;
                Map<String, String> deviceMap = StatisticsService.getInstance().getDeviceInfo().toMap();
                // When extraParams is a HashMap, device fields are merged into that same map and
                // overwrite caller keys of the same name, so the caller's map is changed; for any
                // other type only the device info is sent.
                if (null != params && params instanceof HashMap) {
                    HashMap<String, String> paramsMap = (HashMap<String, String>) params;
                    paramsMap.putAll(deviceMap);
                    paramsJson = JsonUtils.toJson(paramsMap);
                } else {
                    paramsJson = JsonUtils.toJson(deviceMap);
                }
                StatisticsLog.debug("解析传入的map参数，并转化成json:" + paramsJson);
                uploadParams.setParams(paramsJson);
                // 压缩的目标包
                String zipPath = "";
                // The zip name joins the date stamp, device id and current milliseconds, plus the
                // directory name when not compressing a whole directory; for example, directory
                // crash gives <stamp>_<device>_<millis>_crash.zip.
                if (compressWholeDir) {
                    zipPath = FileUtils.getOrCreateDir(StatisticsService.getInstance().context, "cloudyTrace_files").getAbsolutePath()
                            + File.separator + StatisticsUtil.getDateStamp() + "_"
                            + StatisticsService.getInstance().getDeviceInfo().getDeviceId() + "_"
                            + System.currentTimeMillis() + ".zip";
                } else {
                    zipPath = FileUtils.getOrCreateDir(StatisticsService.getInstance().context, "cloudyTrace_files").getAbsolutePath()
                            + File.separator + StatisticsUtil.getDateStamp() + "_"
                            + StatisticsService.getInstance().getDeviceInfo().getDeviceId() + "_"
                            + System.currentTimeMillis() + "_" + fileDir.getName() + ".zip";
                }

                File cacheDir = new File(FileUtils.getOrCreateDir(StatisticsService.getInstance().context, "cloudyTrace_files").getAbsolutePath());
                // If the cache cannot be brought under its limit, the run ends silently: no result
                // is notified and nothing needs cleanup.
                if (trimCacheDir(cacheDir)) {
                    StatisticsLog.debug("UploadLogFile:压缩目标文件存在,是个目录");
                    // packageInfo.json is not created here; its path is built from the base dir
                    // and the directory path, and the file must already exist.
                    String packageInfoPath = FileUtils.buildFilePath(uploadParams.getBaseDir(), uploadParams.getDirPath(),
                            "packageInfo.json");
                    StatisticsLog.debug("UploadLogFile:开始写入" + packageInfoPath);
                    packageInfoFile = new File(packageInfoPath);
                    if (!TextUtils.isEmpty(packageInfoPath) && packageInfoFile.exists()) {
                        StatisticsLog.debug("UploadLogFile:写入packageInfo.json成功");

                        StatisticsLog.debug("UploadLogFile:开始压缩文件 " + zipPath);
                        // An IOException from zipping or from the steps above reports ZIP_FAILED
                        // and falls through to cleanup.
                        LogZipper.zipLogFile(fileDir.getPath(), zipPath);
                        // tempZipFile is set before the size check so that a rejected zip is
                        // deleted by the cleanup below.
                        tempZipFile = new File(zipPath);
                        if (isZipSizeOk(tempZipFile)) {
                            StatisticsLog.debug("UploadLogFile:压缩成功 " + zipPath);
                            //打上包路径
                            uploadParams.setZipPath(zipPath);

                            // The entry is saved under uploadParams' id in this task's table, and
                            // the returned row id is kept for the upload.
                            dbRowId = StatisticsService.getInstance().saveDataToFile(uploadParams.getId(), getTableName());
                            StatisticsLog.debug("存入数据库id:" + dbRowId);
                            FileUtils.deleteFile(packageInfoFile);
                            StatisticsLog.debug("UploadLogFile:开始删除packageInfo.json:" + !packageInfoFile.exists());

                            notifyResult(UploadLogFileResult.ZIP_SUCCESS);
                            // With a callback set and more files to come, the upload is left to
                            // the callback; with no callback, or on the last file, the upload
                            // starts now.
                            if (null != zipCallback && !uploadParams.isLastFile()) {
                                zipCallback.onZipCompleted();
                            } else {
                                uploadLogFile(dbRowId, uploadParams, StatisticsService.getInstance().getDeviceInfo().toString(), uploadListener, compressWholeDir);
                            }
                            // 成功时保留压缩包，不做后续清理
                            return;
                        } else {
                            StatisticsLog.error("UploadLogFile:压缩包大小超过限制");
                        }
                    } else {
                        // Reported when the packageInfo.json path is empty or the file does not
                        // exist.
                        notifyResult(UploadLogFileResult.PACKAGE_WRITE_FAILED);
                        StatisticsLog.error("UploadLogFile:写入packageInfo失败，path:" + packageInfoPath);
                    }
                }
            } else {
                packageInfoFile = null;
                StatisticsLog.error("上传目录不是有效文件夹：" + fileDirPath);
            }
        } catch (IOException e) {
            notifyResult(UploadLogFileResult.ZIP_FAILED);
            StatisticsLog.logStackTrace(e);
        }
        // Reached after any failure, whether a too-large zip, a missing packageInfo.json or an
        // IOException; it deletes the zip if one was attempted.
        if (null != tempZipFile) {
            FileUtils.deleteFile(tempZipFile);
            StatisticsLog.debug("UploadLogFile:开始删除zip包 " + tempZipFile + ":" + !tempZipFile.exists());
        }

        // packageInfoFile is still null here when the directory check or cache trimming failed, so
        // nothing is deleted in those cases.
        if (null != packageInfoFile) {
            FileUtils.deleteFile(packageInfoFile);
            StatisticsLog.debug("UploadLogFile:开始删除packageInfo.json: " + packageInfoFile + ":" + !packageInfoFile.exists());
        }
    }

    /**
     * 校验缓存空间限制
     * @param cacheDir 缓存目录
     * @return true 大小合适
     */
    private static boolean isWithinCacheLimit(File cacheDir) {
        boolean isWithinCache = false;
        try {
            // A missing cache directory counts as over the limit.
            if (!cacheDir.exists() || !cacheDir.isDirectory()) {//路径不存在，或者不是个文件夹
                return isWithinCache;
            }
            long dirSize = FileUtils.getDirSize(cacheDir);
            // A size equal to getMaxCacheSize still fits.
            isWithinCache = dirSize <= StatisticsService.getInstance().getMaxCacheSize();
            StatisticsLog.debug("UploadLogFile:文件夹大小 " + dirSize + " 缓存区大小：" + StatisticsService.getInstance().
                    getMaxCacheSize() + (isWithinCache ? "符合阀值" : "不符合阀值"));
        } catch (Exception e) {
            StatisticsLog.logStackTrace(e);
            return false;
        }
        return isWithinCache;
    }

    /**
     * 清理缓存目录
     * @param cacheDir 待清理目录
     * @return true 目录大小合适
     */
    private static boolean trimCacheDir(File cacheDir) {
        boolean hasDeleteSucceeded = false;
        // Each pass deletes the first file that listFiles returns until the directory fits; the
        // loop returns false when nothing is listed or a delete fails, which stops it from
        // spinning on an unchanged directory.
        while (!isWithinCacheLimit(cacheDir)) {
            List<File> files = FileUtils.listFiles(cacheDir.getAbsolutePath());
            if (!files.isEmpty()) {
                File log = files.get(0);
                StatisticsLog.debugLog("删除创建时间最早的文件：" + log.getAbsolutePath()
                        + " 创建时间：" + log.lastModified());
                hasDeleteSucceeded = log.delete();
            } else {
                hasDeleteSucceeded = false;
            }
            if (!hasDeleteSucceeded) {
                return false;
            }
        }
        StatisticsLog.debugLog("缓存目录大小合格，开始压缩文件放入存储");
        return true;
    }

    /**
     * 压缩回调
     */
    public interface ZipCallback {
        /**
         * 压缩完毕回调
         */
        void onZipCompleted();
    }
}
