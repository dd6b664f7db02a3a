/*
 * Backs the settings store with one private SharedPreferences file and a single editor created
 * once and shared by every put, so changes staged by any caller are written by the next commit on
 * that editor. If no context is available at construction, both stay null. In that case every read
 * returns its default, and every write or commit logs an error and returns false.
 */
package com.mivaro.goldcloud.service.local.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.service.impl.ServiceBase;
import com.mivaro.goldcloud.service.local.ConfigurationService;
import com.mivaro.goldcloud.utils.Logger;

public class ConfigurationServiceImpl extends ServiceBase implements ConfigurationService {
    private static final String TAG = ConfigurationServiceImpl.class.getCanonicalName();
    /**
     * Reused for all writes; values put without a commit stay pending here until a later commit
     * from any method.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    public ConfigurationServiceImpl() {
        Context context = GCEngine.getContext();
        if(context!=null) {
            preferences = context.getSharedPreferences("gc_preferences", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    @Override
    public int getInt(String key, int defaultVal) {
        // Reads test the editor rather than preferences; the constructor sets both together, so
        // either one shows whether storage exists.
        if (editor==null) {
            Logger.error(TAG, "Settings are null");
            return defaultVal;
        }
        int result = defaultVal;
        try {
            // A stored value of another type makes SharedPreferences throw ClassCastException,
            // which is caught so the default is returned.
            result = preferences.getInt(key.toString(), defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public long getLong(String key, long defaultVal) {
        if (editor==null) {
            Logger.error(TAG, "Settings are null");
            return defaultVal;
        }
        long result = defaultVal;
        try {
            result = preferences.getLong(key.toString(), defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean start() {
        Logger.debug(TAG, "ConfigurationServiceImpl start success");
        return true;
    }

    @Override
    public boolean putInt(String key, int val, boolean isCommit) {
        if(editor==null) {
            Logger.error(TAG, "Settings are null");
            return false;
        }
        editor.putInt(key.toString(), val);
        // With isCommit false, the value is only staged and true is returned without any write
        // attempt.
        return isCommit ? editor.commit() : true;

    }

    @Override
    public boolean putString(String key, String val) {
        // Defaults to no commit, unlike the two-argument putInt and putBoolean, which commit
        // immediately.
        return putString(key, val, false);
    }

    @Override
    public boolean putString(String key, String val, boolean isCommit) {
        if(editor==null) {
            Logger.error(TAG, "Settings are null");
            return false;
        }
        editor.putString(key.toString(), val);
        // commit writes synchronously and returns whether the write reached storage.
        return isCommit ? editor.commit() : true;

    }

    @Override
    public String getString(String key, String defaultVal) {
        if (editor==null) {
            Logger.error(TAG, "Settings are null");
            return defaultVal;
        }
        String result = defaultVal;
        try {
            result = preferences.getString(key.toString(), defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean stop() {
        Logger.debug(TAG, "ConfigurationServiceImpl stop success");
        return true;
    }

    @Override
    public boolean clear() {
        // Reports failure and leaves the stored settings untouched.
        return false;
    }


    @Override
    public boolean commit() {
        if (editor==null) {
            Logger.error(TAG, "Settings are null");
            return false;
        }
        // Writes every change pending on the shared editor, not just the caller's.
        return editor.commit();
    }

    @Override
    public boolean putInt(String key, int val) {
        return putInt(key, val, true);
    }

    @Override
    public boolean putLong(String key, long val, boolean isCommit) {
        if(editor==null) {
            Logger.error(TAG, "Settings are null");
            return false;
        }
        editor.putLong(key, val);
        return isCommit ? editor.commit() : true;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultVal) {
        if (editor==null) {
            Logger.error(TAG, "Settings are null");
            return defaultVal;
        }
        boolean result = defaultVal;
        try {
            result = preferences.getBoolean(key, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean putBoolean(String key, boolean val) {
        return putBoolean(key, val, true);
    }

    @Override
    public boolean putBoolean(String key, boolean val, boolean isCommit) {
        if(editor==null) {
            Logger.error(TAG, "Settings are null");
            return false;
        }
        editor.putBoolean(key, val);
        return isCommit ? editor.commit() : true;
    }

    @Override
    public boolean putValue(String key, int val) {
        // Alias of the committing two-argument putInt.
        return putInt(key, val);
    }

    @Override
    public boolean saveBoolean(String key, boolean val, boolean isCommit) {
        return putBoolean(key, val, isCommit);
    }
}
