/*
 * Checks and requests the five runtime permissions in requiredPermissions for a single Activity,
 * always with request code 1. getInstance reuses the cached helper only while the same Activity is
 * passed. applyPermissionGate and checkPhoneStatePermission decide on READ_PHONE_STATE alone but
 * request the whole list, and the gate also switches dragging on a SlidingButtonLayout.
 */
package suning.com.launch.control;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.mivaro.goldcloud.common.slidingdraglayout.SlidingButtonLayout;

import com.mivaro.goldcloud.utils.Logger;

/*
*  权限检测
* */
public class PermissionHelper {

    private static PermissionHelper instance;
    private final Activity activity;
    private String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE
    };

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper getInstance(Activity activity) {
        // Rebuilds the cached helper whenever a different Activity is passed, so after each call
        // it targets the caller; it locks on AppLauncher.class, the same monitor
        // AppLauncher.getInstance uses.
        if (null == instance || instance.activity != activity) {
            synchronized (AppLauncher.class) {
                if (null == instance || instance.activity != activity) {
                    instance = new PermissionHelper(activity);
                }
            }
        }
        return instance;
    }

    public void applyPermissionGate(SlidingButtonLayout slidingButton, String TAG) {
            // READ_PHONE_STATE alone decides the gate, yet all five permissions are requested;
            // dragging is turned off when it is missing and on when it is granted.
            if (isPermissionMissing(Manifest.permission.READ_PHONE_STATE)) {
                Logger.info(TAG, "权限检测不通过，开始请求缺少权限");
                ActivityCompat.requestPermissions(activity, requiredPermissions, 1);
                slidingButton.setDragFlag(false);
            } else {
                Logger.info(TAG, "权限检测通过，开始初始化");
                slidingButton.setDragFlag(true);
            }
    }

    public boolean hasMissingPermission() {
        // Returns true at the first missing permission in list order, and false only when all five
        // are granted.
        boolean hasMissingPermission = false;
            for (String permission : requiredPermissions) {
                if (isPermissionMissing(permission)) {
                    hasMissingPermission = true;
                    break;
                }
            }
        return hasMissingPermission;
    }

    public boolean isPermissionMissing(String permission) {
        // Only a DENIED result counts as missing; any other result is treated as granted.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Results reach the Activity's onRequestPermissionsResult with request code 1, the same code
     * every request call here uses.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions() {
        ActivityCompat.requestPermissions(activity, requiredPermissions, 1);
    }

    public void checkPhoneStatePermission() {
            // Same check as applyPermissionGate without touching a button, logging under a fixed
            // tag.
            if (isPermissionMissing(Manifest.permission.READ_PHONE_STATE)) {
                Logger.info("devtester", "权限检测不通过，开始请求缺少权限");
                ActivityCompat.requestPermissions(activity, requiredPermissions, 1);
            } else {
                Logger.info("devtester", "权限检测通过，开始初始化");
            }
    }
}
