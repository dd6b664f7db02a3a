/*
 * Runs one APK download on the IntentService worker thread and reports its progress to the app.
 * onHandleIntent reads a "download" bundle, enqueueDownload hands the URL to the system
 * DownloadManager, and monitorDownload polls that download's row and sends APK_DOWNLOAD_PROGRESS,
 * APK_DOWNLOAD_COMPLETE or APK_DOWNLOAD_PAUSE through LocalBroadcastManager. A local
 * ACTION_PAUSE_ACTIVITY broadcast sets the networkLost flag, which the polling loop reads when the
 * download is paused, so the receiver is registered before monitoring starts. The static helpers
 * build per-app download and cache folders under external storage when it is mounted, and under
 * the internal cache directory otherwise.
 */
package com.mivaro.goldcloud.common.version;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.NetworkUtils;

import java.io.File;

public class GCDownloadService extends IntentService {

    /**
     * Created and registered once in onHandleIntent and unregistered in onDestroy.
     */
    private StopDownLoadReceiver stopReceiver;// 接受自动停止下载的广播接收者

    public class StopDownLoadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {// 接收到了自动停止下载的广播
            // Only ACTION_PAUSE_ACTIVITY counts; the flag records whether the network was down at
            // the moment of the broadcast, so a pause seen while still online keeps monitoring
            // going.
            if ("ACTION_PAUSE_ACTIVITY".equals(intent.getAction())) {
                networkLost = !NetworkUtils.isNetworkAvailable();
            }
        }
    }

    private DownloadManager downloadManager;
    LocalBroadcastManager localBroadcastManager;
    /**
     * volatile because the receiver writes it on the main thread while monitorDownload reads it on
     * the worker thread; it is cleared again once a pause has been reported.
     */
    private volatile boolean networkLost;
    /**
     * Set once the download has succeeded or failed; a later paused status seen with it set
     * removes the task and ends monitoring.
     */
    private boolean finished=false;

    public GCDownloadService() {
        // The name is given to the worker thread, on which queued intents are handled one at a
        // time.
        super("DownloadService");
    }

    /**
     * Returns the id DownloadManager assigns, which monitorDownload uses to filter its queries. No
     * destination is set, so DownloadManager picks where the file is stored, and the entry shows
     * in the notification and in the system downloads list.
     */
    private long enqueueDownload(String uriPath, String title) {
        Logger.logEvent("DownloadService", "downloadApk");

        Uri uri = Uri.parse(uriPath);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        request.setTitle(title);

        return downloadManager.enqueue(request);
    }


    /**
     * Builds "<storage root>/download/" and creates the folder if it is missing; mkdir makes only
     * the last level, which works because getStorageRoot has already created the parent.
     */
    public static String getDownloadDir(Context context) {
        String path = getStorageRoot(context) + "/download/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }

    /**
     * Loops until an outcome ends it: each pass opens a new query for the single row of downloadId
     * and reacts to its status. It returns on failure, on success, on a pause that is finished or
     * caused by network loss, or when the row is gone; pending, running and other paused states go
     * round again.
     */
    private void monitorDownload(long downloadId) {

        while (true) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            try {
            if (cursor.moveToFirst()) {


                int columnCountIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int columnBytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int columnStatusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);


                int status = cursor.getInt(columnStatusIndex);
                // Sizes are cast to int for the broadcast extras; a non-positive total is skipped
                // by the helper's receiver.
                int currentSize = (int) cursor.getLong(columnBytesIndex);
                int totalSize = (int) cursor.getLong(columnCountIndex);

                Logger.log("DownloadService", "正在下载.....状态: " + status);
                switch (status) {
                    case DownloadManager.STATUS_FAILED:
                        finished=true;
                        Logger.log("DownloadService", "下载 STATUS_FAILED");
                        Intent failIntent = new Intent();
                        failIntent.setAction("APK_DOWNLOAD_COMPLETE");
                        failIntent.putExtra("success", false);
                        failIntent.putExtra("msg", "下载失败");
                        localBroadcastManager.sendBroadcast(failIntent);
                        // The failed task is removed from DownloadManager only after the failure
                        // has been reported.
                        downloadManager.remove(downloadId);
                        return;
                    case DownloadManager.STATUS_PAUSED:
                        Logger.log("DownloadService", "下载 STATUS_PAUSED");
                        //完成或者取消再删任务
                        if(finished){
                            downloadManager.remove(downloadId);
                            return;
                        }else{
                            //网络手动暂停
                            if (networkLost) {
                                // Cleared before reporting so the flag does not carry over into
                                // the next intent handled by this service instance.
                                networkLost = false;
                                Logger.log("DownloadService", "下载 STATUS_FAILED");
                                Intent noNetworkdIntent = new Intent();
                                // APK_DOWNLOAD_PAUSE makes the helper exit for a forced update or
                                // reschedule a check; the task itself stays in DownloadManager.
                                noNetworkdIntent.setAction("APK_DOWNLOAD_PAUSE");
                                noNetworkdIntent.putExtra("success", false);
                                noNetworkdIntent.putExtra("msg", "下载失败");
                                localBroadcastManager.sendBroadcast(noNetworkdIntent);
                                return;
                            }
                        }

                        // A pause without lost network keeps polling until DownloadManager resumes
                        // or ends the download.
                        break;
                    case DownloadManager.STATUS_PENDING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        finished=true;
                        Logger.log("DownloadService", "下载 STATUS_SUCCESSFUL");
                        Intent successIntent = new Intent();
                        successIntent.setAction("APK_DOWNLOAD_COMPLETE");
                        successIntent.putExtra("success", true);
                        // The content URI of the finished file is passed as a string; the helper's
                        // receiver parses it back and starts the installer with it.
                        successIntent.putExtra("path", downloadManager.getUriForDownloadedFile(downloadId).toString());
                        successIntent.putExtra("msg", "下载完成，准备安装");
                        localBroadcastManager.sendBroadcast(successIntent);
                        return;
                    case DownloadManager.STATUS_RUNNING:
                        Logger.log("DownloadService", "下载进度: " + currentSize + "/" + totalSize);
                        Intent progressIntent = new Intent();
                        progressIntent.setAction("APK_DOWNLOAD_PROGRESS");
                        progressIntent.putExtra("nowSize", currentSize);
                        progressIntent.putExtra("totalSize", totalSize);
                        localBroadcastManager.sendBroadcast(progressIntent);
                        break;
                }
            } else {
                // No row for the id, so there is nothing left to watch.
                return;
            }
            } finally {
                // Runs on every pass, including the returns inside the switch, since each pass
                // opens its own cursor.
                cursor.close();
            }
        }

    }

    /**
     * Same scheme as getDownloadDir, giving "<storage root>/cache/".
     */
    public static String getCacheDir(Context context) {

        String path = getStorageRoot(context) + "/cache/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }


    /**
     * Example: with external storage mounted and package com.example.app this gives "<external
     * root>/com.example.app"; otherwise the app's internal cache path. Only that one folder level
     * is created.
     */
    private static String getStorageRoot(Context context) {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
        } else {
            path = context.getCacheDir().getAbsolutePath();
        }

        File file = new File(path);
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdir();
        }
        return path;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        networkLost=false;
        // IntentService calls this after the queued intents are done, so the pause receiver goes
        // away with the service.
        localBroadcastManager.unregisterReceiver(stopReceiver);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            // Fetched for each intent; enqueueDownload and monitorDownload use these same
            // instances.
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_PAUSE_ACTIVITY");
            // The guard keeps to one registration per service instance when several intents are
            // queued.
            if (stopReceiver == null) {
            stopReceiver = new StopDownLoadReceiver();// 接受自动停止下载的广播接收者


            localBroadcastManager.registerReceiver(stopReceiver, intentFilter);
            }


            // The caller puts the URL and title in a Bundle under "download"; a missing bundle or
            // an empty URL ends the intent without starting a download.
            Bundle bundle = null;
            if (intent !=null) {
                bundle = intent.getBundleExtra("download");
            }
            if (bundle != null) {
                String downloadUrl = bundle.getString("downloadUrl");
                String title = bundle.getString("title");
                if (!TextUtils.isEmpty(downloadUrl)) {
                    // Blocks this worker thread until monitoring returns, so queued download
                    // intents run one after another.
                    monitorDownload(enqueueDownload(downloadUrl, title));
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown while enqueueing, is logged here and ends this
            // intent.
            Logger.logException("DownloadService", e);
        }
    }
}
