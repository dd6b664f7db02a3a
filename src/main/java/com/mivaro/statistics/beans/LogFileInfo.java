/*
 * Describes one log-directory upload and survives queueing by round-tripping itself through Gson
 * JSON: getId serializes every instance field, and parse rebuilds an instance from that text. The
 * three flags steer handling through isSendNow, shouldDeleteSource and isLastFile. zipPath and
 * params are filled in later through setters.
 */
package com.mivaro.statistics.beans;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 一次日志目录上传任务：目录、上传方式、压缩包路径与随包参数。
 * 以 {@link #getId()} 的文本存入发送队列，发送时由 {@link #parse(String)} 还原。
 */
public final class LogFileInfo {
    /**
     * It is static, so Gson leaves it out of the JSON.
     */
    private static final Gson GSON = new Gson();

    /**
     * Gson uses these field names as JSON keys, so renaming one means texts queued before the
     * change no longer restore that field.
     */
    private String eventTime;
    private String dirPath;
    private boolean urgent;
    private boolean log;
    private boolean realTimeWrite;
    private String zipPath = "";
    private String params = "";

    /**
     * @param eventTime     创建时间
     * @param dirPath       需上传的日志目录
     * @param urgent        紧急：非 WIFI 网络下也立即上传
     * @param log           日志文件：上传成功后删除源目录
     * @param realTimeWrite 目录中的日志仍在写入：压缩后延后上传
     */
    public LogFileInfo(String eventTime, String dirPath, boolean urgent, boolean log, boolean realTimeWrite) {
        this.eventTime = eventTime;
        this.dirPath = dirPath;
        this.urgent = urgent;
        this.log = log;
        this.realTimeWrite = realTimeWrite;
    }

    /**
     * 还原 {@link #getId()} 的文本，格式不符时返回 null
     */
    public static LogFileInfo parse(String id) {
        try {
            return GSON.fromJson(id, LogFileInfo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public final String getId() {
        return GSON.toJson(this);
    }

    public final String getDirPath() {
        return dirPath;
    }

    /**
     * 随包写入 packageInfo.json 的内容（{@link #setParams(String)} 设置的参数 JSON）
     */
    public final String getBaseDir() {
        return params;
    }

    /**
     * 上传成功后要删除的源目录
     */
    public final String getSourceDir() {
        return dirPath;
    }

    public final String getZipPath() {
        return zipPath;
    }

    public final void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public final void setParams(String params) {
        this.params = params;
    }

    /**
     * 目录已写完，压缩后立即上传
     */
    public final boolean isLastFile() {
        // This inverts the flag: a directory still being written (realTimeWrite true) reports
        // false here.
        return !realTimeWrite;
    }

    public final boolean isSendNow() {
        return urgent;
    }

    public final boolean shouldDeleteSource() {
        return log;
    }
}
