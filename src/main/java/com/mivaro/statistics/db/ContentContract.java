package com.mivaro.statistics.db;

import android.net.Uri;

import com.mivaro.statistics.contentprovider.StatisticContentProvider;

/**
 * StatisticContentProvider 的两张表及其地址。authority 运行时才确定（包名 + ".cloudytrace.StatisticContentProvider"），
 * 故地址在首次使用时生成。
 */
public final class ContentContract {

    private ContentContract() {
    }

    /**
     * Reads the authority on every call. Each CONTENT_URI constant calls this once, when its
     * nested class is initialized, so the authority must be available by then.
     */
    static Uri tableUri(String table) {
        return Uri.parse("content://" + StatisticContentProvider.getAuthority() + "/" + table);
    }

    /**
     * 公共参数：key 唯一，value 为值
     */
    public static final class KeyValueTable {
        public static final String TABLE = "key_value";
        /**
         * Fixed when KeyValueTable is first loaded and not rebuilt later.
         */
        public static final Uri CONTENT_URI = tableUri(TABLE);

        private KeyValueTable() {
        }
    }

    /**
     * 待发送的残留数据：dataType 为发送队列名，value 为数据
     */
    public static final class DataRecordTable {
        public static final String TABLE = "remain_data";
        public static final Uri CONTENT_URI = tableUri(TABLE);

        private DataRecordTable() {
        }
    }
}
