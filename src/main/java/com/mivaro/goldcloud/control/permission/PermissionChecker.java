/*
 * Checks runtime permissions against one Activity and asks the user for a fixed set of them,
 * turning sliding on a given layout on or off by the result. getInstance keeps one shared checker
 * and replaces it whenever a different Activity is passed. checkPermissions decides by the
 * phone-state permission alone.
 */
package com.mivaro.goldcloud.control.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.mivaro.goldcloud.common.slidingdraglayout.SlidingButtonLayout;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.utils.Logger;

public class PermissionChecker {
    private final Activity activity;
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//写存储卡
            Manifest.permission.READ_EXTERNAL_STORAGE, //读取存储卡
            Manifest.permission.READ_PHONE_STATE, //读取IMEI
            Manifest.permission.CAMERA,   //打开相机
            Manifest.permission.CALL_PHONE,   //打电话
    };

    private static PermissionChecker instance;

    /**
     * Double-checked creation, locked on GCEngine.class; a call with another Activity discards the
     * previous checker, so the returned instance refers to the Activity just passed.
     */
    public static PermissionChecker getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            synchronized (GCEngine.class) {
                if (instance == null || instance.activity != activity) {
                    instance = new PermissionChecker(activity);
                }
            }
        }
        return instance;
    }

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检测权限
     */
    public void checkPermissions(SlidingButtonLayout mSlidingButtonLayout_Right, String tag) {
        // Only READ_PHONE_STATE decides the branch; when it is missing, all five listed
        // permissions are requested under request code 1 and dragging is turned off, so the
        // permission result handler sees code 1.
        if (isPermissionMissing(Manifest.permission.READ_PHONE_STATE)) {//没有这个权限的话
            Logger.info(tag, "\u6743\u9650\u68c0\u6d4b\u4e0d\u901a\u8fc7\uff0c\u5f00\u59cb\u8bf7\u6c42\u7f3a\u5c11\u6743\u9650");
            ActivityCompat.requestPermissions(activity, permissions, 1);//请求权限
            mSlidingButtonLayout_Right.setDragFlag(false);//侧滑标志
        } else {//权限检测通过
            Logger.info(tag, "\u6743\u9650\u68c0\u6d4b\u901a\u8fc7\uff0c\u5f00\u59cb\u521d\u59cb\u5316");
            mSlidingButtonLayout_Right.setDragFlag(true);
        }
    }

    /**
     * 是否缺少权限
     */
    public boolean isPermissionMissing(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED;
    }
}
