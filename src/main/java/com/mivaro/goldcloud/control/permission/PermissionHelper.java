/*
 * Wraps an Activity and asks the platform, in one batch, for just the permissions from the given
 * list that it does not hold yet.
 */
package com.mivaro.goldcloud.control.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请：PermissionHelper.with(activity).request(权限数组) 申请其中尚未授予的权限
 */
public class PermissionHelper {

    /**
     * Every request from this helper uses this code, so the Activity's result handler receives 1
     * for all of them.
     */
    private static final int REQUEST_CODE = 1;

    private final Activity activity;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    /**
     * 申请尚未授予的权限
     */
    public void request(String[] permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, or the array is empty, no dialog appears and
        // no result callback arrives.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        }
    }
}
