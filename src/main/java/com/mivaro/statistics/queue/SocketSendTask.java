/*
 * Uploads stored socket-monitoring rows from the sendQueueSocket table using its own run loop
 * instead of the per-record hook. Each row's value column holds five labelled parts joined by
 * "!@!". run strips each label and sends the five parts, with the app key, in one uploadSocket
 * call. The row is deleted once that call succeeds.
 */
package com.mivaro.statistics.queue;

import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.upload.ReportUploader;

/**
 * 上传socket数据
 */
public final class SocketSendTask extends SendQueueTask {
    /**
     * Captures the inherited store reference after the superclass constructor has returned,
     * because field initializers run after super().
     */
    private final StatisticStore database = store;

    public SocketSendTask(StatisticStore database, String appKey, ReportUploader uploader) {
        super(database, appKey, uploader);
    }

    /**
     * @see  SendQueueTask#getTableName()
     */
    @Override
    public final String getTableName() {
        return "sendQueueSocket";
    }

    /**
     * @see  SendQueueTask#sendRecord(String, String, String)
     */
    @Override
    protected final boolean sendRecord(String data1, String data2, String data3) {
        // Always false; run below does the uploading itself and never calls this.
        return false;
    }

    /**
     * 从数据库获取存储的socket数据并进行上传操作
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
                String sysData = cursor.getString(cursor.getColumnIndex("value"));
                // Empty rows and rows without exactly five parts can never be sent, so they are
                // deleted rather than kept for retry.
                if (TextUtils.isEmpty(sysData)) {
                    database.deleteById(cursor.getInt(cursor.getColumnIndex("_id")));
                    continue;
                }
                // For example
                // "sys_data:A!@!socket_data_basic:B!@!socket_data_rw:C!@!socket_data_exception:D!@!socket_data_time:E"
                // yields A to E; replace removes every occurrence of a label, not only the leading
                // one.
                String[] values = sysData.split("!@!");
                if (values.length != 5) {
                    database.deleteById(cursor.getInt(cursor.getColumnIndex("_id")));
                    continue;
                }
                boolean b = ReportUploader.uploadSocket(values[0].replace("sys_data:", ""),
                        values[1].replace("socket_data_basic:", ""),
                        values[2].replace("socket_data_rw:", ""),
                        values[3].replace("socket_data_exception:", ""),
                        values[4].replace("socket_data_time:", ""), appKey);
                // A failed upload keeps the row so a later run can retry it.
                if (b) {
                    database.deleteById(cursor.getInt(cursor.getColumnIndex("_id")));
                }
            }
        } finally {
            // The cursor is closed on every exit, including exceptions thrown while uploading or
            // deleting.
            if (null != cursor) {
                cursor.close();
            }
        }
    }
}
