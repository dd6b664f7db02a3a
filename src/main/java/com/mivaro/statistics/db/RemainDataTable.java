/*
 * SQLite helper that creates the key_value and remain_data tables, taking their names from
 * ContentContract so the provider and the schema agree.
 */
package com.mivaro.statistics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 统计数据库：公共参数表 key_value 与残留数据表 remain_data
 */
public final class RemainDataTable extends SQLiteOpenHelper {

    private static final String DB_NAME = "cloudytrace_statistics.db";

    /**
     * Raising this makes onUpgrade drop and recreate both tables, which discards stored parameters
     * and unsent records.
     */
    private static final int DB_VERSION = 1;

    public RemainDataTable(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is UNIQUE, so a second row with the same key violates the constraint; remain_data
        // has no such rule and can hold many rows per dataType.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + ContentContract.KeyValueTable.TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + ContentContract.DataRecordTable.TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, dataType TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ContentContract.KeyValueTable.TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + ContentContract.DataRecordTable.TABLE);
        onCreate(db);
    }
}
