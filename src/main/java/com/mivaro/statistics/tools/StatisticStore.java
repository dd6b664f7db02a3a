/*
 * Wraps a ContentResolver to read and write two provider tables: a key/value table for shared
 * parameters and flags, and a data record table that caches entries grouped by dataType. Callers
 * share one lazily created instance. Every method first checks the resolver, so when it is absent,
 * reads return their defaults, null or -1 and writes do nothing. appendValue reads a value with
 * getString and writes the result back through save.
 */
package com.mivaro.statistics.tools;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.statistics.db.ContentContract;
import com.mivaro.statistics.contentprovider.StatisticContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库访问类
 */
public class StatisticStore {

	private static StatisticStore instance;
	private ContentResolver resolver;

	/**
	 * The resolver is only set when a context is given. The provider authority is set up before
	 * the resolver is used.
	 */
	private StatisticStore(Context context) {
		if (context != null) {
			//初始化provider的authority
			StatisticContentProvider.initAuthority(context);
			resolver = context.getContentResolver();
		}
	}

	/**
	 * 获取StatisticStore的单例对象
	 */
	public static synchronized StatisticStore getInstance(Context context) {
		// The context matters only on the first call. If that call passes null, the instance keeps
		// a null resolver for good.
		if (instance == null) {
			instance = new StatisticStore(context);
		}
		return instance;
	}

	/**
	 * 功能描述：根据_id删除记录
	 */
	public final int deleteById(long id) {
		// Stays -1 if there is no resolver, so that case is also logged as a failure.
		int result = -1;
		if (resolver != null) {
			result = resolver.delete(ContentContract.DataRecordTable.CONTENT_URI, "_id=?", new String[]{String.valueOf(id)});
		}
		if (result <= 0) {
			StatisticsLog.logError("删除失败Id:" + id);
		}
		return result;
	}

	/**
	 * 读取已保存的公共参数
	 *
	 * @return HashMap<key,value>，查询出错时返回null
	 */
	public final Map<String, String> getAll() {
		Map<String, String> map = new HashMap<String, String>();
		Cursor cursor = null;
		String key;
		String value;
		try {
			if (resolver != null) {
				cursor = resolver.query(ContentContract.KeyValueTable.CONTENT_URI, new String[]{"key", "value"}, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							key = cursor.getString(0);
							// Only these whitelisted keys are returned. Other rows in the table
							// are skipped.
							if ("appKey".equals(key) ||
									"channel".equals(key) ||
									"packageName".equals(key) ||
									"versionName".equals(key) ||
									"sacellPhoneType".equals(key) ||
									"factory".equals(key) ||
									"SDK".equals(key) ||
									"model".equals(key) ||
									"deviceID".equals(key) ||
									"ip".equals(key) ||
									"userId".equals(key) ||
									"province".equals(key) ||
									"city".equals(key) ||
									"longitude".equals(key) ||
									"latitude".equals(key) ||
									"country".equals(key) ||
									"street".equals(key) ||
									"locationCode".equals(key) ||
									"connectType".equals(key) ||
									"providersName".equals(key) ||
									"resolution".equals(key) ||
									"userLevel".equals(key) ||
									"isSuper".equals(key)) {
								value = cursor.getString(1);
								if (value == null) {
									value = "";
								}
								map.put(key, value);
							}
						} while (cursor.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			StatisticsLog.logErrorStackTrace(e);
			// A query error returns null, which callers must tell apart from an empty map (no rows
			// or no resolver).
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return map;
	}

	/**
	 * 功能描述：批量插入数据
	 *
	 * @param values the data to be inserted
	 */
	public final void insertAll(ContentValues values) {
		if (resolver != null) {
			ArrayList<ContentValues> cvArray = new ArrayList<ContentValues>();
			for (String s : values.keySet()) {
				ContentValues cv = new ContentValues();
				cv.put("key", s);
				// Every value in the input must be a String, or this cast throws.
				cv.put("value", (String) values.get(s));
				cvArray.add(cv);
			}
			ContentValues[] cvs = new ContentValues[cvArray.size()];
			cvArray.toArray(cvs);
			int result = resolver.bulkInsert(ContentContract.KeyValueTable.CONTENT_URI, cvs);
			// Logs the number requested against the number the provider reports as inserted.
			StatisticsLog.debugLog("批量插入条数：" + values.size() + ",成功条数：" + result);
		}

	}

	/**
	 * 删除一条数据
	 *
	 * @param key 需要删除的键
	 */
	public final void remove(String key) {
		StringBuffer sb = new StringBuffer();
		sb.append("remove key:").append(key);
		StatisticsLog.debugLog(sb.toString());
		deleteKey(key);
	}

	/**
	 * 在键中存放值，若键下已有值，以#@#在其后追加，否则，直接存储
	 *
	 * @param key   键
	 * @param value 值
	 */
	public final void appendValue(String key, String value) {
		String oldValue = getString(key, "");
		StringBuffer sb = new StringBuffer(100);
		if (!TextUtils.isEmpty(oldValue)) {
			// An old value "a" and a new value "b" are stored as "a#@#b". With no old value, "b"
			// is stored alone.
			sb.append(oldValue).append("#@#").append(value);
			value = sb.toString();
		}
		sb.delete(0, sb.length());
		save(key, value);
	}

	/**
	 * 存储数据
	 */
	public final void put(String key, String value) {
		save(key, value);
	}

	/**
	 * getBoolean by key
	 */
	public final boolean getBoolean(String key) {
		// Defaults to true when the key is missing, the resolver is absent or the query fails.
		// Only a stored "true" (any case) yields true; anything else parses to false.
		boolean value = true;
		Cursor cursor = null;
		if (resolver != null) {
			try {
				cursor = resolver.query(ContentContract.KeyValueTable.CONTENT_URI, new String[]{"value"}, "key=?", new String[]{key}, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int index = cursor.getColumnIndex("value");
						if (index >= 0) {
							value = Boolean.parseBoolean(cursor.getString(index));
						}
					}
				}
			} catch (Exception e) {
				StatisticsLog.logErrorStackTrace(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return value;
	}

	/**
	 * 获取String值，若键值不存在返回defaultValue
	 */
	public final String getString(String key, String defaultValue) {
		String value = defaultValue;
		Cursor cursor = null;
		if (resolver != null) {
			try {
				cursor = resolver.query(ContentContract.KeyValueTable.CONTENT_URI, new String[]{"value"}, "key=?", new String[]{key}, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int index = cursor.getColumnIndex("value");
						if (index >= 0) {
							// If the stored value is null, null is returned rather than
							// defaultValue.
							value = cursor.getString(index);
						}
					}
				}
			} catch (Exception e) {
				StatisticsLog.logErrorStackTrace(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return value;
	}

	/**
	 * 将键的值存为"false"
	 */
	public final void markFalse(String key) {
		if (resolver != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("key", key);
			// Stores the string "false", which getBoolean then reads back as false.
			contentValues.put("value", "false");
			resolver.insert(ContentContract.KeyValueTable.CONTENT_URI, contentValues);
		}
	}

	/**
	 * 通过key来删除数据
	 *
	 * @return 总是返回true
	 */
	public final boolean deleteKey(String key) {
		if (resolver != null) {
			resolver.delete(ContentContract.KeyValueTable.CONTENT_URI, "key=?", new String[]{key});
		}
		return true;
	}

	/**
	 * 删除一条数据，同 {@link #deleteKey(String)}
	 */
	public final boolean delete(String key) {
		return deleteKey(key);
	}

	/**
	 * 向数据库保存数据
	 *
	 * @return 总是返回true
	 */
	public final boolean save(String key, String value) {
		if (resolver != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("key", key);
			contentValues.put("value", value);
			resolver.insert(ContentContract.KeyValueTable.CONTENT_URI, contentValues);
		}
		return true;
	}

	/**
	 * 在数据库中添加上传记录
	 *
	 * @param dataType 数据类型
	 * @param value    值
	 * @return 新记录的id，失败返回-1
	 */
	public final long addRecord(String dataType, String value) {
		Cursor cursor = null;
		try {
			if (resolver != null) {
				cursor = resolver.query(ContentContract.DataRecordTable.CONTENT_URI, new String[]{"_id"}, "dataType=?", new String[]{dataType}, "_id asc");
				Uri uri;
				if (cursor != null) {
					// Keeps each dataType near 50 rows by deleting the row with the lowest _id
					// first. Only one row is removed per call, so a count already above 50 (say
					// 52) stays above.
					if (cursor.getCount() >= 50) {//该类型记录达到50条时，删除最早的那条
						cursor.moveToFirst();
						resolver.delete(ContentContract.DataRecordTable.CONTENT_URI, "_id=?", new String[]{cursor.getString(cursor.getColumnIndex("_id"))});
						ContentValues contentValues = new ContentValues();
						contentValues.put("dataType", dataType);
						contentValues.put("value", value);
						uri = resolver.insert(ContentContract.DataRecordTable.CONTENT_URI, contentValues);
					} else {
						ContentValues contentValues = new ContentValues();
						contentValues.put("dataType", dataType);
						contentValues.put("value", value);
						uri = resolver.insert(ContentContract.DataRecordTable.CONTENT_URI, contentValues);
					}
				} else {
					ContentValues contentValues = new ContentValues();
					contentValues.put("dataType", dataType);
					contentValues.put("value", value);
					uri = resolver.insert(ContentContract.DataRecordTable.CONTENT_URI, contentValues);
				}
				// The new row id is taken from the last path segment of the returned URI. Any
				// exception here falls through to return -1.
				return ContentUris.parseId(uri);
			}
		} catch (Exception e) {
			StatisticsLog.logErrorStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}

	/**
	 * 查询某数据类型的全部缓存记录
	 *
	 * @return {@link Cursor}
	 */
	public final Cursor queryRecords(String dataType) {
		Cursor cursor = null;
		if (resolver != null) {
			// The caller owns the returned cursor and must close it. It is null when there is no
			// resolver.
			cursor = resolver.query(ContentContract.DataRecordTable.CONTENT_URI, null, "dataType=?", new String[]{dataType}, null);
		}
		return cursor;
	}

	/**
	 * 判断缓存列表中是否有记录，即总条数是否大于0条
	 *
	 * @return {@link boolean}
	 */
	public final boolean hasRecords(String dataType) {
		Cursor cursor = null;
		try {
			if (resolver != null) {
				cursor = resolver.query(ContentContract.DataRecordTable.CONTENT_URI, new String[]{"_id"}, "dataType=?", new String[]{dataType}, "_id asc");
				if (cursor != null) {
					// Only the row count is used. The cursor is closed in finally before this
					// returns.
					if (cursor.getCount() != 0) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			StatisticsLog.logErrorStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
}
