/*
 * Uploads stored device system and monitoring rows from the sendQueuesys table using its own run
 * loop instead of the per-record hook. Each row's value holds five labelled parts (system, run,
 * HTTP, performance, time) joined by "!@!". The parts are stripped of their labels and sent with
 * the app key through uploadMonitor, and the row is deleted once the upload succeeds.
 */
package com.mivaro.statistics.queue;

import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

/**
 * 上传系统运营数据
 */
public final class SysSendTask extends SendQueueTask {
    /**
     * Captures the inherited store after the superclass constructor returns, since field
     * initializers run after super().
     */
    private final StatisticStore database = store;

    public SysSendTask(StatisticStore database, String appKey, ReportUploader uploader) {
        super(database, appKey, uploader);
    }

    /**
     * @see SendQueueTask#getTableName()
     */
    @Override
    public final String getTableName() {
        return "sendQueuesys";
    }

    /**
     * @see SendQueueTask#sendRecord(String, String, String)
     */
    @Override
    protected final boolean sendRecord(String data1, String data2, String data3) {
        // Always false; run below uploads rows itself and does not call this.
        return false;
    }

    /**
     * 从数据库读取存储的设备系统数据进行上传
     */
    @Override
    public final void run() {
        Cursor cursor = null;
        try {
            cursor = database.queryRecords(getTableName());
            if (null == cursor) {
                return;
            }
            while (cursor.moveToNext()) {
                String sysData = getStringColumn(cursor, "value");
                // The id is read up front so every delete branch below can use it.
                int id = getIntColumn(cursor, "_id");
                if (TextUtils.isEmpty(sysData)) {
                    database.deleteById(id);
                    continue;
                }
                // A value like "sys_data:A!@!run_data:B!@!http_data:C!@!perf_data:D!@!time_data:E"
                // splits into five parts that become A to E; any other part count is deleted as
                // unsendable.
                String[] values = sysData.split("!@!");
                if (values.length != 5) {
                    database.deleteById(id);
                    continue;
                }
                boolean isSuccess = ReportUploader.uploadMonitor(values[0].replace("sys_data:", ""),
                        values[1].replace("run_data:", ""),
                        values[2].replace("http_data:", ""),
                        values[3].replace("perf_data:", ""),
                        values[4].replace("time_data:", ""), appKey);
                // Failed uploads leave the row in place for the next run.
                if (isSuccess) {
                    database.deleteById(id);
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }
}
