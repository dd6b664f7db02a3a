/*
 * Splash screen that checks permissions, runs a server version check and an engine start with
 * silent login side by side, and opens the main screen only when both paths agree. Once
 * permissions are granted, checkVersion and checkLoginAndProceed both end in finishSplash. That
 * method waits until versionChecked, finishRequested and canProceed are all true, and
 * finishPending lets the main screen open only once. When a newer version exists, an update dialog
 * holds canProceed false and leads to a download through DownloadService. The download reports
 * back through local broadcasts, which DownloadReceiver turns into progress updates and an install
 * attempt.
 */
package suning.com.launch.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mivaro.goldcloud.bureaus.R;

import java.io.File;

import com.mivaro.goldcloud.bean.GCCheckVersionBean;
import suning.com.launch.control.AppLauncher;
import suning.com.launch.control.DownloadService;
import suning.com.launch.control.PermissionHelper;
import suning.com.launch.http.action.CheckVersionAction;
import suning.com.launch.http.action.SilenceLoginAction;
import com.mivaro.goldcloud.bean.GCLoginBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import suning.com.launch.http.listener.BaseRequestListener;
import suning.com.launch.util.AppState;
import com.mivaro.goldcloud.utils.Logger;

/**欢迎页面
 */

public class SplashActivity extends BaseActivity {
    private static String TAG = SplashActivity.class.getCanonicalName();
    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy, so it only
     * hears broadcasts sent while this screen exists.
     */
    private DownloadReceiver downloadReceiver;
    /**
     * Stays null until downloadUpdate first starts a download; dismissProgress checks for null
     * before dismissing.
     */
    private ProgressDialog progressDialog;
    /**
     * Last server answer, kept so that startUpdate can read the download URL and
     * handleUpdateDeclined can tell whether the update was forced.
     */
    private GCCheckVersionBean versionInfo;
    /**
     * Created when the activity is constructed, so posted runnables run on the main thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * Static cache of this package's versionCode; 0 means not yet read, or the lookup failed.
     */
    private static int cachedVersionCode;
    /**
     * 防止重复启动安装
     */
    private static boolean installing = false;

    /**
     * 标记是否可以进入主页面
     */
    private boolean canProceed = true;
    /**
     * Cleared just before the main screen opens, so later finishSplash calls do nothing.
     */
    private boolean finishPending = true;
    /**
     * Set by the version-check path when it has an answer, including the error case and the case
     * where an update dialog is shown.
     */
    private boolean versionChecked = false;
    /**
     * Set by every finishSplash call, so a version check that ends later knows the login path is
     * already waiting.
     */
    private boolean finishRequested = false;
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**竖屏*/
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.gc_activity_splash);
        // Must run before checkVersion, which reads cachedVersionCode directly instead of calling
        // this method.
        getVersionCode();
        /**注册下载广播*/
        this.registerDownloadReceiver(this);

        //权限申请
        permissionHelper = new PermissionHelper(this);
        // Both calls start asynchronous work; neither waits for the other, and finishSplash
        // reconciles whichever finishes second.
        if (!permissionHelper.hasMissingPermission()) {
            checkVersion();
            checkLoginAndProceed();
        } else {
            // The answer comes back in onRequestPermissionsResult, which starts the same two steps
            // once every permission is granted.
            permissionHelper.requestPermissions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**停止下载*/
        this.stopService(new Intent(this, DownloadService.class));
        // Reset here because installApk never clears it itself, so the next splash instance can
        // trigger an install again.
        installing = false;
        dismissProgress();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result, as when the request is interrupted, counts as a denial.
                if (grantResults.length == 0) {
                    showPermissionDialog();
                    return;
                } else {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            showPermissionDialog();
                            return;
                        }
                    }
                }
                // Reached only when every entry in grantResults is PERMISSION_GRANTED.
                checkVersion();
                checkLoginAndProceed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Announces "ACTION_PAUSE_ACTIVITY" to local receivers; DownloadReceiver does not listen
        // for this action.
        Intent intent = new Intent();
        intent.setAction("ACTION_PAUSE_ACTIVITY");
        LocalBroadcastManager.getInstance(SplashActivity.this).sendBroadcast(intent);
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public int getVersionCode() {
        // Reads from PackageManager only while the cache is 0; after a NameNotFoundException it
        // stays 0, so the next call tries again.
        if (cachedVersionCode == 0) {
            try {
                cachedVersionCode = this.getPackageManager().
                        getPackageInfo(this.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logException(TAG, e);
            }
        }
        return cachedVersionCode;
    }

    /**
     * 注册广播
     */
    public void registerDownloadReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        // The "APK_DOWNLOAD_…" actions are handled in DownloadReceiver; the system
        // DOWNLOAD_COMPLETE action matches no case there and falls to default.
        intentFilter.addAction("APK_DOWNLOAD_PROGRESS");
        intentFilter.addAction("APK_DOWNLOAD_COMPLETE");
        intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        intentFilter.addAction("APK_DOWNLOAD_PAUSE");
        downloadReceiver = new DownloadReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * 下载更新
     */
    private void downloadUpdate(GCCheckVersionBean intent) {
        boolean downloadSuccess;
        // Same path and name that installApk later opens, built from the app name plus ".apk".
        File file = new File(DownloadService.getDownloadDir(this),
                this.getString(R.string.gc_app_name) + ".apk");
        Logger.debug(TAG, "delete apk");
        // Removes an APK from an earlier download so that the file found at completion belongs to
        // this download.
        if (file.exists()) {
            file.delete();
        }
        try {
            // False means the URL was handed to a browser instead, and an exception is treated the
            // same way.
            downloadSuccess = startDownload(this, intent.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
            downloadSuccess = false;
        }
        if (downloadSuccess) {
            // Reuses a dialog that is already showing; otherwise a fresh one is built, with back
            // disabled and a horizontal bar.
            if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("正在下载");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Empty format hides the size text until the first progress broadcast supplies
                // real values.
                progressDialog.setProgressNumberFormat("");
                progressDialog.setOnKeyListener(new BackKeyListener());
                progressDialog.show();
            }
        } else {
            // With no in-app download running, the user is let through to the main screen, even
            // after a forced update.
            canProceed = true;
            finishSplash();
        }
    }

    /**
     * 打开apk
     * @param context
     * @return 是否已启动安装
     */
    public static boolean installApk(Context context) {
        boolean success = true;
        // While installing is set, a second call returns true at once without starting anything;
        // onDestroy is the only place it is cleared.
        if (!installing) {
            installing = true;
            String apkName = context.getString(R.string.gc_app_name) + ".apk";
            if (!TextUtils.isEmpty(apkName)) {
                Logger.info(TAG, "apkName 为" + apkName);
                File file = new File(DownloadService.getDownloadDir(context), apkName);
                if (file.exists()) {
                    Intent builder = new Intent(Intent.ACTION_VIEW);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri apkUri;
                        builder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        apkUri = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName, file);
                        builder.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        builder.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        builder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        builder.addCategory(Intent.CATEGORY_DEFAULT);
                        builder.setType("application/vnd.android.package-archive");
                        // setDataAndType replaces the type set on the line above; before N the raw
                        // file Uri is used.
                        builder.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    context.startActivity(builder);
                } else {
                    Logger.info(TAG, "下载失败");
                    // Returning false leaves installing set to true.
                    return false;
                }
            } else {
                Logger.info(TAG, "apkName 为 null");
                return false;
            }
        }
        return success;
    }

    private boolean isDownloadManagerEnabled(Context context) {
        try {
            // Looks up the system downloads provider; any of the three disabled states gives
            // false.
            int state = context.getPackageManager().
                    getApplicationEnabledSetting("com.android.providers.downloads");
            return !(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);
        } catch (Exception e) {
            // If the lookup throws, for example because the provider package is absent, the method
            // falls through and returns false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 开始下载
     */
    public boolean startDownload(Context context, String downloadUrl) {
        boolean downloading;
        if (isDownloadManagerEnabled(context)) {
            Logger.info("UpdateVersion", "DownloadManager 可用");
            Intent downloadAppIntent = new Intent(context, DownloadService.class);
            Bundle bundle = new Bundle();
            bundle.putString("downloadUrl", downloadUrl);
            bundle.putString("title", this.getString(R.string.gc_app_name) + ".apk");
            downloadAppIntent.putExtra("download", bundle);
            // DownloadService receives the URL and the target file name in a Bundle stored under
            // the key "download".
            context.startService(downloadAppIntent);
            downloading = true;
        } else {
            Logger.info("UpdateVersion", "DownloadManager 不可用");
            Intent intent = new Intent();
            // Without DownloadManager the URL is opened in whatever app handles ACTION_VIEW, so no
            // progress or completion broadcasts follow.
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(downloadUrl);
            intent.setData(content_url);
            context.startActivity(intent);
            downloading = false;
        }
        return downloading;
    }

    public void handleUpdateDeclined() {
        // A forced update that is not taken closes the splash without opening the main screen;
        // otherwise the user continues as if no update existed.
        if (versionInfo != null && versionInfo.getForceUpdate()) {
            finish();
        } else {
            canProceed = true;
            finishSplash();
        }
    }

    public class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
            // Consuming back keeps dialogs that use this listener from being dismissed with the
            // back key; all other keys pass through.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true; //默认返回 false
            }
            return false;
        }
    }

    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                switch (action) {
                    case "APK_DOWNLOAD_PROGRESS":
                        // Progress is applied only while the download dialog is visible.
                        if (progressDialog.isShowing()) {
                            int nowSize = intent.getIntExtra("nowSize", 0);
                            int totalSize = intent.getIntExtra("totalSize", 0);
                            // A broadcast with an unknown or zero total is ignored, so the bar
                            // keeps its last values.
                            if (totalSize > 0) {
                                progressDialog.setProgress(nowSize);
                                progressDialog.setMax(totalSize);
                                // Bytes are shown as megabytes, for example nowSize 5242880 and
                                // totalSize 10485760 give "5.00M/10.00M".
                                progressDialog.setProgressNumberFormat(String.format("%.2fM/%.2fM", ((nowSize * 1.0F) / 1024) / 1024, ((totalSize * 1.0F) / 1024) / 1024));
                            }
                        }
                        break;
                    case "APK_DOWNLOAD_COMPLETE":
                        boolean success = intent.getBooleanExtra("success", false);
                        String msg = intent.getStringExtra("msg");
                        if (success) {
                            if (progressDialog != null) {
                                progressDialog.setTitle(msg);
                            }
                            Logger.logStep(TAG, "installApk()");
                            // Only a true result closes the splash; the main screen is not opened
                            // on this path, leaving the user in the installer.
                            boolean installingTriggered = installApk(context);
                            if (installingTriggered) {
                                finish();
                            } else {
                                // The install could not start, so only the dialog goes away and
                                // the splash stays open with canProceed still false.
                                dismissProgress();
                            }
                        } else {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            dismissProgress();
                        }
                        break;
                    case "APK_DOWNLOAD_PAUSE":
                        // A paused download is handled like a declined update: a forced update
                        // closes the screen, and an optional one proceeds.
                        handleUpdateDeclined();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder tipsDialog = new AlertDialog.Builder(this);
        tipsDialog.setTitle(getString(R.string.permission_check_setting));
        tipsDialog.setMessage(getString(R.string.permission_check_message));
        // Cancelable is off and back is swallowed, so one of the two buttons must be chosen.
        tipsDialog.setCancelable(false);
        tipsDialog.setOnKeyListener(new BackKeyListener());
        // Cancel skips the permissions and continues the normal start-up anyway.
        tipsDialog.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkVersion();
                        checkLoginAndProceed();
                    }
                });
        tipsDialog.setPositiveButton(getString(R.string.permission_check_manual_setting),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        // Request code 1 brings the user back through onActivityResult, which
                        // checks permissions again.
                        startActivityForResult(intent, 1);
                    }
                });
        tipsDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从应用设置页返回
        if (requestCode == 1) {
            // Permissions are rechecked because the settings screen returns no grant result; if
            // any is still missing the dialog reappears, otherwise start-up resumes.
            if (permissionHelper.hasMissingPermission()) {
                showPermissionDialog();
            } else {
                checkVersion();
                checkLoginAndProceed();
            }
        }
    }

    private void checkVersion() {
        // The local code comes from the static cache, so getVersionCode must already have run.
        execute(new CheckVersionAction(cachedVersionCode, "YOUR_APP_ID"),
                new BaseRequestListener<CheckVersionAction, GCCheckVersionBean>(this) {
                    @Override
                    public void onDataLoaded(final GCCheckVersionBean CheckVersionBean, GCPageBean pageBean) {
                        super.onDataLoaded(CheckVersionBean, pageBean);
                        versionInfo = CheckVersionBean;
                        // Both branches compare the server's versionCode string with the local
                        // code; an empty string or a server code no greater than the local one
                        // continues start-up.
                        if (CheckVersionBean.getForceUpdate()) {
                            // Example: with a local code of 12, a server value of "13" shows the
                            // dialog, while "12" proceeds.
                            if (TextUtils.isEmpty(CheckVersionBean.getVersionCode())
                                    || Integer.valueOf(CheckVersionBean.getVersionCode()) <= cachedVersionCode) {
                                canProceed = true;
                                proceedAfterVersionCheck();
                                return;
                            }
                            // canProceed false blocks finishSplash from the login path while the
                            // dialog is open, and versionChecked true records that the check has
                            // answered.
                            canProceed = false;
                            versionChecked = true;
                            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                            builder
                                    .setMessage("有新版本啦，快来更新吧！")
                                    .setTitle("版本更新")
                                    .setPositiveButton("立即更新",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startUpdate();
                                                }
                                            })
                                    .setNegativeButton("退出",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // In the forced case the only alternative to
                                                    // updating is leaving; the main screen is never
                                                    // opened.
                                                    finish();
                                                }
                                            })
                                    .create();
                            builder.setCancelable(false);
                            builder.setOnKeyListener(new BackKeyListener());
                            builder.show();
                        } else {
                            String downloadedVersion = CheckVersionBean.getVersionCode();
                            // With no server version there is nothing to compare, so start-up
                            // continues.
                            if (TextUtils.isEmpty(downloadedVersion)) {
                                canProceed = true;
                                proceedAfterVersionCheck();
                                return;
                            }
                            try {
                                // Integer.valueOf is inside try here, so a non-numeric value lands
                                // in the catch below.
                                if (Integer.valueOf(downloadedVersion) > cachedVersionCode) {
                                    canProceed = false;
                                    versionChecked = true;
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                                    builder
                                            .setMessage("有新版本啦，快来更新吧！")
                                            .setTitle("版本更新")
                                            .setPositiveButton("立即更新",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            startUpdate();
                                                        }
                                                    })
                                            .setNegativeButton("取消",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            canProceed = true;
                                                            // Declining an optional update re-enables the gate
                                                            // and tries to open the main screen.
                                                            finishSplash();
                                                        }
                                                    })
                                            .create();
                                    builder.setCancelable(false);
                                    builder.setOnKeyListener(new BackKeyListener());
                                    builder.show();
                                } else {
                                    canProceed = true;
                                    proceedAfterVersionCheck();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // canProceed is not changed here; the parse failed before the line
                                // that would clear it.
                                proceedAfterVersionCheck();
                            }
                        }
                    }

                    @Override
                    public void showError(CheckVersionAction action, String msg, String msgCode) {
                        // A failed check never blocks start-up; it only marks the check as done.
                        proceedAfterVersionCheck();
                    }
                });
    }

    private void startUpdate() {
        // When AppState says no download may start, the update is skipped and the user goes on to
        // the main screen.
        if (AppState.canDownload()) {
            downloadUpdate(versionInfo);
        } else {
            canProceed = true;
            finishSplash();
        }
    }

    private void checkLoginAndProceed() {
        // Starts AppLauncher services if they are not already running; a false result ends the app
        // below.
        boolean enginStarted = AppLauncher.getInstance().isStarted();
        if (!enginStarted) {
            enginStarted = AppLauncher.getInstance().startServices();
            Log.d(TAG, "Starts the engine from the splash screen :" + enginStarted);
        }
        if (enginStarted) {
            // Only a stored login triggers the silent login, which sends the saved user name and
            // refresh token.
            if (AppLauncher.getInstance().getLoginTask().isLogin()) {
                final String userName = AppLauncher.getInstance().getLoginTask().getUserName();
                String password = AppLauncher.getInstance().getLoginTask().getRefreshToken();
                execute(new SilenceLoginAction("YOUR_APP_ID", userName, password),
                        new BaseRequestListener<SilenceLoginAction, GCLoginBean>(SplashActivity.this) {

                            @Override
                            public void showError(SilenceLoginAction request, String errorCode, String errorMessage) {
                                // A failed silent login still lets start-up continue.
                                finishSplash();
                            }

                            @Override
                            public void onDataLoaded(GCLoginBean member, GCPageBean pager) {
                                super.onDataLoaded(member, pager);
                                if (member != null) {
                                    // A null member skips the user hand-off, but finishSplash runs
                                    // either way.
                                    AppLauncher.getInstance().startWithUser(member.formatUserBean());
                                }
                                finishSplash();
                            }

                        }, 2000);
            } else {
                // Without a stored login, the handler waits 2000 ms before requesting finish, so
                // the splash stays visible for at least that long.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishSplash();
                    }
                }, 2000);
            }
        } else {
            // Posted to the main thread because it shows a Toast and finishes the activity.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SplashActivity.this, "初始化失败。。。", Toast.LENGTH_SHORT).show();
                    finish();
                    // Ends the whole process with status 1 right after finish().
                    System.exit(1);
                }
            });
        }
    }

    private void proceedAfterVersionCheck() {
        // Marks the version side as done; it only moves on if the login side has already asked to
        // finish.
        versionChecked = true;
        if (finishRequested) {
            finishSplash();
        }
    }

    private void finishSplash() {
        finishRequested = true;
        // All three flags must hold: canProceed is false while an update dialog or download is
        // pending, and versionChecked is false until the version check answers.
        if (canProceed && finishPending && versionChecked) {
            // Cleared before opening, so a second finishSplash from the other path cannot open the
            // main screen twice.
            finishPending = false;
            AppLauncher.getInstance().openMainActivity(this);
            finish();
        }
    }
}
