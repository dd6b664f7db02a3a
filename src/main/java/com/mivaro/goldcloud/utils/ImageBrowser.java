/*
 * Starts other screens: a phone call to a given number, guarded by the CALL_PHONE runtime
 * permission, and an image preview activity. callPhone casts its context to Activity for the
 * permission calls, so it needs an Activity context.
 */
package com.mivaro.goldcloud.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.mivaro.goldcloud.common.imagepicker.bean.ImageItem;
import com.mivaro.goldcloud.common.imagepicker.ui.ImagePreviewActivity;

import java.util.ArrayList;

public class ImageBrowser {
    /**
     * 启动第三方应用-拨打客服电话
     * @param cxt
     * @param serviceTelePhoneNum
     */
    public static void callPhone(Context cxt, String serviceTelePhoneNum) {
        // The result is compared with PERMISSION_GRANTED below; any other value takes the request
        // path.
        int permission = ContextCompat.checkSelfPermission(cxt, Manifest.permission.CALL_PHONE);

        //如果没有授权
        if (permission != PackageManager.PERMISSION_GRANTED) {

            //曾被拒绝过
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) cxt, Manifest.permission.CALL_PHONE)) {
                // Reached after an earlier denial; instead of asking again, the app's system
                // settings page is opened so the user can grant it there.
                Toast.makeText(cxt, "请授权！", Toast.LENGTH_LONG).show();
                // 启动应用的设置
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package",
                        cxt.getPackageName(), null);
                intent.setData(uri);
                cxt.startActivity(intent);
                return;
            }
            //申请授权
            ActivityCompat.requestPermissions((Activity) cxt,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);

        } else {

            //有权限，直接拨打
            Intent intentPhone = new Intent();
            // ACTION_CALL places the call at once, unlike ACTION_DIAL, which is why the permission
            // is checked first.
            intentPhone.setAction("android.intent.action.CALL");
            intentPhone.setData(Uri.parse("tel:" + serviceTelePhoneNum));
            cxt.startActivity(intentPhone);

        }
    }

    /**
     * 打开图片预览
     *
     * @param context
     * @param images
     * @param position 打开的位置
     */
    public static void previewImages(Context context, ArrayList<ImageItem> images, int position) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Keys must match those ImagePreviewActivity reads; position selects the image shown
        // first.
        intent.putExtra("selected_image_position", position);
        intent.putExtra("extra_image_items", images);
        intent.putExtra("extra_from_items", true);
        intent.putExtra("extra_is_edit", false);
        context.startActivity(intent);
    }

    /**
     * 同previewImages
     */
    public static void openBrowser(Context context, ArrayList<ImageItem> images, int position) {
        previewImages(context, images, position);
    }

    /**
     * 同previewImages
     */
    public static void show(Context context, ArrayList<ImageItem> images, int position) {
        previewImages(context, images, position);
    }
}
