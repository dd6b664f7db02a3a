/*
 * Provides storage housekeeping whose clear deletes a fixed external-storage folder and everything
 * under it; start and stop only log. Construction calls getPackageName on the engine context, so
 * that context must exist when this class is built.
 */
package com.mivaro.goldcloud.service.local.impl;

import android.annotation.SuppressLint;

import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.service.impl.ServiceBase;
import com.mivaro.goldcloud.service.local.StorageService;
import com.mivaro.goldcloud.utils.Logger;

import java.io.File;

@SuppressLint("SdCardPath")
public class StorageServiceImpl extends ServiceBase implements StorageService {

    private static final String TAG = StorageServiceImpl.class.getCanonicalName();
    // 当前包下的数据存储路径
    private final String packageDataPath = String.format("/data/data/%s", GCEngine.getContext().getPackageName());

    // SD卡目录
    private final String sdcardPath = "/sdcard/goldCloudy";


    /**
     * Deletes children depth first and stops at the first failure, returning false and leaving the
     * remaining files in place. A path that is not an existing directory falls through to a single
     * delete call, whose result is returned.
     */
    private boolean deleteRecursively(File file) {
        if (file.isDirectory() && file.exists()) {
            String[] children = file.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    @Override
    public boolean start() {
        Logger.debug(TAG, "StorageServiceImpl start success");
        return true;

    }


    @Override
    public boolean stop() {
        Logger.debug(TAG, "StorageServiceImpl stop success");
        return true;
    }

    @Override
    public boolean clear() {
        return deleteRecursively(new File(sdcardPath));
    }
}
