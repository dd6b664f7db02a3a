/*
 * Queues network diagnostic tasks and runs them one at a time on a background worker. addTask
 * parses the host from the entry's URL and keys the task by host, exception code and network
 * state. It refuses a key that was queued less than 30 minutes ago, unless the entry ignores the
 * interval. An accepted task goes into taskQueue, its time goes into lastRunTimes, and a
 * TaskThread is started if none is alive; the thread drains the queue and then schedules handler
 * message 1. addTask refuses everything until setContext supplies a context.
 */
package com.mivaro.statistics.tools.netcheck;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.statistics.beans.DiagnosticEntry;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.StatisticsUtil;
import com.mivaro.statistics.upload.ReportUploader;

import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 网络探测任务管理
 */
public final class NetCheckManager {
	
	private static NetCheckManager instance;
	
	public  static NetCheckManager getInstance() {
		if(instance == null) {
			instance = new NetCheckManager();
		}
		return instance;
	}
	
	private Context context;
	
	public final void setContext(Context context) {
		this.context = context;
	}
	
	private TaskThread checkThread;
	
	private final LinkedBlockingQueue<NetCheckTask> taskQueue = new LinkedBlockingQueue<NetCheckTask>();
	
	private final HashMap<String, String> lastRunTimes = new HashMap<String, String>();
	
	private static final int MAX_QUEUE_SIZE = 100;
	
	public final synchronized boolean addTask(DiagnosticEntry entry) {
		if (context == null || entry == null) {
			return false;
		}
		// Pending work is capped at 100 tasks. The 101st task is rejected at once instead of
		// blocking.
		if (taskQueue.size() >= MAX_QUEUE_SIZE) {
			return false;
		}
		String host = "";
		try {
			host = new URL(entry.getRequestHostUrl()).getHost();
		} catch (Exception e) {
			StatisticsLog.debugLog("task manager URL Exception..." + e.getMessage());
			return false;
		}
		if (TextUtils.isEmpty(host)) {
			StatisticsLog.debugLog("task manager host isEmpty...");
			return false;
		}
		String net = StatisticsService.getInstance().networkState;
		// The key is also the task id, so repeated failures with the same code on the same host
		// and network share one slot in lastRunTimes.
		String key = ReportUploader.md5(host+entry.getExceptionCode()+net);
		synchronized (lastRunTimes) {
			String last = lastRunTimes.get(key);
			if (!TextUtils.isEmpty(last)) {
				// 已经在队列中的不允许
				long lastTime = Long.valueOf(last);
				if (!entry.ignoreInterval()) {
					// 1800000 ms is 30 minutes, so a key last queued at time t is refused until t
					// + 1800000.
					if (StatisticsUtil.nowMillis() - lastTime < 1800000L) {
						// 时间间隔小于半小时
						StatisticsLog.debugLog("task taskQueue repeat: "+host+" , net: "+StatisticsService.getInstance().networkState);
						return false;
					}
				}
			}
		}
		NetCheckTask currTask = new NetCheckTask(context, entry, host);
		currTask.setTaskId(key);
		synchronized (taskQueue) {
			taskQueue.add(currTask);
			// The time stored is when the task was accepted, not when it finished, so the
			// 30-minute window starts at acceptance.
			lastRunTimes.put(key, String.valueOf(StatisticsUtil.nowMillis()));
			StatisticsLog.debugLog("task addTask size: " + taskQueue.size());
		}
		if (checkThread == null || !checkThread.isAlive()) {
			StatisticsLog.debugLog("task manager new thread...");
			checkThread = new TaskThread();
			checkThread.start();
		}
		return true;
	}
	
	final class TaskThread extends Thread {
		public final void run() {
			NetCheckTask current = null;
			try {
				synchronized (taskQueue) {
					current = taskQueue.poll();
				}
				// Tasks run in order on this thread. An exception that escapes a task ends the
				// loop, and the remaining tasks wait until the next addTask starts a new thread.
				while (current != null) {
					StatisticsLog.debugLog("task Thread run size: " + taskQueue.size());
					current.run();
					synchronized (taskQueue) {
						current = taskQueue.poll();
					}
				}
			} catch (Exception e) {
				StatisticsLog.logError("NetCheckService TaskThread run failure, " + e.getMessage());
			}
			checkThread = null;
			StatisticsLog.debugLog("task Thread complete...");
			// 180000 ms is 3 minutes. The hasMessages check stops delayed messages from stacking
			// up.
			if (!StatisticsService.getInstance().getHandler().hasMessages(1)) {
				StatisticsService.getInstance().getHandler().sendEmptyMessageDelayed(1, 180000L);
				StatisticsLog.debugLog("send message to handler...");
			}
		}
	}
}
