/*
 * IntentService that downloads an APK through the system DownloadManager and reports progress and
 * outcome as local broadcasts. On the worker thread, onHandleIntent reads the URL and title from
 * the "download" bundle and queues a request whose destination is a .apk file under
 * getDownloadDir. It then polls that request's row until the download succeeds or fails, or is
 * paused while the pause flag is set. A local receiver for ACTION_PAUSE_ACTIVITY sets that flag
 * from the app's foreground state, and onDestroy clears it and unregisters the receiver.
 */
package suning.com.launch.control;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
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

import java.io.File;

import suning.com.launch.util.AppState;
import com.mivaro.goldcloud.utils.Logger;

public class DownloadService extends IntentService {
	
	private DownloadManager downloadManager;
	private int bytesSoFar;
    private int totalBytes;
    private long downloadId;
    /**
     * Set by the success and failure branches and not reset between intents handled by the same
     * service instance; while it is true, a PAUSED status removes the download.
     */
    private boolean downloadFinished = false;
    /**
     * Written by StopDownLoadReceiver on the main thread and read by the polling loop on the
     * worker thread, hence volatile.
     */
    private volatile boolean paused = false;
    private StopDownLoadReceiver stopReceiver;
    LocalBroadcastManager broadcastManager;

    /**
	 * 创建Downloader工作线程
	 */
	public DownloadService() {
		// Names the worker thread on which the IntentService handles queued intents one at a time.
		super("DownloadService");
	}
    
	/**
	 * 添加一个下载任务
	 * @param downloadUrl  下载地址
	 * @param apkName     应用名称
	 * @return 下载任务id
	 */
	private long enqueueDownload(String downloadUrl, String apkName) {
		Logger.debug("DownloadService", "downloadApk");
		Uri downloadNewFull = Uri.parse(downloadUrl);
		DownloadManager.Request request = new DownloadManager.Request(downloadNewFull);
		String fileName = apkName;
		// Appends .apk unless the name already ends with it, e.g. "demo" becomes "demo.apk"; a
		// null name gives "null.apk" through string concatenation, while the notification title
		// keeps the raw name.
		if (!TextUtils.isEmpty(apkName) && apkName.endsWith(".apk")) {
			fileName = apkName;
		}else {
			fileName += ".apk";
		}
		Logger.debug("DownloadService", "apkName" + fileName);
		File dstFile = new File(getDownloadDir(DownloadService.this), fileName);
		// Removes a file left at the destination by an earlier download before the new request is
		// queued.
		if (dstFile.exists()) {
			dstFile.delete();
		}

		request.setDestinationUri(Uri.fromFile(dstFile));    //设置文件存放路径
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.setVisibleInDownloadsUi(true);
		request.setTitle(apkName);
		// The returned id is what monitorDownload filters its queries by.
		return downloadManager.enqueue(request);
	}
	
	/**
	 * 获取Downloader的文件存放目录
	 * @param context 
	 * @return 下载目录路径
	 */
	public static String getDownloadDir(Context context) {
		// mkdir creates only the last level, which works because getStorageRoot has already
		// created the root; the returned path ends with a slash.
		String downloadDir = getStorageRoot(context) + "/download/";
    	File downloadDirFile = new File(downloadDir);
        if (!downloadDirFile.exists()){
        	downloadDirFile.mkdir();
        }
        return downloadDir;
	}
	
	/**
	 * 查询下载进度
	 */
	private void monitorDownload(long downloadId) {
		Query query = new Query();
		query.setFilterById(downloadId);

		// Re-queries this id's row with no delay until a branch returns; PENDING and other
		// unhandled statuses fall through, and the loop queries again.
		while(true) {
			Cursor c = downloadManager.query(query);
			try {
			// An empty cursor means the row no longer exists, for example after remove, and ends
			// monitoring.
			if(c.moveToFirst()) {
				int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				Logger.info("DownloadService", 
						"正在下载.....状态: " + status);
				switch(status) {
				case DownloadManager.STATUS_PAUSED:
					Logger.info("DownloadService", "下载 STATUS_PAUSED");
					// When the pause flag is set, it is cleared and APK_DOWNLOAD_PAUSE is sent
					// with success false, but the entry stays in DownloadManager; a PAUSED status
					// with the flag unset just keeps polling.
					if (downloadFinished) {
						downloadManager.remove(downloadId);
						return;
					}else if (paused) {
						paused = false;
						Logger.info("DownloadService", "下载 STATUS_FAILED");
						Intent updateIntent = new Intent();
						updateIntent.setAction("APK_DOWNLOAD_PAUSE");
						updateIntent.putExtra("success", false);
						updateIntent.putExtra("msg", "下载失败");
						broadcastManager.sendBroadcast(updateIntent);
						return;
					}
					break;
				case DownloadManager.STATUS_RUNNING:
					// Each long column is cast to int, so sizes above Integer.MAX_VALUE bytes
					// wrap; the total size column is -1 until DownloadManager knows it.
					bytesSoFar = (int) c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
	    			totalBytes = (int) c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
	    			Logger.info("DownloadService", "下载进度: "+bytesSoFar+"/"+totalBytes);
	    			Intent updateIntent = new Intent();
	    			updateIntent.setAction("APK_DOWNLOAD_PROGRESS");
	    			updateIntent.putExtra("nowSize", bytesSoFar);
	    			updateIntent.putExtra("totalSize", totalBytes);
	    			broadcastManager.sendBroadcast(updateIntent);
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					// The finished file is left in place for installation, whereas the failure
					// branch also removes the download entry.
					downloadFinished = true;
					Logger.info("DownloadService", "下载 STATUS_SUCCESSFUL");
					Intent successIntent = new Intent();
					successIntent.setAction("APK_DOWNLOAD_COMPLETE");
					successIntent.putExtra("success", true);
					successIntent.putExtra("msg", "下载完成，准备安装");
					broadcastManager.sendBroadcast(successIntent);
					return;
				case DownloadManager.STATUS_FAILED:
					downloadFinished = true;
					Logger.info("DownloadService", "下载 STATUS_FAILED");
					Intent failIntent = new Intent();
					failIntent.setAction("APK_DOWNLOAD_COMPLETE");
					failIntent.putExtra("success", false);
					failIntent.putExtra("msg", "下载失败");
					broadcastManager.sendBroadcast(failIntent);
					downloadManager.remove(downloadId);
					return;
				}
			} else {
				return;
			}
			} finally {
				// Runs on every path, including the returns, since each loop pass opens a new
				// cursor.
				c.close();
			}
		}
	}
	
	/**
	 * 获取本地存储根目录
	 * @param ctx Context
	 * @return 存储根目录路径
	 */
	private static String getStorageRoot(Context ctx) {
		String root;
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();
		// A mounted external volume gives <external root>/<package name>; any other state falls
		// back to the app cache dir. Only one directory level is created.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// We can read and write the media
			mExternalStorageAvailable = true;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			mExternalStorageAvailable = false;
		}

		if (mExternalStorageAvailable) {
			root = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + ctx.getPackageName();
		} else {
			root = ctx.getCacheDir().getAbsolutePath();
		}
		File file = new File(root);
		if (!file.exists()) {
			file.mkdir();
		}
		return root;
	}

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	paused = false;
    	// Undoes the registration made in onHandleIntent.
    	broadcastManager.unregisterReceiver(stopReceiver);
    }

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// Both managers are fetched again for each intent, while the null check keeps the
			// receiver registered once per service instance.
			broadcastManager = LocalBroadcastManager.getInstance(this);
			downloadManager = (DownloadManager) getSystemService(this.DOWNLOAD_SERVICE);
			IntentFilter m_Filter = new IntentFilter();
			m_Filter.addAction("ACTION_PAUSE_ACTIVITY");
			if (stopReceiver == null) {
				stopReceiver = new StopDownLoadReceiver();
				broadcastManager.registerReceiver(stopReceiver, m_Filter);
			}
			// The intent must carry a Bundle under "download" with a non-empty downloadUrl;
			// otherwise it finishes without any broadcast.
			Bundle bundle = intent.getBundleExtra("download");
			if(bundle != null) {
				String downloadUrl = bundle.getString("downloadUrl");
				String apkName = bundle.getString("title");
				// Check for the necessary parameters
				if (!TextUtils.isEmpty(downloadUrl)) {
					// start the download
					downloadId = enqueueDownload(downloadUrl, apkName);
					// start the  download monitor
					monitorDownload(downloadId);
				}
			}
		} catch (Exception e) {
			// Any exception from queueing or polling is logged and swallowed, so listeners get no
			// completion broadcast for that intent.
			Logger.logException("DownloadService", e);
		}
	}
	
	//接收暂停广播，根据应用状态设置暂停标记
	public class StopDownLoadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("ACTION_PAUSE_ACTIVITY".equals(intent.getAction())) {
				// As an inner class, this writes the service's paused flag; it becomes true only
				// when the app is not in the foreground, letting the polling loop stop at the next
				// PAUSED status.
				if (AppState.isForeground()) {
					paused = false;
				}else {
					paused = true;
				}
			}
		}
	}
}
