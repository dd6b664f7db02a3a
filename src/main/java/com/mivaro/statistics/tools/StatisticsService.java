/*
 * Collects app monitoring data, such as CPU and memory samples, HTTP, WebView, JS, socket, crash,
 * ANR, custom, business and module-timing records, and keeps it in a local key/value store
 * (StatisticStore). It then hands batches to background executors for upload. The instance comes
 * from getInstance and must go through init before most methods run, because init creates the
 * store, the handler and both thread pools. onResume starts a session: it launches a CPU sampler,
 * a signal listener and receivers, and flushData(2) tears them down again. collect* methods drain
 * shared instrumentation lists into string fields. sendData then either submits upload tasks or,
 * when sending is not possible, writes the data into send-queue records that submitAllEvents
 * retries later.
 */
package com.mivaro.statistics.tools;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mivaro.maa.MAAManager;
import com.mivaro.statistics.CloudytraceListener;
import com.mivaro.statistics.CloudytraceLog;
import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.agent.fps.CloudytraceFpsStateMonitor;
import com.mivaro.statistics.agent.outenum.AppLaunchType;
import com.mivaro.statistics.agent.outenum.ModuleDataType;
import com.mivaro.statistics.agent.tracing.TraceMachine;
import com.mivaro.statistics.config.ProcessInfo;
import com.mivaro.statistics.config.SdkSettings;
import com.mivaro.statistics.beans.AcsData;
import com.mivaro.statistics.beans.AjaxData;
import com.mivaro.statistics.beans.BusinessData;
import com.mivaro.statistics.beans.CloseStatBean;
import com.mivaro.statistics.beans.ConnectionStatBean;
import com.mivaro.statistics.beans.CrashData;
import com.mivaro.statistics.beans.CustomData;
import com.mivaro.statistics.beans.DeviceInfo;
import com.mivaro.statistics.beans.ExceptionStatBean;
import com.mivaro.statistics.beans.IoRecord;
import com.mivaro.statistics.beans.LogFileInfo;
import com.mivaro.statistics.beans.NetworkRecord;
import com.mivaro.statistics.beans.PageTrace;
import com.mivaro.statistics.beans.PerfData;
import com.mivaro.statistics.beans.ReportableData;
import com.mivaro.statistics.beans.RunData;
import com.mivaro.statistics.upload.ReportUploader;
import com.mivaro.statistics.queue.AcsDataSender;
import com.mivaro.statistics.queue.AnrSender;
import com.mivaro.statistics.queue.CodePerfSender;
import com.mivaro.statistics.queue.CrashDataSender;
import com.mivaro.statistics.queue.CustomDataSender;
import com.mivaro.statistics.queue.DnsDataSender;
import com.mivaro.statistics.queue.FstSendTask;
import com.mivaro.statistics.queue.HttpDataSender;
import com.mivaro.statistics.queue.HttpErrorSendTask;
import com.mivaro.statistics.queue.JsErrorSender;
import com.mivaro.statistics.queue.JsSendTask;
import com.mivaro.statistics.queue.LogFileSendTask;
import com.mivaro.statistics.queue.ModuleDataSender;
import com.mivaro.statistics.queue.SendQueueTask;
import com.mivaro.statistics.queue.SlowPerfSendTask;
import com.mivaro.statistics.queue.SocketSendTask;
import com.mivaro.statistics.queue.SysSendTask;
import com.mivaro.statistics.queue.WebViewSendTask;
import com.mivaro.statistics.queue.ZipLogUploadTask;
import com.mivaro.statistics.util.ActiveChecker;
import com.mivaro.statistics.util.DeviceUtils;
import com.mivaro.statistics.util.LimitQueue;
import com.mivaro.statistics.funtion.NativeCrashHandler;
import com.mivaro.statistics.funtion.ReportingThreadPool;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The constructor is private, so instances come from getInstance. Almost every public method reads
 * localStore, handler or executor, so init has to run before them.
 */
public final class StatisticsService {

    /**
     * Static so that flushData(2) can stop the listener registered by onResume; it is set to null
     * once unregistered so a second background flush skips it.
     */
    private static PhoneStateListener cellStateListener;

    /**
     * Lazily created by getInstance; buildCrashData also reaches through it to cache the
     * WindowManager.
     */
    private static StatisticsService instance;

    /**
     * One-count latch: awaitInit blocks until releaseInit counts down once, after which every
     * await returns at once because the latch is never recreated here.
     */
    private static CountDownLatch initLatch = new CountDownLatch(1);

    /**
     * Reset to 0 by init and raised to 1 at the first session start in onResume, never beyond; it
     * decides whether a config request and a resend of leftover data happen there.
     */
    private static int resumeCount = 0;

    /**
     * CpuRateThread appends roughly one sample per minute; buildRunData averages a copy without
     * clearing, while flushData(2) averages and clears. Both lock on the list itself.
     */
    public static List<RunData> cpuRateList = new ArrayList<>();

    public static String deviceName = "";

    /**
     * Overwritten by CpuRateThread on each sampling pass.
     */
    public static String cpuInfo = "";

    /**
     * Static page history written by CrashTracePage; getPageTrace moves its entries into
     * pageTraceQueue and empties it.
     */
    private static List<PageTrace> pageTraceList = new ArrayList<>();

    /**
     * These string fields hold the latest collected batch of each data kind. sendData fills them,
     * and the upload tasks it submits or deleteSavedData read them afterwards, so their values
     * cross from the calling thread to executor threads.
     */
    String dnsData;

    String crashData;

    String anrData;

    String httpData;

    String perfData;

    String customData;

    String businessData;

    String fstData;

    String webViewData;

    String jsErrorData;

    String ajaxErrorData;

    String codePerfData;

    String slowPerfData;

    String adrData;

    String acsData;

    String socketBasicData;

    String socketRwData;

    String socketExceptionData;

    String socketTimeData;

    /**
     * Created by init only when location was requested and no helper exists yet; flushData(2)
     * drops it when the app goes to the background.
     */
    private RegionNameNormalizer locationHelper;

    /**
     * Created once by init with capacity 10 and filled by getPageTrace from the static page list.
     */
    BoundedQueue<String> pageTraceQueue;

    /**
     * Assigned in init; before that, calls that touch the store would throw NullPointerException.
     */
    StatisticStore localStore;

    /**
     * Cache for getServerUrl, which fills it from the stored "url" value while it is empty.
     */
    String serverUrl;

    private CloudytraceListener listener;

    private PackageManager packageManager;

    private WindowManager windowManager;

    private TelephonyManager telephonyManager;

    /**
     * A fresh sampler thread is started at each session start and interrupted by flushData(2).
     */
    private Thread cpuRateThread;

    int networkSignal;

    /**
     * Created in init with the no-argument Handler constructor, so it is bound to the Looper of
     * the thread that called init.
     */
    ServiceHandler handler;

    private ConnBroadcastReceiver connReceiver;

    private ProgressBroadcastReceiver progressReceiver;

    /**
     * Keep-alive of 10 seconds for general tasks; syncExecutor uses 0 milliseconds and receives
     * log-file and zipped-log uploads.
     */
    private ReportingThreadPool executor;

    private ReportingThreadPool syncExecutor;

    private ProcessInfo processInfo;

    String httpErrorData;

    public Context context;

    private String cityName;

    private String provinceName;

    /**
     * Written by CpuRateThread and read by buildCrashData, so a crash reports the last sampled
     * value.
     */
    private float memoryUsage;

    /**
     * Device text reused as the "sys_data:" prefix of saved records; saveDataToFile computes it
     * lazily when empty.
     */
    private String deviceInfo;

    String runData;

    /**
     * Counters for batch thresholds: custom flushes after 50, business after 10, invalid modules
     * after 100, perf after 100 records.
     */
    private int customDataCount = 0;

    private int businessDataCount = 0;

    private int invalidModuleCount = 0;

    private int perfDataCount = 0;

    /**
     * Read by CpuRateThread at the start and end of each pass; onResume sets it true and
     * flushData(2) sets it false to stop sampling.
     */
    private boolean running = true;

    /**
     * True until the first onResume; resetFirstResume sets it back so the next onResume redoes the
     * first-resume steps.
     */
    boolean firstResume = true;

    String resumeTime = "";

    String extra = "";

    String cellPhoneType = "android";

    /**
     * Refreshed by canSendData, sendData, onResume, initDeviceInfo and the connectivity receiver.
     */
    public String networkState = DeviceUtils.NetworkState.NONE;

    private String sdkVersion = "C3.4.6";

    String landType = "G";

    /**
     * Empty means no session is open: onResume only runs its session-start block while it is
     * empty, and clearSessionTime empties it after a background flush.
     */
    String sessionStartTime = "";

    /** 最近一次进入后台的时间 */
    String activeEndTime = "";

    /**
     * True once sendData has submitted upload tasks and false after a save-to-store pass or init;
     * while true, later session starts skip resending stored records.
     */
    private boolean sendingData = false;

    String timeData = "";

    /**
     * Type of the last flush that reached FlushTask; clearSessionTime ends the session only when
     * it is 2.
     */
    private int lastFlushType = 1;

    private long cpuProcessBase = 0L;

    private long cpuTotalBase = 0L;

    /**
     * Compared against the current time on the first resume; at its initial 0 the 30-second gap
     * check passes, so a new session id is stored.
     */
    long lastSessionTime = 0L;

    private volatile boolean loadingConfig = false;

    private int sampleRate = 1;

    /**
     * Percentage text with one decimal from the battery broadcast; stays "0.0" until the first
     * broadcast arrives.
     */
    private String batteryLevel = "0.0";

    /**
     * 1 while the battery reports charging, 0 otherwise; copied into crash records as text.
     */
    private int batteryCharging = 0;

    private boolean dataCollectEnabled = true;

    /**
     * Read by init, so it has to be set before init to change whether the native crash library
     * loads.
     */
    private boolean nativeEnabled = true;

    private boolean sessionEnabled = true;

    /**
     * ANR entries drained by sendData under the list's own lock and joined into anrData.
     */
    List<AjaxData> anrList = new ArrayList<AjaxData>();

    boolean needInitDeviceInfo = true;

    /**
     * Cached settings JSON; getSettings reloads it from the "setting" key while it is empty.
     */
    private String settingsJson = "";

    String appKey = "";

    String channel = "";

    /**
     * 52428800 bytes is 50 × 1024 × 1024, i.e. 50 MiB; setMaxCacheSize clamps negative values to
     * 0.
     */
    private long maxCacheSize = 52428800L;

    /**
     * Vectors of formatted records that the collect* methods copy and clear while holding the
     * vector's lock.
     */
    private Vector<String> customDataList = new Vector<>();

    private Vector<String> businessDataList = new Vector<>();

    private Vector<String> invalidModuleList = new Vector<>();

    /**
     * Open module records from startModule, looked up by id in recordModuleStage and setModuleTime
     * and removed at moduleEnd.
     */
    private LimitQueue<NetworkRecord> moduleStore = new LimitQueue<>();

    /**
     * Registered in the constructor, so crash capture starts as soon as getInstance first runs,
     * before init.
     */
    private CrashHandler systemHelper = new CrashHandler();

    private StringBuilder pageBuilder;

    /**
     * Registers the crash handler and allocates the reusable page-trace buffer.
     */
    private StatisticsService() {
        systemHelper.register();
        pageBuilder = new StringBuilder(100);
    }

    /**
     * Appends a record of the given type to the store and passes back the long result of
     * addRecord.
     */
    private long saveDataToStore(String type, String data) {
        return localStore.addRecord(type, data);
    }

    /**
     * Copies and clears the shared list under its lock so records added concurrently land in the
     * next batch. The joined text goes into jsErrorData and is also appended to the stored
     * "jsError" value.
     */
    private String collectJsErrors() {
        ArrayList temp;
        synchronized (SNInstrumentation.mJsErrorList) {
            temp = new ArrayList(SNInstrumentation.mJsErrorList);
            SNInstrumentation.mJsErrorList.clear();
        }
        jsErrorData = StatisticsUtil.joinList(temp);
        localStore.appendValue("jsError", jsErrorData);
        return jsErrorData;
    }

    /**
     * A TreeSet built with HttpInformationComparator keeps one element per group the comparator
     * treats as equal and orders the result by it before joining.
     */
    private String collectHttpErrors() {
        ArrayList list;
        synchronized (SNInstrumentation.mEHttpInfoList) {
            list = new ArrayList(SNInstrumentation.mEHttpInfoList);
            SNInstrumentation.mEHttpInfoList.clear();
        }
        // Deduplication depends entirely on the comparator: entries it compares as 0 collapse into
        // the first one added.
        Set set = new TreeSet(new HttpInformationComparator(this));
        set.addAll(list);
        list = new ArrayList(set);
        httpErrorData = StatisticsUtil.joinList(list);
        localStore.appendValue("httpError_data", httpErrorData);
        return httpErrorData;
    }

    /**
     * Unlike the other collectors, this returns the joined text without appending it to the store.
     */
    final String collectCustomData() {
        ArrayList<String> list;
        synchronized (customDataList) {
            list = new ArrayList<String>(customDataList);
            customDataList.clear();
        }
        return StatisticsUtil.joinList(list);
    }

    final String collectBusinessData() {
        ArrayList<String> list;
        synchronized (businessDataList) {
            list = new ArrayList<String>(businessDataList);
            businessDataList.clear();
        }
        return StatisticsUtil.joinList(list);
    }

    final String collectInvalidModuleData() {
        ArrayList<String> list;
        synchronized (invalidModuleList) {
            list = new ArrayList<String>(invalidModuleList);
            invalidModuleList.clear();
        }
        return StatisticsUtil.joinList(list);
    }

    /**
     * Averages the sampled CPU and memory values without clearing cpuRateList. City comes from the
     * last sample, and an empty list yields zeros. For example, total CPU samples of 10 and 30
     * give 20. Exceptions are swallowed, so a partly filled RunData can be returned.
     */
    private RunData buildRunData(String eventTime) {
        List<RunData> temp;
        synchronized (cpuRateList) {
            temp = new ArrayList<RunData>(cpuRateList);
        }
        RunData runData = new RunData();
        try {
            if (temp.size() == 0) {
                runData.setEventTime(eventTime);
                runData.setRecordTime(eventTime);
                runData.setSessionStartTime(sessionStartTime);
                runData.getValues().setTotalCpuRate(0.0F);
                runData.getValues().setProcessCpuRate(0.0F);
                runData.getValues().setCityName("");
                runData.getValues().setMemoryUsage(0.0F);
            } else {
                float totalCpuRate = 0.0F;
                float processCpuRate = 0.0F;
                String city = "";
                float memory = 0.0F;
                Iterator<RunData> iterator = temp.iterator();
                while (iterator.hasNext()) {
                    RunData item = iterator.next();
                    totalCpuRate = totalCpuRate + item.getValues().getTotalCpuRate();
                    processCpuRate = processCpuRate + item.getValues().getProcessCpuRate();
                    memory = memory + item.getValues().getMemoryUsage();
                    city = item.getValues().getCityName();
                }
                // Used as the divisor for all three averages; the empty case is handled above so
                // it is at least 1 here.
                int cpuSize = temp.size();
                runData.setEventTime(eventTime);
                runData.setRecordTime(eventTime);
                runData.setSessionStartTime(sessionStartTime);
                runData.getValues().setTotalCpuRate(totalCpuRate / cpuSize);
                runData.getValues().setProcessCpuRate(processCpuRate / cpuSize);
                runData.getValues().setCityName(city);
                runData.getValues().setMemoryUsage(memory / cpuSize);
            }
        } catch (Exception e) {
        }
        return runData;
    }

    /**
     * 收集WebView数据并清空SNInstrumentation中的WebView列表。
     *
     * @return 拼接后的WebView数据
     */
    private String collectWebViewData() {
        ArrayList list;
        synchronized (SNInstrumentation.mWebViewInfoList) {
            list = new ArrayList(SNInstrumentation.mWebViewInfoList);
            SNInstrumentation.mWebViewInfoList.clear();
        }
        // Joined text is both returned and appended to the stored "webviewData" value for the save
        // path.
        webViewData = StatisticsUtil.joinList(list);
        localStore.appendValue("webviewData", webViewData);
        return webViewData;
    }

    /**
     * 合并请求与响应两个列表中的HTTP数据
     *
     * @return 合并后的HTTP数据
     */
    private String collectHttpData() {
        ArrayList reqList;
        synchronized (SNInstrumentation.mHttpInfoList) {
            reqList = new ArrayList(SNInstrumentation.mHttpInfoList);
            SNInstrumentation.mHttpInfoList.clear();
        }
        ArrayList rspList;
        synchronized (SNInstrumentation.mRHttpInfoList) {
            rspList = new ArrayList(SNInstrumentation.mRHttpInfoList);
            SNInstrumentation.mRHttpInfoList.clear();
        }

        // Reset first so that with both lists empty the result is "" rather than the previous
        // batch.
        httpData = "";
        String request = StatisticsUtil.joinList(reqList);
        String response = StatisticsUtil.joinList(rspList);
        // Request and response parts are joined with "#@#" only when both exist. For example, "A"
        // and "B" become "A#@#B", and a lone part is used unchanged.
        if (!TextUtils.isEmpty(request) && !TextUtils.isEmpty(response)) {
            httpData = request + "#@#" + response;
        } else if (!TextUtils.isEmpty(request)) {
            httpData = request;
        } else if (!TextUtils.isEmpty(response)) {
            httpData = response;
        }
        localStore.appendValue("http_data", httpData);
        return httpData;
    }

    public static String getCrashTag() {
        return "Statistics_sdk_crash";
    }

    /**
     * Same snapshot-and-clear pattern as the other collectors; the result is kept in ajaxErrorData
     * and appended to the stored "ajaxError" value.
     */
    private String collectAjaxErrors() {
        ArrayList list;
        synchronized (SNInstrumentation.mAjaxErrorData) {
            list = new ArrayList(SNInstrumentation.mAjaxErrorData);
            SNInstrumentation.mAjaxErrorData.clear();
        }
        ajaxErrorData = StatisticsUtil.joinList(list);
        localStore.appendValue("ajaxError", ajaxErrorData);
        return ajaxErrorData;
    }

    /**
     * Called by sendData and by flushData(4); the latter only submits AdrSendTask when the batch
     * is non-empty.
     */
    private void collectAdrData() {
        ArrayList list;
        synchronized (TraceMachine.mAdrList) {
            list = new ArrayList(TraceMachine.mAdrList);
            TraceMachine.mAdrList.clear();
        }
        adrData = StatisticsUtil.joinList(list);
        localStore.appendValue("adr_data", adrData);
    }

    /**
     * 按类型拆分Socket数据
     */
    private void collectSocketData() {
        // Copies and clears the shared socket list under its lock before sorting the items into
        // four kinds.
        List temp;
        synchronized (SNInstrumentation.mSocketList) {
            temp = new ArrayList(SNInstrumentation.mSocketList);
            SNInstrumentation.mSocketList.clear();
        }

        List<ReportableData> basic = new ArrayList<ReportableData>();
        List<ReportableData> rw = new ArrayList<ReportableData>();
        List<ReportableData> exception = new ArrayList<ReportableData>();
        List<ReportableData> time = new ArrayList<ReportableData>();
        Iterator<ReportableData> iterator = ((List<ReportableData>) temp).iterator();
        while (iterator.hasNext()) {
            ReportableData item = iterator.next();
            // Items of any other type are dropped from the batch.
            if (item instanceof ConnectionStatBean) {
                basic.add(item);
            } else if (item instanceof IoRecord) {
                rw.add(item);
            } else if (item instanceof ExceptionStatBean) {
                exception.add(item);
            } else if (item instanceof CloseStatBean) {
                time.add(item);
            }
        }
        // Each kind is joined separately and appended to its own store key, so sendData can test
        // the four fields independently.
        socketBasicData = StatisticsUtil.joinList(basic);
        socketRwData = StatisticsUtil.joinList(rw);
        socketExceptionData = StatisticsUtil.joinList(exception);
        socketTimeData = StatisticsUtil.joinList(time);
        localStore.appendValue("socket_data_basic", socketBasicData);
        localStore.appendValue("socket_data_rw", socketRwData);
        localStore.appendValue("socket_data_exception", socketExceptionData);
        localStore.appendValue("socket_data_time", socketTimeData);
    }

    /**
     * Static accessor for tasks that share this package; it resets anrData and returns null.
     */
    static String clearAnrData(StatisticsService service) {
        service.anrData = null;
        return null;
    }

    public final CloudytraceListener getListener() {
        return listener;
    }

    /**
     * Registered through LocalBroadcastManager in init and reacts to the background action by
     * running the session-ending flush.
     */
    public class ProgressBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            String packageName = intent.getPackage();
            int pid = intent.getIntExtra("process_pid", -1);
            // Acts only when the intent targets this package, carries the background action, and
            // either names this process id or this is the main process; a missing pid extra reads
            // as -1.
            if (context.getApplicationContext().getPackageName().equals(packageName)
                    && actionName.equals("statistic.action.sendinfo.background")
                    && (pid == android.os.Process.myPid() || ActiveChecker.isMainProcess(context))) {
                StatisticsService.this.flushData(2);
            }
        }
    }

    /**
     * Type 2 ends the session: it stops sampling, stores the averaged run data, unregisters the
     * listeners and then falls through to a full flush. Types 3, 256, 4 and 5 each submit one task
     * and return. Any other type, such as 1 or 7, resets the counters, records the type and
     * submits FlushTask.
     */
    public final void flushData(int type) {
        if (type == 2) {
            String sTime = StatisticsUtil.currentTimeText();
            // Cleared before the interrupt so the sampler exits at its next check instead of going
            // back round its loop.
            running = false;
            if (cpuRateThread != null)
                cpuRateThread.interrupt();
            instance.locationHelper = null;
            List<RunData> temp;
            synchronized (cpuRateList) {
                // Snapshot and clear under the lock so the next session averages only its own
                // samples.
                temp = new ArrayList<RunData>(cpuRateList);
                cpuRateList.clear();
            }
            try {
                RunData runData = new RunData();
                if (temp.size() == 0) {
                    runData.setEventTime(sTime);
                    runData.setRecordTime(sTime);
                    runData.setSessionStartTime(sessionStartTime);
                    runData.getValues().setTotalCpuRate(0.0F);
                    runData.getValues().setProcessCpuRate(0.0F);
                    runData.getValues().setCityName("");
                    runData.getValues().setMemoryUsage(0.0F);
                    // Stored under "run_data" so the next sendData reads it.
                    localStore.put("run_data", runData.toString());
                } else {
                    float totalCpuRate = 0.0F;
                    float processCpuRate = 0.0F;
                    String city = "";
                    float memory = 0.0F;
                    Iterator<RunData> iterator = temp.iterator();
                    while (iterator.hasNext()) {
                        RunData item = iterator.next();
                        totalCpuRate = totalCpuRate + item.getValues().getTotalCpuRate();
                        processCpuRate = processCpuRate + item.getValues().getProcessCpuRate();
                        memory = memory + item.getValues().getMemoryUsage();
                        city = item.getValues().getCityName();
                    }
                    // Example: process rates of 3, 6 and 9 over three samples give an average of
                    // 6.
                    int cpuSize = temp.size();
                    runData.setEventTime(sTime);
                    runData.setRecordTime(sTime);
                    runData.setSessionStartTime(sessionStartTime);
                    runData.getValues().setTotalCpuRate(totalCpuRate / cpuSize);
                    runData.getValues().setProcessCpuRate(processCpuRate / cpuSize);
                    runData.getValues().setCityName(city);
                    runData.getValues().setMemoryUsage(memory / cpuSize);
                    localStore.put("run_data", runData.toString());
                }
            } catch (Exception e) {
            }
            if (cellStateListener != null) {
                // LISTEN_NONE stops signal-strength callbacks for the listener.
                getTelephonyManager().listen(cellStateListener, PhoneStateListener.LISTEN_NONE);
                cellStateListener = null;
            }
            try {
                if (connReceiver != null) {
                    // Any exception here, such as the receiver not being registered, is swallowed.
                    context.unregisterReceiver(connReceiver);
                    connReceiver = null;
                }
            } catch (Exception e) {
            }
        } else if (type == 3) {
            CollectCustomDataTask customTask = new CollectCustomDataTask(this);
            executor.submit(customTask);
            return;
        } else if (type == 256) {
            BusinessSendTask businessTask = new BusinessSendTask(this);
            executor.submit(businessTask);
            return;
        } else if (type == 4) {
            collectAdrData();
            if (!TextUtils.isEmpty(adrData)) {
                executor.submit(new AdrSendTask(this));
            }
            return;

        } else if (type == 5) {
            // Fully qualified because the imported queue FstSendTask has the same simple name.
            com.mivaro.statistics.tools.FstSendTask fstTask = new com.mivaro.statistics.tools.FstSendTask(this);
            executor.submit(fstTask);
            return;
        }
        // Counters restart from zero so batch thresholds count records since this flush.
        perfDataCount = 0;
        customDataCount = 0;
        lastFlushType = type;
        executor.submit(new FlushTask(this));
    }

    /**
     * Looked up once from the context and cached.
     */
    private TelephonyManager getTelephonyManager() {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    public static void setLogEnabled(boolean enabled) {
        StatisticsLog.enabled = enabled;
    }


    /**
     * Uses getCanonicalName, which is null for anonymous and local classes. An exception leaves
     * the result as "".
     */
    private static String getClassName(Object activity) {
        String activityName = "";
        try {
            activityName = activity.getClass().getCanonicalName();
        } catch (Exception e) {
            StatisticsLog.debugLog("getActivityNamegetActivityNamegetActivityName");
        }
        return activityName;
    }

    /**
     * 过滤处理需要上报的数据之间的分隔符#$#，排除数据内容中的分隔符导致的后台解析分割行内容异常
     *
     * @param data
     * @param dataType
     * @return
     */
    private static String filterData(Object data, String dataType) {
        StringBuffer sb = new StringBuffer(100);
        String parameterData = "";
        if (data instanceof String) {
            parameterData = (String) data;
            // For the "ERROR" type, string payloads are Base64-encoded, whatever their case.
            if ("ERROR".equalsIgnoreCase(dataType)) {
                parameterData = StatisticsUtil.base64Encode(parameterData);
            }
        } else if (data instanceof Number) {
            parameterData = String.valueOf(data);
        } else if (data instanceof HashMap) {
            // Entries come out in HashMap iteration order, so field order in the output is not
            // fixed.
            Set<?> entries = ((HashMap<?, ?>) data).entrySet();
            Iterator<?> iterator = entries.iterator();
            Map.Entry entry;
            Object key, value;
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                key = entry.getKey();
                value = entry.getValue();
                // String keys with non-Calendar values become "#$#key:value:type". For example,
                // {"a": 1} yields "#$#a:1:D", which becomes "a:1:D" once the prefix is cut.
                if (key instanceof String && !(value instanceof Calendar)) {
                    if ("ERROR".equalsIgnoreCase(dataType)) {
                        sb.append("#$#").append((String) key).append(":")
                                .append(StatisticsUtil.base64Encode(String.valueOf(value)))
                                .append(":").append(getDataType(value));
                    } else {
                        sb.append("#$#").append((String) key).append(":")
                                .append(value).append(":").append(getDataType(value));
                    }
                } else if (value instanceof Calendar) {
                    Calendar cal = (Calendar) value;
                    sb.append("#$#").append(key).append(":")
                            .append(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(cal.getTimeInMillis()).toString())
                            .append(":").append(getDataType(value));
                }
            }
            parameterData = "" + sb.toString();
            // Drops the leading three-character "#$#" so separators appear only between fields.
            if (parameterData.length() != 0) {
                parameterData = parameterData.substring(3, parameterData.length());
            }
        } else {
            // Unsupported payload types produce an empty string.
            StatisticsLog.debugLog("未知数据类型过滤统计");
        }
        return parameterData;
    }

    /**
     * A null map or a missing key both give "".
     */
    private static String getOrEmpty(Map<String, String> table, String key) {
        String value = "";
        if (table != null) {
            value = table.get(key);
            if (value == null)
                value = "";
        }
        return value;
    }

    /**
     * Submits only when the store has records for the task's table and canSendData allows sending;
     * useSyncExecutor picks the pool.
     */
    private void sendIfNeeded(SendQueueTask sendTask, boolean useSyncExecutor) {
        boolean exist = localStore.hasRecords(sendTask.getTableName());
        StatisticsLog.verbose("检测数据库中是否有相关类型数据需要发送" + sendTask.getTableName() + "-" + exist);
        if (exist && canSendData()) {
            if (useSyncExecutor) {
                syncExecutor.submit(sendTask);
            } else {
                executor.submit(sendTask);
            }
        }
    }

    /**
     * Removes pending message 14 before sending, so repeated calls restart the delay and only the
     * newest listener is delivered. Each connectivity change pushes the log upload another 60
     * seconds out.
     */
    static void scheduleLogUpload(StatisticsService service, int delay, CloudytraceLogFileUploadListener listener) {
        Message msg = Message.obtain(service.handler, 14, listener);
        service.handler.removeMessages(14);
        service.handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Gathers device and app attributes into one ContentValues and writes them with a single
     * insertAll, then clears needInitDeviceInfo.
     */
    static void initDeviceInfo(StatisticsService service, Context context) {
        ContentValues values = new ContentValues();
        String versionName = ActiveChecker.getVersionName(service.context);
        String cachedVersionName = service.localStore.getString("versionNameCashe", "");
        // On a version change the old cached name is kept. For example, a cached "1.0" and a
        // current "1.1" store previousVersionName=1.0 and versionNameCashe=1.1.
        if (!versionName.equals(cachedVersionName)) {
            values.put("previousVersionName", cachedVersionName);
            values.put("versionNameCashe", versionName);
        }
        service.networkSignal = DeviceUtils.getNetworkSignal(service.context);
        service.networkState = DeviceUtils.getNetworkType(service.context);
        String networkName = DeviceUtils.NetworkState.NONE;
        // Only Wi-Fi tries to read the SSID; a missing WifiManager or connection info leaves the
        // name empty.
        if (service.networkState.equals(DeviceUtils.NetworkState.WIFI)) {
            Context appContext = service.context;
            WifiManager wifiManager = (WifiManager) appContext.getSystemService("wifi");
            if (!DeviceUtils.hasPermission(appContext, "android.permission.ACCESS_WIFI_STATE")) {
                StatisticsLog.debugLog("权限错误，请添加权限android.permission.ACCESS_WIFI_STATE");
            }
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    networkName = connectionInfo.getSSID();
                } else {
                    networkName = "";
                }
            } else {
                networkName = "";
            }
        }
        // An empty name falls back to the network state string.
        if (TextUtils.isEmpty(networkName)) {
            networkName = service.networkState;
        }
        MAAManager.networkName = networkName;
        MAAManager.ssid = networkName;
        String channel = service.channel;
        service.cellPhoneType = service.localStore.getString("cellPhoneType", "");
        // Channel precedence: the value from setChannel, then the app's channel, then the literal
        // default; exceptions keep the default.
        if (TextUtils.isEmpty(channel)) {
            channel = "11000";
            try {
                String appChannel = ActiveChecker.getChannel(service.context);
                channel = TextUtils.isEmpty(appChannel) ? "11000" : appChannel;
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(service.cellPhoneType)) {
            service.cellPhoneType = "android";
        }
        // The low four bits of screenLayout are the screen size class; 3 or more means large or
        // extra large and is stored as tablet, otherwise phone.
        if ((context.getResources().getConfiguration().screenLayout & 0xf) >= 3) {
            values.put("sacellPhoneType", "平板");
        } else {
            values.put("sacellPhoneType", "手机");
        }
        Display defaultDisplay = ((WindowManager) service.context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        int sdkInt = Build.VERSION.SDK_INT;
        StringBuffer buffer = new StringBuffer();
        String resolution;
        // API 13 and below use getMetrics; later levels use getRealSize and fall back to
        // getMetrics when either dimension is 0.
        if (sdkInt <= 13) {
            defaultDisplay.getMetrics(metrics);
            buffer.append(metrics.widthPixels).append("x").append(metrics.heightPixels);
            resolution = buffer.toString();
            StatisticsLog.debugLog("version <= 13宽：" + metrics.widthPixels + "，高：" + metrics.heightPixels);
        } else {
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            StatisticsLog.debugLog("info size.x:" + point.x + "  size.y:" + point.y);
            if (point.x != 0 && point.y != 0) {
                resolution = point.x + "x" + point.y;
            } else {
                defaultDisplay.getMetrics(metrics);
                buffer.append(metrics.widthPixels).append("x").append(metrics.heightPixels);
                resolution = buffer.toString();
            }
        }
        values.put("resolution", resolution);
        values.put("mac", DeviceUtils.getMacAddress());
        values.put("connectType", service.networkState);
        values.put("factory", Build.MANUFACTURER);
        values.put("deviceID", DeviceUtils.getDeviceId(context, service.localStore));
        String model = Build.MODEL;
        // Manufacturer and model are stored concatenated without a separator.
        values.put("model", Build.MANUFACTURER + model);
        values.put("ip", DeviceUtils.getIpAddress(service.context));
        values.put("versionName", versionName);
        values.put("packageName", ActiveChecker.getPackageName(service.context));
        values.put("SDK", Build.VERSION.RELEASE);
        values.put("providersName", DeviceUtils.getProvidersName(service.context));
        values.put("cellPhoneType", service.cellPhoneType);
        values.put("channel", channel);
        values.put("landType", service.landType);
        values.put("appKey", service.appKey);
        values.put("url", service.serverUrl);
        service.localStore.insertAll(values);
        service.needInitDeviceInfo = false;
    }

    /**
     * Type code appended after each field: S for strings and unlisted types, B for Boolean, T for
     * Calendar, D for Number.
     */
    private static String getDataType(Object obj) {
        String dataType = "S";
        if (obj instanceof String) {
            dataType = "S";
        } else if (obj instanceof Boolean) {
            dataType = "B";
        } else if (obj instanceof Calendar) {
            dataType = "T";
        } else if (obj instanceof Number) {
            dataType = "D";
        }
        return dataType;
    }

    /**
     * An interrupt is logged and ends the wait without the latch having counted down.
     */
    public static void awaitInit() {
        try {
            if (initLatch != null) {
                initLatch.await();
            }
        } catch (InterruptedException e) {
            StatisticsLog.logError(e.getMessage());
        }
    }

    public static StatisticsService getInstance() {
        if (instance == null) {
            instance = new StatisticsService();
        }
        return instance;
    }

    public static void releaseInit() {
        if (initLatch != null) {
            initLatch.countDown();
        }
    }

    static String buildDeviceInfoText(StatisticsService service) {
        return service.getDeviceInfo().toString();
    }

    /**
     * 上报的 sys_data：设备与应用信息
     */
    static String getUploadKey(StatisticsService service) {
        return buildDeviceInfoText(service);
    }

    /**
     * Static helper for tasks; it makes the next onResume redo its first-resume steps.
     */
    static boolean resetFirstResume(StatisticsService service) {
        service.firstResume = true;
        return true;
    }

    /**
     * Dispatches on msg.what: location results, flush triggers, config requests, resends of
     * leftover data, ADR flushes and log-file uploads.
     */
    public final class ServiceHandler extends Handler {
        final StatisticsService service = StatisticsService.this;

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 7) {
                // Message 7 stores the location code if one came with it and logs the failure
                // either way.
                String locationCode = (String) msg.obj;
                if (!TextUtils.isEmpty(locationCode)) {
                    localStore.put("locationCode", locationCode);
                }
                StatisticsLog.logError("GET_LOCATION_FAIL");
            } else if (msg.what == 6) {
                StatisticsLog.debugLog("GET_LOCATION_SUCCESS");
                String locationMsg = (String) msg.obj;
                // Expects "province&city&code". split drops trailing empty parts, so "P&C&" gives
                // two parts and the message is ignored.
                String[] locationList = locationMsg.split("&");
                if (locationList.length == 3) {
                    String flagProvinceName = locationList[0];
                    String flagCityName = locationList[1];
                    String locationCode = locationList[2];
                    String province = localStore.getString("province", "");
                    String city = localStore.getString("city", "");
                    // Only non-empty values that differ from the stored ones overwrite them.
                    if (!TextUtils.isEmpty(flagCityName) && !city.equals(flagCityName)) {
                        localStore.put("city", flagCityName);
                    }
                    if (!TextUtils.isEmpty(flagProvinceName) && !province.equals(flagProvinceName)) {
                        localStore.put("province", flagProvinceName);
                    }
                    if (!TextUtils.isEmpty(locationCode)) {
                        localStore.put("locationCode", locationCode);
                    }
                    StatisticsLog.debugLog("StatisticsService province " + flagProvinceName
                            + " city " + flagCityName + " locationCode " + locationCode);
                }
            } else if (msg.what == 1 || msg.what == 2 || msg.what == 3
                    || msg.what == 5 || msg.what == 10
                    || msg.what == 9 || msg.what == 48) {
                flushData(1);
            } else if (msg.what == 8 || msg.what == 17) {
                // 8: 获取配置请求，17: 延迟的同类请求
                if (!hasMessages(8) && !hasMessages(17)) {
                    SysDataUploadTask sysDataTask = new SysDataUploadTask(this);
                    executor.submit(sysDataTask);
                } else {
                    StatisticsLog.debugLog("获取配置请求刚发送,无需重复发送");
                }
            } else if (msg.what == 11) {
                // Message 15 is posted by onResume five seconds ahead; while it is pending, a
                // network change does not resend stored records a second time.
                if (hasMessages(15)) {
                    StatisticsLog.info("onResume时已启动残留数据采集，无需再通过网络变化触发");
                } else {
                    StatisticsLog.debugLog("MSG_SEND_REMAIN_DATA_WHEN_WIFI handle");
                    submitAllEvents();
                }
            } else if (msg.what == 13) {
                // Message 13 collects and sends the ADR batch.
                StatisticsService.this.flushData(4);
            } else if (msg.what == 14) {
                CloudytraceLogFileUploadListener listener = null;
                // The listener is optional; any other payload is treated as no listener.
                if (msg.obj != null && msg.obj instanceof CloudytraceLogFileUploadListener) {
                    listener = (CloudytraceLogFileUploadListener) msg.obj;
                }
                LogFileSendTask task = new LogFileSendTask(localStore, getServerUrl(),
                        ReportUploader.getInstance(context), listener);
                // Log files go through the sync pool and only when the store has log records and
                // sending is allowed.
                StatisticsService.this.sendIfNeeded(task, true);
            } else if (msg.what == 16) {
                // Message 16 takes the full-flush path, with lastFlushType becoming 7.
                flushData(7);
            }
        }
    }

    /**
     * Reads the persisted strings, drains every in-memory list into the batch fields, and builds
     * the ANR text. It then either submits one upload task per non-empty kind or saves everything
     * to send-queue records. Synchronized so two flushes do not interleave their field writes.
     */
    protected final synchronized void sendData() {
        StatisticsLog.debugLog("sending data ...");
        // Computed once here so saved records carry a device prefix matching this batch.
        deviceInfo = getDeviceInfo().toString();
        crashData = localStore.getString("crash_data", "");
        perfData = localStore.getString("perf_data", "");
        timeData = localStore.getString("time_data", "");
        runData = localStore.getString("run_data", "");
        acsData = localStore.getString("acs_data", "");

        httpData = collectHttpData();
        httpErrorData = collectHttpErrors();
        customData = collectCustomData();
        businessData = collectBusinessData();
        fstData = collectInvalidModuleData();
        dnsData = localStore.getString("dns_data", "");
        collectWebViewData();
        collectJsErrors();
        collectAjaxErrors();

        ArrayList temp;
        // Code-performance and trace lists follow the same snapshot-and-clear pattern, with
        // results appended to their store keys.
        synchronized (SNInstrumentation.mCodePerfList) {
            temp = new ArrayList(SNInstrumentation.mCodePerfList);
            SNInstrumentation.mCodePerfList.clear();
        }
        codePerfData = StatisticsUtil.joinList(temp);
        localStore.appendValue("code_perf_data", codePerfData);
        collectSocketData();
        synchronized (TraceMachine.mTraceList) {
            temp = new ArrayList(TraceMachine.mTraceList);
            TraceMachine.mTraceList.clear();
        }
        slowPerfData = StatisticsUtil.joinList(temp);
        localStore.appendValue("slow_perf_data", slowPerfData);
        collectAdrData();

        StatisticsLog.debugLog("MonitorData---getMonitorData success:");
        // ANR entries are joined with "#@#" and the leading separator is removed once the text is
        // longer than the separator.
        if (anrList.size() != 0) {
            StringBuffer sb = new StringBuffer();
            List<AjaxData> temp_a_errorList;
            synchronized (anrList) {
                temp_a_errorList = new ArrayList<AjaxData>(anrList);
                anrList.clear();
            }
            for (AjaxData ajaxData : temp_a_errorList) {
                sb.append("#@#").append(ajaxData.toString());
            }
            if (sb.length() > "#@#".length()) {
                sb.delete(0, "#@#".length());
            }
            if (!temp_a_errorList.isEmpty()) {
                // The tag is the first line of the first entry's value, saved as "anrTag".
                String log = temp_a_errorList.get(0).getValue();
                String tag = log.substring(0, log.indexOf('\n'));
                this.localStore.save("anrTag", tag);
            }
            anrData = sb.toString();
        }

        networkState = DeviceUtils.getNetworkType(context);

        // 无网络时数据转存本地
        if (DeviceUtils.NetworkState.NONE.equals(networkState)) {
            deleteSavedData();
            clearSessionTime();
            return;
        }

        // Besides requiring a network, this blocks non-Wi-Fi sending when settings demand Wi-Fi,
        // so the else branch saves data for later.
        if (canSendData()) {
            sendingData = true;
            PerfDataTask perfTask = new PerfDataTask(this);
            // PerfDataTask is submitted on every sending pass; the others only when their batch
            // text is non-empty.
            executor.submit(perfTask);
            if (!TextUtils.isEmpty(crashData)) {
                CrashDataTask crashTask = new CrashDataTask(this);
                executor.submit(crashTask);
            }
            if (!TextUtils.isEmpty(dnsData)) {
                DnsDataTask dnsTask = new DnsDataTask(this);
                executor.submit(dnsTask);
            }
            if (!TextUtils.isEmpty(customData)) {
                CustomDataTask customTask = new CustomDataTask(this);
                executor.submit(customTask);
            }
            if (!TextUtils.isEmpty(businessData)) {
                BusinessDataTask businessTask = new BusinessDataTask(this);
                executor.submit(businessTask);
            }
            if (!TextUtils.isEmpty(jsErrorData)) {
                JsErrorTask probTask = new JsErrorTask(this);
                executor.submit(probTask);
            }
            if (!TextUtils.isEmpty(webViewData)) {
                WebViewDataTask webtask = new WebViewDataTask(this);
                executor.submit(webtask);
            }
            if (!TextUtils.isEmpty(anrData)) {
                AnrDataTask anrTask = new AnrDataTask(this);
                executor.submit(anrTask);
            }
            if (!TextUtils.isEmpty(codePerfData)) {
                CodePerfCleanupTask codePerfTask = new CodePerfCleanupTask(this);
                executor.submit(codePerfTask);
            }
            if (!TextUtils.isEmpty(acsData)) {
                AcsCleanupTask acsTask = new AcsCleanupTask(this);
                executor.submit(acsTask);
            }
            if (!TextUtils.isEmpty(fstData)) {
                FstDataCleanupTask fstTask = new FstDataCleanupTask(this);
                executor.submit(fstTask);
            }
            if (!TextUtils.isEmpty(socketBasicData) || !TextUtils.isEmpty(socketRwData)
                    || !TextUtils.isEmpty(socketExceptionData) || !TextUtils.isEmpty(socketTimeData)) {
                SocketCleanupTask socketTask = new SocketCleanupTask(this);
                executor.submit(socketTask);
            }
            if (!TextUtils.isEmpty(slowPerfData)) {
                SlowPerfCleanupTask slowPerfTask = new SlowPerfCleanupTask(this);
                executor.submit(slowPerfTask);
            }
            if (!TextUtils.isEmpty(adrData)) {
                AdrCleanupTask adrTask = new AdrCleanupTask(this);
                executor.submit(adrTask);
            }
            // ajax 异常
            if (!TextUtils.isEmpty(ajaxErrorData)) {
                AjaxErrorCleanupTask ajaxErrorTask = new AjaxErrorCleanupTask(this);
                executor.submit(ajaxErrorTask);
            }
            // http 异常
            if (!TextUtils.isEmpty(httpErrorData)) {
                HttpErrorCleanupTask httpErrorTask = new HttpErrorCleanupTask(this);
                executor.submit(httpErrorTask);
            }
        } else {
            deleteSavedData();
        }
        // Runs after either branch so a background flush also closes the session.
        clearSessionTime();
    }

    /**
     * Only a session-ending flush (type 2) empties sessionStartTime, letting the next onResume
     * start a new session.
     */
    private void clearSessionTime() {
        if (lastFlushType == 2) {
            sessionStartTime = "";
        }
    }

    /**
     * Writes one "sendQueueSocket" record shaped
     * "sys_data:<device>!@!socket_data_basic:…!@!socket_data_rw:…!@!socket_data_exception:…!@!socket_data_time:…"
     * when any socket part is non-empty.
     */
    final void saveSocketDataToFile() {
        StatisticsLog.debugLog("--saveSocketDataToFile--");
        if (!TextUtils.isEmpty(socketBasicData) || !TextUtils.isEmpty(socketRwData)
                || !TextUtils.isEmpty(socketExceptionData) || !TextUtils.isEmpty(socketTimeData)) {
            StringBuffer sb = new StringBuffer(200);
            sb.append("sys_data:").append(deviceInfo).append("!@!socket_data_basic:").append(socketBasicData)
                    .append("!@!socket_data_rw:").append(socketRwData)
                    .append("!@!socket_data_exception:").append(socketExceptionData)
                    .append("!@!socket_data_time:").append(socketTimeData);

            saveDataToStore("sendQueueSocket", sb.toString());
        }

    }

    /**
     * 100 × process CPU delta / total CPU delta since the baselines. For example, a process delta
     * of 50 over a total delta of 1000 gives 5.0.
     */
    private float getCpuRate() {
        return (float) (100L * (DeviceUtils.getProcessCpuTime() - cpuProcessBase))
                / (DeviceUtils.getTotalCpuTime() - cpuTotalBase);
    }

    /**
     * 当前无法发送时，将所有待发送数据保存到本地
     */
    private void deleteSavedData() {
        sendingData = false;
        // Monitor data is bundled from the fields before the matching store keys are removed
        // below.
        saveMonitorDataToFile();
        StatisticsLog.debugLog("--deletesaveddata-run_data-");
        // Store keys are removed so the next sendData does not read the same values again; the
        // copies now live in send-queue records, and saveDataToFile skips empty batches.
        localStore.remove("run_data");
        localStore.remove("perf_data");
        localStore.remove("http_data");
        localStore.remove("time_data");
        saveDataToFile(crashData, "sendQueuecrash");
        localStore.remove("crash_data");
        saveDataToFile(dnsData, "sendQueuedns");
        localStore.remove("dns_data");
        saveDataToFile(customData, "sendQueuecus");
        StatisticsLog.debugLog("--deletesaveddata-custom_data-");
        saveDataToFile(businessData, "sendQueuebusi");
        StatisticsLog.debugLog("--deletesaveddata-business_data-");
        saveDataToFile(webViewData, "sendQueueWebView");
        localStore.remove("webviewData");

        saveDataToFile(jsErrorData, "sendQueueJs");
        localStore.remove("jsError");

        saveDataToFile(ajaxErrorData, "sendQueueAjax");
        localStore.remove("ajaxError");

        saveDataToFile(httpErrorData, "sendQueuecusHttpError");
        localStore.remove("httpError_data");

        saveDataToFile(anrData, "sendQueueAnr");
        anrData = null;

        saveDataToFile(codePerfData, "sendQueueCodePerf");
        localStore.remove("code_perf_data");

        saveSocketDataToFile();
        localStore.remove("socket_data_basic");
        localStore.remove("socket_data_rw");
        localStore.remove("socket_data_exception");
        localStore.remove("socket_data_time");

        saveDataToFile(slowPerfData, "sendQueueSlowPerf");

        saveDataToFile(adrData, "sendQueueAdr");

        saveDataToFile(acsData, "sendQueueAcs");
        localStore.remove("acs_data");

        saveDataToFile(fstData, "sendQueueFst");
        StatisticsLog.debugLog("--deletesaveddata-fst_data- saveAllDataToFileWhenNotSentNow");

    }

    /**
     * Returns false with no network, or on a non-Wi-Fi network when settings allow upload only on
     * Wi-Fi; it also refreshes networkState.
     */
    final boolean canSendData() {
        boolean r = false;
        networkState = DeviceUtils.getNetworkType(context);
        if (DeviceUtils.NetworkState.NONE.equals(networkState)) {
            StatisticsLog.debugLog("当前是无网状态无法发送数据:" + networkState);
        } else if (!networkState.equals(DeviceUtils.NetworkState.WIFI) && getSettings().isUploadInWifi()) {
            StatisticsLog.debugLog("App设置仅在wifi下发送，当前网络状态不符合" + networkState);
        } else r = true;
        return r;
    }

    /**
     * Records the page on every call. The session-start block runs only while sessionStartTime is
     * empty.
     */
    public final void onResume(Context activity, String pageUrl) {
        StatisticsLog.debugLog("Static---onResume---start--");
        recordPageTrace(activity, pageUrl);
        boolean flag = false;
        // On the first resume, a new session id, the current time in milliseconds, is stored when
        // more than 30 seconds have passed since lastSessionTime and sessions are enabled; the FPS
        // monitor is started.
        if (firstResume) {
            resumeTime = StatisticsUtil.currentTimeText();
            firstResume = false;
            MAAManager.onResume();
            // 距上次会话超过30秒时开启新会话
            if (StatisticsUtil.nowMillis() - lastSessionTime > 30000L && sessionEnabled) {
                String sessionId = String.valueOf(StatisticsUtil.nowMillis());
                StatisticsLog.debugLog("setSessionID--called:" + sessionId);
                localStore.put("sessionID", sessionId);
                flag = true;
            }
            CloudytraceFpsStateMonitor.getInstance().start();
        }
        if (TextUtils.isEmpty(sessionStartTime)) {
            // User type is decided against a version string kept in system settings under the
            // package name: N, F or S on the first launch, then U after a version change or "-"
            // otherwise. Exceptions leave the stored type unchanged.
            boolean isFirstIn = localStore.getBoolean("isFirstIn");
            try {
                String saveV = Settings.System.getString(context.getContentResolver(), context.getPackageName());
                if (isFirstIn) {
                    localStore.markFalse("isFirstIn");
                    if (saveV == null || saveV.length() == 0) {
                        localStore.put("userType", "N");
                    } else if (saveV.equals(ActiveChecker.getVersionName(context))) {
                        localStore.put("userType", "F");
                    } else {
                        localStore.put("userType", "S");
                    }
                    Settings.System.putString(context.getContentResolver(), context.getPackageName(),
                            ActiveChecker.getVersionName(context));
                } else {
                    if (!ActiveChecker.getVersionName(context).equals(saveV)) {
                        localStore.put("userType", "U");
                        Settings.System.putString(context.getContentResolver(), context.getPackageName(),
                                ActiveChecker.getVersionName(context));
                    } else {
                        localStore.put("userType", "-");
                    }
                }
            } catch (Exception e) {
            }
            resumeTime = StatisticsUtil.currentTimeText();
            networkState = DeviceUtils.getNetworkType(context);
            if (!DeviceUtils.NetworkState.NONE.equals(networkState)) {
                // A config request goes out only on the first session since init or when a new
                // session id was just created, and only with a network.
                if (resumeCount == 0 || flag) {
                    handler.sendEmptyMessage(8);
                    handler.sendEmptyMessageDelayed(17, 3000L);
                }
            }
            running = true;
            // Each session start creates a new sampler thread, since the previous one exits once
            // running is false.
            cpuRateThread = new CpuRateThread();
            cpuRateThread.setName("getCPURateThread");
            cpuRateThread.setUncaughtExceptionHandler(new CrashThreadExceptionHandler());
            cpuRateThread.start();
            TelephonyManager telMgr = getTelephonyManager();
            cellStateListener = new SignalStrengthListener(this);
            telMgr.listen(cellStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                filter.addAction("android.intent.action.BATTERY_CHANGED");
                // The receiver object is reused across sessions, but it is registered again on
                // each session start.
                if (connReceiver == null) {
                    connReceiver = new ConnBroadcastReceiver();
                }
                context.registerReceiver(connReceiver, filter);
            } catch (Exception e) {
            }
            if (StatisticsUtil.needAnrData()) {
                AnrLoadTask startupTask = new AnrLoadTask(this);
                executor.submit(startupTask);
            }
            StatisticsUtil.recordBoolIfNeeds();
            ReportTask resumeTask = new ReportTask(this);
            executor.submit(resumeTask);
            // On later session starts with no send in progress, it posts the 5-second marker 15,
            // resends stored records, and triggers a type-1 flush through message 1.
            if (!sendingData && resumeCount != 0) {
                handler.sendEmptyMessageDelayed(15, 5000L);
                submitAllEvents();
                handler.sendEmptyMessage(1);
            }
            // Set last so the block does not run again until clearSessionTime empties it.
            sessionStartTime = StatisticsUtil.currentTimeText();
            if (resumeCount == 0) {
                resumeCount++;
            }
        }

    }

    public final void setSampleRate(int sampleRate) {
        serverUrl = String.valueOf(sampleRate);
        this.sampleRate = sampleRate;
    }

    /**
     * A null listener keeps the current one.
     */
    public final void setListener(CloudytraceListener listener) {
        if (listener != null)
            this.listener = listener;
    }

    /**
     * Recorded only when the collection strategy is 1; the record is appended to the stored
     * "acs_data" value.
     */
    public final void recordColdStart(AppLaunchType type, String activity, long coldStartTime) {
        if (getSettings().getCollectionStrategy() != 1) {
            StatisticsLog
                    .debugLog("采样总开关为:" + getSettings().getCollectionStrategy() + " 不采样冷启动数据");
            return;
        }
        String eventTime = StatisticsUtil.currentTimeText();
        acsData = new AcsData(eventTime, activity, StatisticsUtil.toServerTime(coldStartTime), type).toString();
        localStore.appendValue("acs_data", acsData);
    }

    /**
     * Updates the open module record with the given id, leaving unknown ids untouched. At
     * moduleEnd the record is removed; if invalid, it is also queued, and the 101st invalid record
     * triggers flushData(5).
     */
    public final void recordModuleStage(ModuleDataType dataType, String id) {
        if (getSettings().getCollectionStrategy() != 1) {
            StatisticsLog
                    .debugLog("采样总开关为:" + getSettings().getCollectionStrategy() + " 不采样模块启动数据");
            return;
        }
        // A probe record built from the id alone is used for the lookup.
        NetworkRecord fstData = moduleStore.find(new NetworkRecord(id));
        StatisticsLog.debugLog("setModuleInitTimeData dataType:" + dataType + " id:" + id + " fstData:" + fstData);
        if (fstData != null) {
            switch (dataType) {
                case httpStart:
                    fstData.setHttpStart(StatisticsUtil.nowMillis());
                    break;

                case httpEnd:
                    fstData.setHttpEnd(StatisticsUtil.nowMillis());
                    break;

                case jsonStart:
                    fstData.setJsonStart(StatisticsUtil.nowMillis());
                    break;

                case jsonEnd:
                    fstData.setJsonEnd(StatisticsUtil.nowMillis());
                    break;

                case viewStart:
                    fstData.setViewStart(StatisticsUtil.nowMillis());
                    fstData.setMemoryUsage(DeviceUtils.getMemoryUsage());
                    fstData.setProvinceName(DeviceUtils.getLocationInfo(context)[0]);
                    break;

                case viewEnd:
                    fstData.setViewEnd(StatisticsUtil.nowMillis());
                    break;

                case jsonToBeanStart:
                    fstData.setJsonToBeanStart(StatisticsUtil.nowMillis());
                    break;

                case jsonToBeanEnd:
                    fstData.setJsonToBeanEnd(StatisticsUtil.nowMillis());
                    break;

                case moduleEnd:
                    fstData.setModuleEnd(StatisticsUtil.nowMillis());
                    if (!fstData.isValid()) {
                        invalidModuleCount++;
                        invalidModuleList.add(fstData.toString());
                        StatisticsLog.debugLog("moduleEnd Invalid size:" + invalidModuleCount);
                        if (invalidModuleCount > 100) {
                            invalidModuleCount = 0;
                            flushData(5);
                        }
                    }
                    // Removed whether valid or not, so later stages for this id are ignored.
                    moduleStore.remove(fstData);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing before init has created the executor.
     */
    public final void submitTask(Runnable r) {
        if (executor != null) {
            executor.submit(r);
        }
    }

    /**
     * 设置IP地址
     *
     * @param ip
     */
    public final void setIp(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            if (!"0.0.0.0".equals(ip)) {
                localStore.put("ip", ip);
            }
        }
    }

    /**
     * Overwrites timing fields at once with caller-provided timestamps converted by toServerTime;
     * unknown ids are ignored.
     */
    public final void setModuleTime(String moduleId, long httpStart, long httpEnd, long jsonStart,
                                    long jsonEnd, long jsonToBeanStart, long jsonToBeanEnd) {
        if (getSettings().getCollectionStrategy() != 1) {
            StatisticsLog
                    .debugLog("采样总开关为:" + getSettings().getCollectionStrategy() + " 不采样模块启动数据");
            return;
        }
        NetworkRecord fstData = moduleStore.find(new NetworkRecord(moduleId));
        StatisticsLog.debugLog("setModuleTime id:" + moduleId + " httpStart:" + httpStart + " httpEnd:"
                + httpEnd + " jsonStart:" + jsonStart + " jsonEnd: jsonToBeanStart:" + jsonToBeanStart
                + " jsonToBeanEnd:" + jsonToBeanEnd);
        if (fstData != null) {
            fstData.setHttpStart(StatisticsUtil.toServerTime(httpStart));
            fstData.setHttpEnd(StatisticsUtil.toServerTime(httpEnd));
            fstData.setJsonStart(StatisticsUtil.toServerTime(jsonStart));
            fstData.setJsonEnd(StatisticsUtil.toServerTime(jsonEnd));
            fstData.setJsonToBeanStart(StatisticsUtil.toServerTime(jsonToBeanStart));
            fstData.setJsonToBeanEnd(StatisticsUtil.toServerTime(jsonToBeanEnd));
        }
    }

    /**
     * Returns a random UUID identifying the new record, or null when collection is off. The
     * request URL is stored Base64-encoded.
     */
    public final String startModule(String moduleName, String requestURL) {
        if (getSettings().getCollectionStrategy() != 1) {
            StatisticsLog
                    .debugLog("采样总开关为:" + getSettings().getCollectionStrategy() + " 不采样模块启动数据");
            return null;
        }
        String id = UUID.randomUUID().toString();
        NetworkRecord fstItem = new NetworkRecord(moduleName, StatisticsUtil.base64Encode(requestURL),
                StatisticsUtil.nowMillis(), id);
        moduleStore.add(fstItem);
        StatisticsLog.debugLog("moduleStart moduleName:" + moduleName + " requestURL:" + requestURL + " "
                + moduleStore.size());
        return id;
    }

    /**
     * Queues one sender per send-queue table that has records; only the log-file sender uses the
     * sync pool.
     */
    private void submitAllEvents() {
        sendIfNeeded(new SysSendTask(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new HttpDataSender(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new ModuleDataSender(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new CustomDataSender(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new JsErrorSender(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new WebViewSendTask(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new JsSendTask(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new CrashDataSender(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new CodePerfSender(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new SocketSendTask(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new SlowPerfSendTask(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new DnsDataSender(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new AcsDataSender(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new HttpErrorSendTask(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new AnrSender(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new FstSendTask(localStore, getServerUrl(), ReportUploader.getInstance(context)), false);
        sendIfNeeded(new LogFileSendTask(localStore, getServerUrl(), ReportUploader.getInstance(context)), true);
    }

    /**
     * Writes one "sendQueuesys" record combining device, run, HTTP, perf and time data when any of
     * the four is non-empty.
     */
    final void saveMonitorDataToFile() {
        StatisticsLog.debugLog("--saveMonitorDataToFile--");
        if (!TextUtils.isEmpty(timeData) || !TextUtils.isEmpty(runData) || !TextUtils.isEmpty(httpData)
                || !TextUtils.isEmpty(perfData)) {
            StringBuffer sb = new StringBuffer(200);
            sb.append("sys_data:").append(deviceInfo).append("!@!run_data:").append(runData)
                    .append("!@!http_data:").append(httpData)
                    .append("!@!perf_data:").append(perfData)
                    .append("!@!time_data:").append(timeData);

            saveDataToStore("sendQueuesys", sb.toString());

        }
    }

    /**
     * Negative sizes are clamped to 0.
     */
    public final void setMaxCacheSize(long cacheSize) {
        maxCacheSize = cacheSize < 0L ? 0L : cacheSize;
    }

    /**
     * Returns null when the package lookup fails; the exception is logged.
     */
    public final PackageInfo getPackageInfo() {
        PackageInfo pak = null;
        try {
            if (packageManager == null) {
                packageManager = context.getPackageManager();
            }
            pak = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            return pak;
        } catch (PackageManager.NameNotFoundException ne) {
            StatisticsLog.logErrorStackTrace(ne);
        } catch (Exception ne) {
            StatisticsLog.logErrorStackTrace(ne);
        }
        return pak;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Defers the pause work by 1.5 seconds on the handler.
     */
    public final void onPause() {
        StatisticsLog.debugLog("Static---onPause---start--");
        handler.postDelayed(new OnPauseTask(this), 1500L);
        StatisticsLog.debugLog("Static---onPause---end--");
    }

    public final void setAppKey(String key) {
        StatisticsLog.debugLog("appKey--called:" + key);
        appKey = key;
    }

    /**
     * An empty or missing stored offset, or a missing store, gives "0".
     */
    public final String getDifferTime() {
        String differTime;
        if (localStore == null)
            differTime = "0";
        else {
            differTime = localStore.getString("differTime", "");
            if (differTime.length() == 0 || TextUtils.equals("", differTime))
                differTime = "0";
        }
        return differTime;
    }

    public final void setChannel(String value) {
        this.channel = value;
    }

    public final void setSessionEnabled(boolean enabled) {
        sessionEnabled = enabled;
    }

    public final void setDataCollectEnabled(boolean enabled) {
        dataCollectEnabled = enabled;
    }

    public final void setNativeCrashEnabled(boolean enabled) {
        nativeEnabled = enabled;
    }

    public final String getIp() {
        return localStore.getString("ip", "");
    }

    public final void setCellPhoneType(String value) {
        cellPhoneType = value;
        localStore.put("cellPhoneType", value);
    }

    public final void setUserId(String value) {
        localStore.put("userId", value);

    }

    /**
     * Expects "time|type|stack". Exactly three parts fill those fields; any other count, including
     * a stack that itself contains '|', leaves them unset. It adds page trace, run info, CPU rate,
     * location, orientation, free storage, battery and the Base64 user log, and returns the record
     * text.
     */
    public final String buildCrashData(String data) {
        if (data != null && !data.equals("")) {
            CrashData crashData = new CrashData();
            String[] pageTrace = getPageTrace();
            crashData.setPageTrace(pageTrace[0]);
            crashData.setLastPage(pageTrace[1]);
            // The stored page-trace key is deleted once the trace has been read.
            localStore.deleteKey("pageTrace");
            String[] temp_str = data.split("\\|");
            if (temp_str.length == 3) {
                crashData.setCrashTime(temp_str[0]);
                crashData.setCrashType(temp_str[1]);
                crashData.setCrashStack(temp_str[2]);
            }
            String[] pnum = DeviceUtils.getLocationInfo(context);
            provinceName = pnum[0];
            cityName = pnum[1];
            String[] runDataA = buildRunData(StatisticsUtil.currentTimeText()).toString().split("\\|");
            crashData.setSessionStartTime(sessionStartTime);
            // The fourth '|'-separated field of the averaged run data becomes the run info when
            // present, otherwise it is empty.
            if (runDataA != null && runDataA.length > 0) {
                if (runDataA.length > 3) {
                    crashData.setRunInfo(runDataA[3]);

                    crashData.setCpuRate(String.valueOf(getCpuRate()));
                    crashData.setCityName(cityName);
                    crashData.setMemoryUsage(String.valueOf(memoryUsage));
                } else {
                    crashData.setRunInfo("");
                    crashData.setCpuRate(String.valueOf(getCpuRate()));
                    crashData.setCityName(cityName);
                    crashData.setMemoryUsage(String.valueOf(memoryUsage));
                }
            }
            crashData.setLastCrashInfo(CrashHandler.getLastCrashInfo());
            crashData.setLastPage(pageTrace[1]);
            StatisticsService instance = getInstance();
            if (instance.windowManager == null) {
                instance.windowManager = (WindowManager) instance.context.getSystemService(Context.WINDOW_SERVICE);
            }
            WindowManager windowManager = instance.windowManager;

            int width = windowManager.getDefaultDisplay().getWidth();
            int high = windowManager.getDefaultDisplay().getHeight();

            String bar = "竖屏";
            // Landscape when the display is wider than tall, portrait otherwise, including square.
            if (width > high) {
                bar = "横屏";
            }
            crashData.setOrientation(bar);
            crashData.setProvinceName(provinceName);

            // 剩余存储空间（KB）
            File dataDir = Environment.getDataDirectory();
            StatFs sf = new StatFs(dataDir.getPath());
            long blockSize = sf.getBlockSize();
            long availableBlocks = sf.getAvailableBlocks();

            // For example, 1000 available blocks of 4096 bytes give 4096000 / 1024 = 4000 KB.
            String availROM = String.valueOf(availableBlocks * blockSize / 1024L);
            crashData.setAvailableRom(availROM);
            crashData.setBatteryLevel(batteryLevel);
            String bcharging = String.valueOf(batteryCharging);
            crashData.setCharging(bcharging);
            BoundedQueue userLog = CloudytraceLog.getUserLog();
            if (userLog == null || userLog.isEmpty()) {
                crashData.setUserLog("");
            } else {
                // User log lines are joined with newlines, the trailing one is removed, the text
                // is Base64-encoded, and the log is cleared so a later crash does not repeat it.
                StringBuffer fullTitle = new StringBuffer();
                Iterator iterator = userLog.delegate.iterator();
                while (iterator.hasNext()) {
                    String item = (String) iterator.next();
                    fullTitle.append(item).append("\n");
                }
                if (fullTitle.length() > 0) {
                    fullTitle.delete(fullTitle.length() - 1, fullTitle.length());
                }
                crashData.setUserLog(StatisticsUtil.base64Encode(fullTitle.toString()));
                userLog.clear();
            }
            data = crashData.toString();
        }
        StatisticsLog.debugLog("--activity-crash_data-" + data);
        return data;
    }

    public final void setUserInfo(String useId, String ulevel, String isSper) {
        localStore.put("userId", useId);
        localStore.put("userLevel", ulevel);
        localStore.put("isSuper", isSper);
    }

    public final StatisticStore getDataStore() {
        return localStore;
    }

    public final long getMaxCacheSize() {
        return maxCacheSize;
    }

    /**
     * Empty or null offsets are ignored.
     */
    public final void setDifferTime(String differTime) {
        if (TextUtils.isEmpty(differTime) || differTime == null)
            return;
        if (localStore != null)
            localStore.put("differTime", differTime);
    }

    public final void setServerTime(String serverTime) {
        if (!TextUtils.isEmpty(serverTime) && serverTime != null) {
            localStore.put("serverTime", serverTime);
        }
    }

    /**
     * A null page name falls back to the class name of the context. The entry text is
     * "date-time@page", keyed by the context's class name.
     */
    public final void recordPageTrace(Context context, String pageName) {
        String pageURL = pageName;
        String pageUrlInfo = "";
        String activityName = "";
        if (pageURL == null) {
            pageURL = getClassName(context);
        }
        localStore.put("pageUrl", pageURL);
        pageBuilder.setLength(0);
        pageBuilder.append(StatisticsUtil.currentDateTimeText()).append("@")
                .append(pageURL);
        activityName = getClassName(context);
        pageUrlInfo = pageBuilder.toString();
        CrashTracePage(activityName, pageUrlInfo);
        pageBuilder.setLength(0);
    }

    /**
     * Consecutive calls for the same activity overwrite the last entry's page info instead of
     * adding one; for example, A, A, B yields two entries.
     */
    private void CrashTracePage(String activityName, String pageTrace) {
        try {
            PageTrace page = new PageTrace();
            if (pageTraceList.size() == 0) {
                page.setActivityName(activityName);
                page.setPageInfo(pageTrace);
                pageTraceList.add(page);
            } else {
                PageTrace lastPage = pageTraceList.get(pageTraceList.size() - 1);
                if (!TextUtils.equals(activityName, lastPage.getActivityName())) {
                    page.setActivityName(activityName);
                    page.setPageInfo(pageTrace);
                    pageTraceList.add(page);
                } else {
                    lastPage.setPageInfo(pageTrace);
                    lastPage.setActivityName(activityName);
                }
            }
        } catch (Exception e) {
            StatisticsLog.logError("CrashTracePage ---- " + e.getMessage());
        }

    }

    /**
     * On connectivity change it stores the new state, schedules a resend of leftover data after 2
     * s, schedules a config request after 3 s when online and sessions are enabled, and pushes the
     * log upload 60 s out. Battery broadcasts update level and charging state.
     */
    public class ConnBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    networkState = DeviceUtils.getNetworkType(StatisticsService.this.context);
                    localStore.put("connectType", networkState);
                    if (!handler.hasMessages(11)) {
                        handler.sendEmptyMessageDelayed(11, 2000L);
                    }
                    if (sessionEnabled && !DeviceUtils.NetworkState.NONE.equals(networkState) && !handler.hasMessages(8)) {
                        StatisticsLog.debugLog("重新发起配置请求:" + networkState);
                        handler.sendEmptyMessageDelayed(8, 3000L);
                    }
                    networkSignal = DeviceUtils.getNetworkSignal(StatisticsService.this.context);

                    MAAManager.onConnectTypeChanged(networkState);
                    scheduleLogUpload(StatisticsService.this, 60000, null);

                } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    int rawlevel = intent.getIntExtra(
                            "level", -1); // 现在电池电量
                    int scale = intent.getIntExtra("scale", -1); // 电池最大电量
                    // 计算当前电池电量的百分比
                    double level = rawlevel >= 0 && scale > 0 ? rawlevel * 100.0F / scale : -1.0;
                    DecimalFormat df = new DecimalFormat("0.0");
                    batteryLevel = df.format(level);
                    // 充电状态
                    int status = intent.getIntExtra(
                            "status", BatteryManager.BATTERY_STATUS_UNKNOWN);
                    if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                        batteryCharging = 1;
                    } else {
                        batteryCharging = 0;
                    }
                }
            } catch (Throwable t) {
                StatisticsLog.debugLog("localThrowable:" + t.getMessage());
            }
        }
    }

    /**
     * Any non-empty province or city sets the location code to "0". Country, street and
     * coordinates are stored with null turned into "".
     */
    public final void setLocation(String country, String street, String province, String city, String longitude, String latitude) {
        String emptyStr = "";
        String ori_prov = localStore.getString("province", emptyStr);
        String ori_city = localStore.getString("city", emptyStr);
        if (!TextUtils.isEmpty(province)) {
            localStore.put("locationCode", "0");
            if (!ori_prov.equals(province)) {
                localStore.put("province", province);
            }

        }
        if (!TextUtils.isEmpty(city)) {
            localStore.put("locationCode", "0");
            if (!ori_city.equals(city)) {
                localStore.put("city", city);
            }
        }
        localStore.put("country", country == null ? emptyStr : country);
        localStore.put("street", street == null ? emptyStr : street);
        localStore.put("longitude", longitude == null ? emptyStr : longitude);
        localStore.put("latitude", latitude == null ? emptyStr : latitude);
    }

    /**
     * Kept when a random 0–99 is below the custom sampling rate, so 30 keeps about 30% and 0 keeps
     * none. The 51st kept record or an urgent one triggers flushData(3).
     */
    public final void recordCustomData(String dataType, String preString, String field, Object data, boolean urgentSend) {
        String category = preString;
        if (TextUtils.isEmpty(category)) {
            category = "";
        }
        int testValue = new Random().nextInt(100);
        StringBuffer sb = new StringBuffer(100);
        sb.append("自定义数据采样率拦截:采样率=").append(getSettings().getCustomSamplingRate()).append(" 当前随机数:")
                .append(testValue);
        StatisticsLog.debugLog(sb.toString());
        if (testValue < getSettings().getCustomSamplingRate()) {
            String eventTime = StatisticsUtil.currentTimeText();
            String value = filterData(data, dataType);
            customDataCount = customDataCount + 1;
            CustomData item = new CustomData(eventTime, dataType, category, field, value);
            customDataList.add(item.toString());
            if (customDataCount > 50 || urgentSend) {
                customDataCount = 0;
                flushData(3);
            }
        }
    }

    /**
     * Not sampled: every record is appended to "perf_data", and the 101st sends message 5, which
     * runs a type-1 flush.
     */
    public final void recordPerfData(String duration, String beginTime, String endTime, String teardownTime, String type) {
        perfDataCount = perfDataCount + 1;
        String eventTime = StatisticsUtil.currentTimeText();
        PerfData perfData = new PerfData(eventTime, duration, beginTime, endTime, teardownTime, type);
        localStore.appendValue("perf_data", perfData.toString());
        if (perfDataCount > 100) {
            perfDataCount = 0;
            handler.sendEmptyMessage(5);
        }

    }

    /**
     * Records missing a name, type, province or time are dropped; the 11th accepted record
     * triggers flushData(256).
     */
    public final void recordBusinessData(String behaviorName, String behaviorType, String behaviorResult, String remark, String username,
                                         String tcNumber, String provinceName, String cityName, String behaviorTime) {
        if (StatisticsUtil.isBlank(behaviorName) || StatisticsUtil.isBlank(behaviorType) || StatisticsUtil
                .isBlank(provinceName) || StatisticsUtil.isBlank(behaviorTime)) {
            return;
        }
        businessDataCount = businessDataCount + 1;
        String eventTime = StatisticsUtil.currentTimeText();
        BusinessData businessData = new BusinessData();
        businessData.setEventTime(eventTime);

        businessData.setBehaviorName(behaviorName);
        businessData.setBehaviorType(behaviorType);
        businessData.setBehaviorResult(behaviorResult);
        businessData.setRemark(remark);
        businessData.setUsername(username);

        businessData.setTcNumber(tcNumber);
        businessData.setProvinceName(provinceName);
        businessData.setCityName(cityName);
        businessData.setBehaviorTime(behaviorTime);

        businessDataList.add(businessData.toString());
        if (businessDataCount > 10) {
            businessDataCount = 0;
            flushData(256);
        }
    }

    /**
     * Fills process info, opens the store, binds the handler to the calling thread's Looper, and
     * optionally starts location lookup. It creates the executors once, loads native crash
     * support, registers the local receiver, resets session counters and submits StartupTask.
     */
    public final void init(boolean locate, Context appContext) {
        this.processInfo = new ProcessInfo();
        this.processInfo.setPackageName(appContext.getPackageName());
        this.processInfo.setPid(android.os.Process.myPid());
        ProcessInfo info = this.processInfo;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) appContext
                .getSystemService("activity")).getRunningAppProcesses();
        int myPid = android.os.Process.myPid();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
        String processName;
        // Searches the running processes for this pid; the name stays null when none matches.
        while (true) {
            if (!iterator.hasNext()) {
                processName = null;
                break;
            }
            ActivityManager.RunningAppProcessInfo processItem = iterator.next();
            if (processItem.pid == myPid) {
                processName = processItem.processName;
                break;
            }
        }
        info.setProcessName(processName);
        localStore = StatisticStore.getInstance(appContext);
        this.context = appContext;
        handler = new ServiceHandler();
        if (locate && locationHelper == null) {
            locationHelper = new RegionNameNormalizer(handler);
            RegionNameNormalizer helper = locationHelper;
            new LocationThread(helper).start();
        }
        if (pageTraceQueue == null) {
            pageTraceQueue = new BoundedQueue<>(10);
        }
        // Created only on the first init, so later calls reuse both pools.
        if (executor == null) {
            executor = new ReportingThreadPool(10L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            syncExecutor = new ReportingThreadPool(0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        }
        if (nativeEnabled) {
            try {
                System.loadLibrary("CloudytraceNativeCrash");
                new NativeCrashHandler().registerForNativeCrash(appContext);
            } catch (Throwable e) {
                StatisticsLog.logError(e.getMessage());
            }
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("statistic.action.sendinfo.background");
            if (progressReceiver == null) {
                progressReceiver = new ProgressBroadcastReceiver();
            }
            LocalBroadcastManager.getInstance(this.context.getApplicationContext())
                    .registerReceiver(progressReceiver, filter);
        } catch (Exception e) {
        }
        resumeCount = 0;
        sendingData = false;
        executor.submit(new StartupTask(this));
    }

    /**
     * 日志上报主要逻辑，采集逻辑不在这里
     */
    public final boolean uploadLogFile(String data, Object obj, boolean file, boolean urgent, boolean log,
                                       boolean realTimeWrite, boolean extendExpiredTime, CloudytraceLogFileUploadListener uploadListener) {
        boolean ret = false;
        if (!file
                || (urgent && isUrgentSampled())
                || (!urgent && isNormalSampled())) {
            try {
                LogFileInfo fileInfo = new LogFileInfo(StatisticsUtil.currentTimeText(),
                        data, urgent, log, realTimeWrite);
                ZipLogUploadTask logTask = new ZipLogUploadTask(localStore, getServerUrl(), ReportUploader.getInstance(context), fileInfo, obj,
                        extendExpiredTime, new RetryUploadCallback(this, uploadListener), uploadListener);
                syncExecutor.submit(logTask);
                ret = true;
            } catch (Exception e) {
                StatisticsLog.logStackTrace(e);
            }
        }

        return ret;
    }

    /**
     * Any positive setting counts as sampled; no random draw is made.
     */
    public final boolean isNormalSampled() {
        boolean res = false;

        if (getSettings().getLogSamp() > 0) {
            res = true;
        }
        StatisticsLog.debugLog(
                "日志非急时采样率 " + getSettings().getLogSamp() + " result:" + (res ? "采集" : "不采"));
        return res;

    }

    public final boolean isUrgentSampled() {
        boolean res = false;
        if (getSettings().getUrgentLogSamp() > 0) {
            res = true;
        }
        StatisticsLog.debugLog(
                "日志急时采样率 " + getSettings().getUrgentLogSamp() + " result:" + (res ? "采集" : "不采"));
        return res;
    }

    /**
     * Rebuilt on each call from a full read of the store plus live build and package values.
     */
    public final DeviceInfo getDeviceInfo() {
        Map<String, String> map = localStore.getAll();
        String appKeyValue = getOrEmpty(map, "appKey");
        String versionName = getOrEmpty(map, "versionName");
        String phoneType = getOrEmpty(map, "sacellPhoneType");
        String factory = getOrEmpty(map, "factory");
        String sdk = getOrEmpty(map, "SDK");
        String model = getOrEmpty(map, "model");
        String deviceId = getOrEmpty(map, "deviceID");
        String ip = getOrEmpty(map, "ip");
        String userId = getOrEmpty(map, "userId");
        String province = getOrEmpty(map, "province");
        String city = getOrEmpty(map, "city");
        String longitude = getOrEmpty(map, "longitude");
        String country = getOrEmpty(map, "country");
        String latitude = getOrEmpty(map, "latitude");
        String street = getOrEmpty(map, "street");
        String locationCode = getOrEmpty(map, "locationCode");
        String connectType = getOrEmpty(map, "connectType");
        String providersName = getOrEmpty(map, "providersName");
        String channelValue = getOrEmpty(map, "channel");
        String resolution = getOrEmpty(map, "resolution");
        String appPackageName = getOrEmpty(map, "packageName");
        String userLevel = getOrEmpty(map, "userLevel");
        String isSuper = getOrEmpty(map, "isSuper");
        String versionCode = ActiveChecker.getVersionCode(context);
        String packageName = context.getPackageName();
        String display = Build.DISPLAY;
        String rooted = EnvChecker.isRooted() ? "1" : "0";
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        return new DeviceInfo(appKeyValue, versionName, phoneType, factory, sdk, model, deviceId, ip, province,
                city, connectType, providersName, userId, channelValue, sdkVersion, locationCode, resolution,
                appPackageName, versionCode, packageName, display, rooted, sdkInt, longitude, country,
                latitude, street, userLevel, isSuper);
    }

    /**
     * Moves the pending page list into the bounded queue and parses the queue's text form. "[a, b,
     * c]" becomes "a;b;c" with last page "c". Page info that contains ", " would be split further.
     */
    public final String[] getPageTrace() {
        if (pageTraceList != null && pageTraceList.size() > 0) {
            for (PageTrace page : pageTraceList) {
                String pageInfo = page.getPageInfo();
                StatisticsLog.debugLog("页面轨迹：" + pageInfo);
                pageTraceQueue.offer(pageInfo);
            }
            pageTraceList.clear();
        }
        String[] result = {"", ""};
        StringBuffer buffer = new StringBuffer();
        if (!pageTraceQueue.isEmpty()) {
            // 去掉集合toString结果首尾的方括号后拆分
            String[] pages = pageTraceQueue.delegate.toString().substring(1).split("\\, ");
            if (pages != null && pages.length > 0) {
                for (int i = 0; i < pages.length; i++) {
                    if (i == pages.length - 1) {
                        // Cuts the closing bracket from the last element, which is also returned
                        // as the last page.
                        pages[i] = pages[i].substring(0, pages[i].length() - 1);
                        result[1] = pages[i];
                    }
                    buffer.append(";").append(pages[i]);
                }
            }
            // Drops the leading ';' added before the first page.
            result[0] = buffer.toString().substring(1);
        }
        return result;
    }

    /**
     * Settings JSON is cached after the first non-empty read from "setting".
     */
    public final SdkSettings getSettings() {
        if (TextUtils.isEmpty(settingsJson) && localStore != null) {
            settingsJson = localStore.getString("setting", null);
        }
        return SdkSettings.getInstance(settingsJson);
    }

    /**
     * Returns -1 for empty data or the "sendQueuesys" key; otherwise it stores
     * "sys_data:<device>!@!key:data" under the key.
     */
    public final long saveDataToFile(String data, String key) {
        StatisticsLog.debugLog("--saveDataToFile--：" + key + " typeData:" + data);
        if (TextUtils.isEmpty(deviceInfo)) {
            deviceInfo = getDeviceInfo().toString();
        }
        if (TextUtils.isEmpty(data) || "sendQueuesys".equals(key)) {
            return -1L;
        }
        StringBuffer sb = new StringBuffer(200);
        sb.append("sys_data:").append(deviceInfo).append("!@!").append(key)
                .append(":").append(data);
        return saveDataToStore(key, sb.toString());
    }

    public final ServiceHandler getHandler() {
        return handler;
    }

    public final boolean isDataCollectEnabled() {
        return dataCollectEnabled;
    }

    public final ProcessInfo getProcessInfo() {
        return processInfo;
    }

    final boolean isRunning() {
        return running;
    }

    public final boolean isFirstResume() {
        return firstResume;
    }

    /**
     * Falls back to the stored "url" value, or the literal default, while the cache is empty.
     */
    public final String getServerUrl() {
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = localStore.getString("url", "1");
        }
        return serverUrl;
    }

    /**
     * Each pass reads CPU times, memory, CPU info and location, sleeps 60 seconds, and then
     * appends a sample with the CPU rates over that minute. Every fifth sample with sessions
     * enabled sends a config request.
     */
    private final class CpuRateThread extends Thread {

        private CpuRateThread() {
        }

        @Override
        public final void run() {
            int flag = 0;
            while (true) {
                try {
                    if (!running) {
                        return;
                    }
                    float nowSystemCpuTime = DeviceUtils.getTotalCpuTime();
                    float nowProcessCpuTime = DeviceUtils.getProcessCpuTime();
                    memoryUsage = DeviceUtils.getMemoryUsage();
                    cpuInfo = DeviceUtils.getCpuInfo(context);
                    String[] location = DeviceUtils.getLocationInfo(context);
                    provinceName = location[0];
                    cityName = location[1];
                    Thread.sleep(60000L);
                    float later = DeviceUtils.getTotalCpuTime();
                    // For example, a process delta of 300 over a total delta of 6000 gives 5.0.
                    float cpuProcessRate = (DeviceUtils.getProcessCpuTime() - nowProcessCpuTime) * 100.0F
                            / (later - nowSystemCpuTime);
                    RunData runData = new RunData();
                    RunData.RunDataValues rundataA = runData.getValues();
                    rundataA.setProcessCpuRate(cpuProcessRate);
                    rundataA.setMemoryUsage(memoryUsage);
                    rundataA.setCityName(cityName);
                    // The total delta is scaled by 100 over 60000, so a delta of 6000 gives 10.
                    rundataA.setTotalCpuRate((later - nowSystemCpuTime) * 100.0F / 60000.0F);
                    // Checked again after the sleep so a sample taken across the end of a session
                    // is discarded.
                    if (!running) {
                        return;
                    }
                    // 每采集5次触发一次配置请求
                    if (++flag >= 5 && sessionEnabled) {
                        handler.sendEmptyMessage(8);
                        flag = 0;
                    }
                    synchronized (cpuRateList) {
                        cpuRateList.add(runData);
                    }
                } catch (InterruptedException e) {
                    // 被中断后回到循环开头重新检查running
                }
            }
        }
    }
}
