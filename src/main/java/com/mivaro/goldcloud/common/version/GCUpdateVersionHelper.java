/*
 * Coordinates the app's self-update. getInstance keeps a single helper tied to the latest Context
 * passed in; checkVersion asks the server for the newest version and compares its code with the
 * installed versionCode, and showUpdateDialog offers the update. Accepting runs startDownload,
 * which hands the URL to GCDownloadService when the system download provider is enabled and opens
 * it in a browser otherwise. Progress, completion and pause broadcasts from that service reach
 * DownloadReceiver, which drives the progress dialog and starts the package installer. The host
 * supplies an UpdateController to schedule the next check or exit the app, and an UpdateCallback
 * for results; both are set before checkVersion runs.
 */
package com.mivaro.goldcloud.common.version;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCCheckVersionBean;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.GCCheckVersionAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.ui.widget.dialog.GCAlertDialog;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.NetworkUtils;

import java.io.File;
import java.util.Locale;

public class GCUpdateVersionHelper {

    /**
     * onUpToDate is called only on the non-forced path when the server code is not higher;
     * onCheckFailed is called for an empty code, a failed request or no network.
     */
    public interface UpdateCallback {
        void onUpToDate();

        void onCheckFailed();
    }

    /**
     * scheduleCheck gets 2000 ms after a check that ends without a dialog, and 0 when the user
     * postpones, the browser path is taken or a download pauses; exitApp is used for a forced
     * update that is declined or paused, and after the installer starts.
     */
    public interface UpdateController {
        void scheduleCheck(long delayMillis);

        void exitApp();
    }

    /**
     * Consumes the back key so the update and progress dialogs cannot be closed with it; other
     * keys pass through.
     */
    public class BackKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }

            return false;
        }
    }

    private static volatile GCUpdateVersionHelper instance;
    /**
     * Static and overwritten by every getInstance call; showUpdateDialog casts it to Activity, so
     * an Activity is expected here whenever a dialog may be shown.
     */
    private static Context appContext;
    private static final String TAG = "GCUpdateVersionHelper";
    private GCCheckVersionBean latestVersion;
    private UpdateController controller;

    private UpdateCallback callback;
    private int currentVersionCode;

    /**
     * Set by each checkVersion call and read by the prompt throttle in showUpdateDialog.
     */
    private boolean manualCheck;

    /**
     * Milliseconds of the last shown prompt; set to 0 after the installer starts so the next run
     * can prompt at once.
     */
    private long lastPromptTime = 0;

    private ProgressDialog progressDialog;

    public Context getContext() {
        return appContext;
    }

    public void setContext(Context context) {
        appContext = context;
    }

    /**
     * true only while the last check found a higher server version code.
     */
    private boolean updateAvailable;

    public void setControllers(UpdateController controller, UpdateCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    /**
     * 同setControllers
     */
    public void setCallbacks(UpdateController controller, UpdateCallback callback) {
        setControllers(controller, callback);
    }

    /**
     * 同setControllers
     */
    public void setListeners(UpdateController controller, UpdateCallback callback) {
        setControllers(controller, callback);
    }

    /**
     * Reads the appContext that getInstance has just stored; if the package lookup fails the code
     * stays 0, so any positive server code counts as newer. The download receiver is registered
     * once here for the life of the singleton.
     */
    private GCUpdateVersionHelper() {
        try {
            currentVersionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            Logger.logException(TAG, e1);
        }
        registerDownloadReceiver(appContext);
    }

    /**
     * Double-checked locking on the volatile instance creates the helper only once, but appContext
     * is replaced on every call, so later dialogs and downloads use the most recent Context.
     */
    public static GCUpdateVersionHelper getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            synchronized (GCUpdateVersionHelper.class) {
                if (instance == null) {
                    instance = new GCUpdateVersionHelper();
                }
            }
        }
        return instance;
    }

    public void checkVersion(final boolean manual) {


        manualCheck = manual;
        // The request carries the installed version code and the engine's app key; the answer
        // arrives in onSuccess or onFailure below.
        GCActionProcessor.execute(new GCCheckVersionAction(currentVersionCode, GCEngine.getInstance().getAppKey()), new HttpCallback() {
            public void handleVersion(GCCheckVersionBean version) {
                super.onSuccess(version);

                latestVersion = version;

                // A forced update skips the throttle, and its dialog offers only upgrade or exit;
                // when the server code is not higher the check is only rescheduled and onUpToDate
                // is not called.
                if (version.getForceUpdate()) {
                    // Example: server "105" against installed 104 gives 105 > 104, so the forced
                    // dialog opens; "104" reschedules the check instead.
                    if (!TextUtils.isEmpty(version.getVersionCode()) && Integer.valueOf(version.getVersionCode()) > currentVersionCode) {
                        updateAvailable = true;
                        showUpdateDialog(true);
                    } else {
                        updateAvailable = false;
                        controller.scheduleCheck(2000L);

                    }
                    return;
                }
                if (!TextUtils.isEmpty(version.getVersionCode())) {
                    if (Integer.valueOf(version.getVersionCode()) > currentVersionCode) {
                        updateAvailable = true;
                        showUpdateDialog(false);
                    } else {
                        updateAvailable = false;
                        controller.scheduleCheck(2000L);

                        callback.onUpToDate();
                    }
                } else {
                    // An empty version code counts as a failed check.
                    updateAvailable = false;
                    controller.scheduleCheck(2000L);
                    callback.onCheckFailed();
                }

            }

            @Override
            public void onSuccess(Object result) {
                // The cast expects the check action to return a GCCheckVersionBean.
                handleVersion((GCCheckVersionBean) result);
            }

            public void handleFailure(GCCheckVersionAction action, String errorCode, String errorMsg) {
                updateAvailable = false;
                controller.scheduleCheck(2000L);
                callback.onCheckFailed();
            }

            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMsg) {

                // The cast expects the failing action to be the GCCheckVersionAction sent above.
                handleFailure((GCCheckVersionAction) action, errorCode, errorMsg);
            }
        });
    }

    /**
     * Deletes any earlier "<app name>.apk" in the download folder, then starts the download; only
     * the service path shows the progress dialog, which DownloadReceiver fills in later.
     */
    private void startDownload(GCCheckVersionBean version) {
        File file = new File(GCDownloadService.getDownloadDir(appContext), appContext.getString(R.string.gc_app_name) + ".apk");
        Logger.logEvent(TAG, "delete apk");
        if (file.exists()) {
            file.delete();
        }
        boolean isUpdate = false;
        try {
            isUpdate = this.downloadUpdate(version.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isUpdate) {
            // A dialog that is already showing is reused, so a second start does not stack
            // dialogs.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(appContext);

                progressDialog.setMessage("正在下载");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Left empty until the first progress broadcast supplies the sizes.
                progressDialog.setProgressNumberFormat("");
                progressDialog.setOnKeyListener(new BackKeyListener());
                progressDialog.show();
            }

        } else {
            // Browser path or a start that threw: the next check is scheduled right away.
            controller.scheduleCheck(0);
        }

    }

    private void showUpdateDialog(final boolean force) {



        // Without a network the check counts as failed and is retried in 2 s, and no dialog is
        // shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            callback.onCheckFailed();
            controller.scheduleCheck(2000L);
        } else

        if (System.currentTimeMillis() - lastPromptTime < 720000L && !force && manualCheck) {
            controller.scheduleCheck(2000L);
        } else {
            // Stamped before the dialog is built, so the throttle window starts when the prompt
            // appears.
            lastPromptTime = System.currentTimeMillis();

            new GCAlertDialog.Builder((Activity) appContext)
                    .setMessage("客户端有新版本" + latestVersion.getVersionName()
                            + "啦，快来更新吧！")
                    .setTitle("发现新版本")
                    .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startDownload(latestVersion);
                        }
                    }).setNegativeButton(force ? "立即退出" : "稍后再说", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (force) {
                                controller.exitApp();
                            } else {
                                controller.scheduleCheck(0L);
                            }
                            dialog.dismiss();
                        }
                    }).setCancelable(false).setOnKeyListener(new BackKeyListener()).create().show();
        }

    }

    private boolean installApk(Context context, Uri uri) {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String data = getFilePathFromUri(context, uri);
            uri = Uri.parse("file://" + data);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        return true;
    }

    /**
     * Resolves only content URIs through the DATA column; any other scheme, an empty cursor or a
     * query error gives null.
     */
    private String getFilePathFromUri(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] columns = {MediaStore.Files.FileColumns.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(
                        uri, columns, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore
                        .Files.FileColumns.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Registered by the constructor, so it handles broadcasts for the whole life of the singleton
     * and works on its progressDialog, latestVersion and controller.
     */
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction() == null) {
                return;
            }
            try {
                switch (intent.getAction()) {
                    case "APK_DOWNLOAD_PROGRESS": {
                        // Progress only updates the dialog while it is on screen.
                        if (progressDialog.isShowing()) {
                            int currentSize = intent.getIntExtra("nowSize", 0);
                            int totalSize = intent.getIntExtra("totalSize", 0);
                            // Broadcasts without a known positive total are skipped, so the bar
                            // max is never set to zero.
                            if (totalSize <= 0) {
                                return;
                            }
                            progressDialog.setProgress(currentSize);
                            progressDialog.setMax(totalSize);
                            // Example: 5242880 of 10485760 bytes shows "5.00M/10.00M".
                            progressDialog.setProgressNumberFormat(String.format(Locale.CHINA, "%.2fM/%.2fM", currentSize * 1.0f / 1024f / 1024f, totalSize * 1.0f / 1024f / 1024f));
                        }
                        break;
                    }
                    case "APK_DOWNLOAD_COMPLETE": {
                        boolean success = intent.getBooleanExtra("success", false);
                        String msg = intent.getStringExtra("msg");
                        final String path = intent.getStringExtra("path");
                        if (success) {

                            if (progressDialog != null) {
                                progressDialog.setTitle(msg);
                            }
                            Logger.logStep(TAG, "installApk()");
                            // Once the installer is started the app exits, and the prompt time is
                            // reset.
                            if (installApk(context, Uri.parse(path))) {
                                //退出
                                controller.exitApp();
                                lastPromptTime = 0;
                            }

                        } else {
                            // On failure only the service's message is shown; no new check is
                            // scheduled here.
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                        // The progress dialog is closed on both outcomes.
                        dismissProgress();
                        break;
                    }


                    case "APK_DOWNLOAD_PAUSE":
                        // Sent when the download paused after the network was lost; a forced
                        // update exits the app, and any other case schedules the next check at
                        // once.
                        if (latestVersion != null && latestVersion.getForceUpdate()) {
                            controller.exitApp();
                        } else {
                            controller.scheduleCheck(0);
                        }
                        break;

                }
            } catch (Exception e) {
                // Errors are logged here so they do not leave onReceive.
                Logger.logException(TAG, e);

            }
        }
    }

    private void registerDownloadReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("APK_DOWNLOAD_PROGRESS");
        filter.addAction("APK_DOWNLOAD_COMPLETE");
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction("APK_DOWNLOAD_PAUSE");
        BroadcastReceiver downloadReceiver = new DownloadReceiver();
        // Registered with LocalBroadcastManager, so it hears only broadcasts sent through it in
        // this process, which is how GCDownloadService reports.
        LocalBroadcastManager.getInstance(context).registerReceiver(downloadReceiver, filter);
    }


    // 判断download manager在手机上是否被禁用了
    private boolean isDownloadManagerEnabled() {
        // Any disabled state of the downloads provider, or a lookup that throws, returns false so
        // downloadUpdate takes the browser path.
        try {
            int state = appContext.getPackageManager().getApplicationEnabledSetting
                    ("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            } else return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Returns true when GCDownloadService was started and false when the URL was handed to a
     * browser; startDownload shows the progress dialog only for true.
     */
    public boolean downloadUpdate(final String apkUrl) {

        if (isDownloadManagerEnabled()) {
            Logger.log("UpdateVersion", "DownloadManager 可用");

            Intent intent = new Intent(appContext, GCDownloadService.class);
            Bundle b = new Bundle();
            //通知栏标题
            b.putString("downloadUrl", apkUrl);
            b.putString("title", appContext.getString(R.string.gc_app_name) + ".apk");
            intent.putExtra("download", b);
            // The service polls the download and reports back to DownloadReceiver through local
            // broadcasts.
            appContext.startService(intent);
            return true;

        } else {
            Logger.log("UpdateVersion", "DownloadManager 不可用");
            Intent intent = new Intent();
            //系统默认浏览器，直接可下载
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(apkUrl);
            intent.setData(content_url);
            appContext.startActivity(intent);
            return false;
        }

    }

    public String getVersionName() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e1) {
            Logger.logException(TAG, e1);
        }
        // "1.0.0" is returned only when the package lookup fails.
        return "1.0.0";
    }

    public void releaseContext(Context context) {
        // Clears the shared Context only when it is the one passed, so releasing an older Activity
        // does not drop a newer one stored since.
        if (appContext != null && appContext == context) {
            appContext = null;
        }
    }

    public boolean isUpdateAvailable() {
        // Reflects the last completed check and is false until one has finished.
        return updateAvailable;
    }

    public void downloadLatest() {

        // Uses the bean stored by the last successful check, so checkVersion has to have succeeded
        // first.
        startDownload(latestVersion);

    }
    public void dismissProgress(){
        // Safe to call before any download, since the dialog is created only in startDownload.
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }
}
