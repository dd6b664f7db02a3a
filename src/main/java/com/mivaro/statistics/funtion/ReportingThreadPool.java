/*
 * Runs SDK background work on a single thread and reports task failures as custom error data.
 * submit wraps each task in TaskWrapper and turns away any task whose hashCode string is already
 * in pendingHashes; the wrapper clears that string when the task ends. afterExecute takes the
 * task's exception from its Future and collects the app version and Build fields into versionInfo.
 * It then sends those fields with the stack traces through
 * CloudytraceStatisticsProcessor.setCustomData. execute drops commands once the pool is shut down
 * and swallows rejection errors.
 */
package com.mivaro.statistics.funtion;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.mivaro.statistics.CloudytraceStatisticsProcessor;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ReportingThreadPool extends ThreadPoolExecutor {

	/**
	 * Filled only when a failure is reported; entries build up across reports and are overwritten
	 * by key.
	 */
	private Map<String, String> versionInfo = new HashMap<String, String>();

	private static final ThreadFactory threadFactory = new SdkThreadFactory();

	/**
	 * Holds hashCode strings, not tasks; submit adds on the caller's thread while TaskWrapper
	 * removes on the worker, hence the synchronized list.
	 */
	private List<String> pendingHashes = Collections.synchronizedList(new ArrayList<String>());

	public ReportingThreadPool(long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		// Core and maximum size are both 1, so tasks run one at a time in queue order.
		super(1, 1, keepAliveTime, unit, workQueue, threadFactory);
	}


	private void collectDeviceInfo() {
		try {
			PackageInfo packageInfo = StatisticsService.getInstance().getPackageInfo();
			if (packageInfo != null) {
				String versionName = packageInfo.versionName == null ? "null"
						: packageInfo.versionName;
				String versionCode = "" + packageInfo.versionCode;
				this.versionInfo.put("versionName", versionName);
				this.versionInfo.put("versionCode", versionCode);
			}
		} catch (Exception ignored) {
		}

		// Reads every static field of android.os.Build by reflection; a field whose value is null
		// throws on toString and is skipped.
		Field[] fields = Build.class.getDeclaredFields();
		int count = fields.length;

		for (int index = 0; index < count; ++index) {
			Field field = fields[index];

			try {
				field.setAccessible(true);
				String value = field.get(null).toString();
				this.versionInfo.put(field.getName(), value);
			} catch (Exception ignored) {
			}
		}
	}

	private void reportError(Throwable e) {
		StringBuffer appInfo = new StringBuffer();
		// Output is one key=value line per versionInfo entry, a dashed separator, then the trace
		// of e and of each of its causes.
		Iterator entries = this.versionInfo.entrySet().iterator();

		while (entries.hasNext()) {
			Entry entry = (Entry) entries.next();
			appInfo.append((String) entry.getKey()).append("=")
					.append((String) entry.getValue()).append("\n");
		}

		appInfo.append("----------").append("\n");
		StringWriter stackTrace = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stackTrace);

		e.printStackTrace(printWriter);

		// printStackTrace on e already prints its cause chain, so each cause appears again here.
		for (Throwable info = e.getCause(); info != null; info = info
				.getCause()) {
			info.printStackTrace(printWriter);
		}

		printWriter.close();
		appInfo.append(stackTrace.toString());

		try {
			CloudytraceStatisticsProcessor.setCustomData("error",
					StatisticsService.getCrashTag(), appInfo.toString());
		} catch (Exception ignored) {
		}

	}

	@Override
	protected final void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		// exceptions from submitted tasks are only visible through Future.get()
		if (t == null && r instanceof Future) {
			try {
				Future future = (Future) r;
				// The isDone check keeps get() from blocking; on a finished task it returns at
				// once or throws the task's failure.
				if (future.isDone()) {
					future.get();
				}
			} catch (CancellationException cancelled) {
				t = cancelled;
			} catch (ExecutionException executionException) {
				// ExecutionException wraps what TaskWrapper.run threw; its cause is the failure
				// that gets reported.
				t = executionException.getCause();
			} catch (InterruptedException interrupted) {
				Thread.currentThread().interrupt();
			}

			if (t != null) {
				StatisticsLog.logErrorWithStackTrace("sdk thread :"
						+ Thread.currentThread().getName(), t);
				this.collectDeviceInfo();
				this.reportError(t);
			}
		}

	}

	@Override
	protected final void beforeExecute(Thread t, Runnable r) {
		StatisticsLog.logError("sdk thread name = " + t.getName()
				+ " ----- 活动数: " + this.getActiveCount());
	}

	@Override
	public final void execute(Runnable command) {
		StatisticsLog.logError("曾经最大线程数量：" + this.getLargestPoolSize()
				+ " 当前线程池的线程数量：" + this.getPoolSize());
		if (!this.isShutdown()) {
			try {
				super.execute(command);
			} catch (Exception ignored) {
			}
		}

	}

	/** Skips a task whose hash code is still queued or running; returns null then. */
	@Override
	public final synchronized Future<?> submit(Runnable task) {
		Object future = null;
		// Distinct Runnable objects with equal hashCode count as duplicates, so a task class that
		// overrides hashCode is deduplicated by value.
		if (this.pendingHashes.contains(task.hashCode() + "")) {
			StatisticsLog.logError("队列中已有同类型任务: " + task.hashCode());
		} else {
			this.pendingHashes.add(task.hashCode() + "");
			// afterExecute sees the wrapper, not the caller's task; the wrapper's finally block
			// frees the hash even when the task throws.
			future = super.submit(new TaskWrapper(task));
		}

		return (Future) future;
	}

	private final class TaskWrapper implements Runnable {
		private Runnable task;

		public TaskWrapper(Runnable task) {
			this.task = task;
		}

		@Override
		public final void run() {
			try {
				this.task.run();
			} catch (Exception e) {
				StatisticsLog.logError("Runnable happen exception!");
				// Rethrown so the FutureTask records the failure and afterExecute can report it.
				throw e;
			} finally {
				if (ReportingThreadPool.this.pendingHashes.contains(this.task
						.hashCode() + "")) {
					ReportingThreadPool.this.pendingHashes.remove(this.task
							.hashCode() + "");
				}

			}

		}
	}
}
