/*
 * Exposes two SQLite tables, key_value and remain_data, through a ContentProvider, with URI match
 * codes 0 and 1 selecting the table. onCreate must run before any other call. It fixes the
 * authority, registers both paths on the shared UriMatcher and creates the RemainDataTable helper
 * that every operation opens. The write methods are synchronized on the provider and notify
 * observers after a change. Query, insert, update and delete log any exception and return null or
 * -1 instead of throwing.
 */
package com.mivaro.statistics.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.mivaro.statistics.db.ContentContract;
import com.mivaro.statistics.db.RemainDataTable;
import com.mivaro.statistics.tools.StatisticsLog;

public class StatisticContentProvider extends ContentProvider {

    /**
     * Static, so every instance shares one matcher, and each onCreate replaces it; an unregistered
     * URI matches NO_MATCH (-1), which no switch below handles.
     */
    private static UriMatcher uriMatcher;
    /**
     * Stays null until initAuthority or onCreate runs, so getAuthority returns null before then.
     */
    private static String authority;
    private RemainDataTable database;

    public static String getAuthority() {
        return authority;
    }

    public static void initAuthority(final Context mContext) {
        // Example: package com.example.app gives
        // com.example.app.cloudytrace.StatisticContentProvider, the authority both URI
        // registrations in onCreate use.
        authority = new StringBuilder().append(mContext.getPackageName()).append(".cloudytrace.StatisticContentProvider").toString();
    }

    /**
     * Sends each value through insert inside one transaction and returns how many rows were
     * stored: with three values where one insert returns null, the result is 2. An exception here
     * (a null array, for example) skips setTransactionSuccessful, so endTransaction rolls back and
     * the count reached so far is returned, 0 for a null array.
     */
    @Override
    public synchronized int bulkInsert(final Uri uri, final ContentValues[] values) {
        // Opened outside the try, so a failure to open the database reaches the caller instead of
        // being logged.
        SQLiteDatabase db = database.getWritableDatabase();
        int returnCount = 0;
        try {
            db.beginTransaction();
            final int numValues = values.length;
            returnCount = numValues;
            for (int i = 0; i < numValues; i++) {
                // insert re-enters this provider's monitor, which the same thread may do, and its
                // notifyChange calls happen before the transaction commits.
                if (insert(uri, values[i]) == null) {
                    returnCount--;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            StatisticsLog.logError("bulkInsert Error: exception--" + e.getMessage());
        } finally {
            db.endTransaction();
        }
        return returnCount;
    }

    /**
     * Returns the rows removed, 0 when nothing matched (logged), or -1 for an unmatched URI or an
     * exception; observers of the table URI are notified only when a row went away.
     */
    @Override
    public synchronized int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        int count = -1;
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                case 0:
                    count = db.delete("key_value", selection, selectionArgs);
                    if (count > 0) {
                        Uri insertUri = ContentContract.KeyValueTable.CONTENT_URI;
                        getContext().getContentResolver().notifyChange(insertUri, null);
                    } else {
                        StatisticsLog.info(new StringBuilder("Error: Failed to delete row ").append(uri).toString());
                    }
                    break;
                case 1:
                    count = db.delete("remain_data", selection, selectionArgs);
                    if (count > 0) {
                        Uri insertUri = ContentContract.DataRecordTable.CONTENT_URI;
                        getContext().getContentResolver().notifyChange(insertUri, null);
                    } else {
                        StatisticsLog.info(new StringBuilder("Error: Failed to delete row ").append(uri).toString());
                    }
                    break;
            }
        } catch (Exception e) {
            StatisticsLog.logError("delete Error: exception--" + e.getMessage());
        }
        return count;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    /**
     * CONFLICT_REPLACE makes a row that clashes with an existing unique key replace it. SQLite
     * returns -1 on failure, so only a positive row id counts. On success the result is the table
     * URI with the new id appended, and that row URI is notified; otherwise the result is null.
     */
    @Override
    public synchronized Uri insert(final Uri uri, final ContentValues contentValues) {
        Uri insertUri = null;
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                case 0:
                    long rowId = db.insertWithOnConflict("key_value", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                    if (rowId > 0) {
                        insertUri = ContentUris.appendId(ContentContract.KeyValueTable.CONTENT_URI.buildUpon(), rowId).build();
                        getContext().getContentResolver().notifyChange(insertUri, null);
                    } else {
                        StatisticsLog.info(new StringBuilder("Error: Failed to insert row into ").append(uri).toString());
                    }
                    break;
                case 1:
                    rowId = db.insertWithOnConflict("remain_data", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                    if (rowId > 0) {
                        insertUri = ContentUris.appendId(ContentContract.DataRecordTable.CONTENT_URI.buildUpon(), rowId).build();
                        getContext().getContentResolver().notifyChange(insertUri, null);
                    } else {
                        StatisticsLog.info(new StringBuilder("Error: Failed to insert row into ").append(uri).toString());
                    }
                    break;
            }
        } catch (Exception e) {
            StatisticsLog.logError("insert Error: exception--" + e.getMessage());
        }
        return insertUri;
    }

    @Override
    public boolean onCreate() {
        // Rebuilds the matcher on every call and sets the authority from the context only if
        // nothing set it first, so the registered paths match what getAuthority reports.
        boolean flag = true;
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        if (authority == null) {
            initAuthority(getContext());
        }
        uriMatcher.addURI(authority, "key_value", 0);
        uriMatcher.addURI(authority, "remain_data", 1);
        database = new RemainDataTable(getContext());
        if (database == null) {
            flag = false;
        }
        return flag;
    }

    /**
     * Unlike the write methods this is not synchronized and uses a readable database; it returns
     * null for an unknown URI or on exception, otherwise a cursor the caller must close.
     */
    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
                        final String sortOrder) {
        Cursor returnCursor = null;
        try {
            SQLiteDatabase db = database.getReadableDatabase();
            switch (uriMatcher.match(uri)) {
                case 0:
                    returnCursor = db.query("key_value", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case 1:
                    returnCursor = db.query("remain_data", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
            }
        } catch (Exception e) {
            StatisticsLog.logError("query Error: exception--" + e.getMessage());
        }
        return returnCursor;
    }

    /**
     * Follows the same result rules as delete: the row count, 0 logged as a failure, or -1 for an
     * unmatched URI or an exception.
     */
    @Override
    public synchronized int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        int count = -1;
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                case 0:
                    count = db.update("key_value", values, selection, selectionArgs);
                    if (count > 0) {
                        Uri insertUri = ContentContract.KeyValueTable.CONTENT_URI;
                        getContext().getContentResolver().notifyChange(insertUri, null);
                    } else {
                        StatisticsLog.info(new StringBuilder("Error: Failed to update row ").append(uri).toString());
                    }
                    break;
                case 1:
                    count = db.update("remain_data", values, selection, selectionArgs);
                    if (count > 0) {
                        Uri insertUri = ContentContract.DataRecordTable.CONTENT_URI;
                        getContext().getContentResolver().notifyChange(insertUri, null);
                    } else {
                        StatisticsLog.info(new StringBuilder("Error: Failed to update row ").append(uri).toString());
                    }
                    break;
            }
        } catch (Exception e) {
            StatisticsLog.logError("update Error: exception--" + e.getMessage());
        }
        return count;
    }

}
