package com.mivaro.goldcloud.service.local;

import com.mivaro.goldcloud.service.LifecycleService;

public interface ConfigurationService extends LifecycleService {

    boolean putInt(String key, int val, boolean isCommit);

    boolean putString(String key, String val);

    boolean putString(String key, String val, boolean isCommit);

    int getInt(String key, int defaultVal);

    long getLong(String key, long defaultVal);

    String getString(String key, String defaultVal);

    boolean commit();


}
