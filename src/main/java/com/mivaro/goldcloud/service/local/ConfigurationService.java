/*
 * Declares a typed key-value settings store whose getters fall back to a default. Put methods
 * stage a value, commit it only when asked, and report the outcome as a boolean.
 */
package com.mivaro.goldcloud.service.local;

import com.mivaro.goldcloud.service.LifecycleService;

public interface ConfigurationService extends LifecycleService {

    boolean putInt(String key, int val, boolean isCommit);

    /**
     * Stages the value without committing; a commit must follow for the value to persist.
     */
    boolean putString(String key, String val);

    boolean putString(String key, String val, boolean isCommit);

    int getInt(String key, int defaultVal);

    long getLong(String key, long defaultVal);

    String getString(String key, String defaultVal);

    boolean commit();

    /**
     * 保存并立即提交
     */
    boolean putInt(String key, int val);

    boolean putLong(String key, long val, boolean isCommit);

    boolean getBoolean(String key, boolean defaultVal);

    /**
     * 保存并立即提交
     */
    boolean putBoolean(String key, boolean val);

    boolean putBoolean(String key, boolean val, boolean isCommit);

    /**
     * 同putInt(key, val)
     */
    boolean putValue(String key, int val);

    /**
     * 同putBoolean(key, val, isCommit)
     */
    boolean saveBoolean(String key, boolean val, boolean isCommit);
}
