/*
 * Static helpers for the statistics SDK. They cover time formatting shifted by a stored
 * server-local offset, WebView script injection built from base64-encoded assets, URL
 * normalization, exception codes and string joining for reports, and sampling decisions that read
 * StatisticsService settings. The time helpers share the offset that syncServerTime writes through
 * the service, and toServerTime leaves times unshifted while that offset is blank. Most need*
 * methods first call isCollectionDisabled, which requires a started service with collection
 * strategy 1. Several of them then draw a fresh random number against a configured percentage.
 */
package com.mivaro.statistics.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.mivaro.statistics.agent.tracing.TraceMachine;
import com.mivaro.statistics.beans.DiagnosticEntry;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.config.SdkSettings;
import com.mivaro.statistics.tools.netcheck.NetCheckManager;
import com.mivaro.statistics.upload.ReportUploader;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public final class StatisticsUtil {

    /**
     * Per-asset cache of base64 text keyed by asset name. It is static and shared by all callers.
     * loadJsCode fills it and removes an entry when building the script fails.
     */
    private static HashMap<String, String> jsCodeCache = new HashMap();

    /**
     * Current time shifted by the server offset and formatted in the Asia/Shanghai zone.
     */
    public static String currentTimeText() {
        SimpleDateFormat format = new SimpleDateFormat("");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        Object time = Long.valueOf(toServerTime(System.currentTimeMillis()));
        return format.format(time).toString();
    }

    /**
     * Formats the raw timestamp with no server offset, in the default time zone.
     */
    public static String formatTime(long timestamp) {
        return new SimpleDateFormat("").format(Long.valueOf(timestamp)).toString();
    }

    /**
     * Returns a javascript: URL that defines _snWebviewKey only if the page lacks it, sets the log
     * flag, and appends a script element whose body is the asset decoded with window.atob. The
     * asset is read, base64-encoded and cached per name. If it cannot be read, only the bare
     * javascript: prefix is returned.
     */
    @TargetApi(8)
    public static String loadJsCode(Context context, String name) {
        String value = jsCodeCache.get(name);
        if (TextUtils.isEmpty(value)) {
            InputStream stream = null;
            String result = null;
            try {
                stream = context.getAssets().open(name);
                byte[] buffer = new byte[stream.available()];
                stream.read(buffer);
                // NO_WRAP keeps the base64 text on one line, which matters because it is embedded
                // in a single-quoted JavaScript string.
                result = buffer.length == 0 ? "" : new String(Base64.encode(buffer, Base64.NO_WRAP)).trim();
                jsCodeCache.put(name, result);
                if (stream != null) {
                    try {
                        // value is set only after a successful read, so an open or read failure
                        // leaves it empty and the method falls through to the bare prefix.
                        value = result;
                        stream.close();
                    } catch (IOException e) {
                        value = result;
                    }
                }
            } catch (IOException e) {
                StatisticsLog.logError("getJsCodeStr open Assets failure, " + e.getMessage());
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (Throwable e) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
                // Non-IO failures close the stream and then propagate to the caller.
                throw e;
            }
        }
        if (!TextUtils.isEmpty(value)) {
            try {
                // buildDeviceKey runs on every call, so the embedded key follows the current time
                // text while the cached asset text is reused.
                return "javascript: if(typeof _snWebviewKey == 'undefined') _snWebviewKey = \"" + buildDeviceKey() + "\";var _snapmLogEnable=" + StatisticsLog.enabled + ";(function(){ var parent=document.getElementsByTagName('head').item(0);var script=document.createElement('script');script.type='text/javascript';script.innerHTML=window.atob('" + value + "');parent.appendChild(script)})()";
            } catch (Exception e) {
                StatisticsLog.logError("getJsCodeStr return failure, " + e.getMessage());
                // Dropping the cache entry makes the next call reread the asset.
                jsCodeCache.remove(name);
            }
        }
        return "javascript:";
    }

    /**
     * Builds the identifier from the simple class name of the view's context, for example
     * WebView@MainActivity for a view inside MainActivity. A null view or a failure yields an
     * empty string.
     */
    public static String webViewId(View view) {
        if (view != null) {
            try {
                return "WebView@" + view.getContext().getClass().getSimpleName();
            } catch (Exception e) {
                StatisticsLog.logError("getWebViewId occur failure, " + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Order matters because of subclassing: HttpHostConnectException extends ConnectException,
     * which extends SocketException. An HttpHostConnectException therefore maps to 105, not 199 or
     * 104. Anything unrecognised maps to 100.
     */
    public static String exceptionCode(Exception exception) {
        if (exception instanceof UnknownHostException) {
            return "101";
        }
        if (exception instanceof ConnectTimeoutException) {
            return "102";
        }
        if (exception instanceof SocketTimeoutException) {
            return "103";
        }
        if (exception instanceof HttpHostConnectException) {
            return "105";
        }
        if (exception instanceof ConnectException) {
            return "199";
        }
        if (exception instanceof SocketException) {
            return "104";
        }
        return "100";
    }

    /**
     * Prefixes each element with #@# and then strips the first three characters, so [a, b] becomes
     * #@#a#@#b and then a#@#b. An empty list gives an empty string. Each element is dereferenced
     * for toString, so none may be null.
     */
    public static <T> String joinList(List<T> stringData) {
        StringBuffer stringBuffer = new StringBuffer(100);
        for (Object stringDatum : stringData) {
            stringBuffer.append("#@#").append(stringDatum.toString());
        }
        String result = stringBuffer.toString();
        if (result != null && result.length() > 3) {
            result = result.substring(3, result.length());
        }
        return result;
    }

    /**
     * Uses the same strip-the-leading-separator scheme as joinList, with $^$ between entries and
     * #!# between key and value, so {k=v} gives k#!#v. Entry order follows the map's iteration
     * order.
     */
    public static String joinMap(Map<String, String> params) {
        if (params.isEmpty()) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(20);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            stringBuffer.append("$^$").append(entry.getKey()).append("#!#").append(entry.getValue());
        }
        if (stringBuffer.length() >= 3) {
            stringBuffer.replace(0, 3, "");
        }
        return stringBuffer.toString();
    }

    public static void fillExceptionInfo(HttpInformationEntry entry, Exception exception) {
        entry.setExceptionCode(exceptionCode(exception));
        entry.setExceptionName(exception.getClass().getSimpleName());
        entry.setExceptionInfo(exception.toString());
    }

    /**
     * Returns true only when net checking is on, the entry has an exception code, and
     * NetCheckManager accepts the task. If the settings cannot be read, checking is treated as on.
     * If addTask throws, true is still returned.
     */
    public static boolean needNetCheck(DiagnosticEntry entry) {
        boolean retval = false;
        try {
            if (!StatisticsService.getInstance().getSettings().isNetCheck()) {
                return retval;
            }
        } catch (Exception e) {
            StatisticsLog.debugLog("needCheckNetwork:Setting is not init");
        }
        if (!TextUtils.isEmpty(entry.getExceptionCode())) {
            retval = true;
        }
        if (retval) {
            try {
                retval = NetCheckManager.getInstance().addTask(entry);
                StatisticsLog.debugLog("task needCheck : " + retval);
            } catch (Exception e) {
                StatisticsLog.logError("NetCheckService execute failure, " + e.getMessage());
            }
        }
        return retval;
    }

    /**
     * True for null or an empty string.
     */
    public static boolean isBlank(String source) {
        return TextUtils.equals("", source) || TextUtils.isEmpty(source);
    }

    /**
     * The same server-shifted Asia/Shanghai time as currentTimeText, with an explicit date-time
     * pattern.
     */
    public static String currentDateTimeText() {
        String timeFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        TimeZone timezone = TimeZone.getTimeZone("Asia/Shanghai");
        format.setTimeZone(timezone);
        Long serverTimeMillis = toServerTime(System.currentTimeMillis());
        return format.format(serverTimeMillis);
    }

    /**
     * Shifts by the stored offset and uses the default time zone. String.valueOf of a long is
     * never blank, so only zero skips the shift. The offset must parse as a long. Example:
     * timestamp 1000 with offset 250 formats 1250.
     */
    public static String formatServerTime(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("");
        String differTime = StatisticsService.getInstance().getDifferTime();
        if (isBlank(String.valueOf(timestamp)) || 0 == timestamp) {
            return format.format(Long.valueOf(timestamp)).toString();
        }
        Long serverTime = Long.valueOf(timestamp + Long.valueOf(differTime).longValue());
        return format.format(Long.valueOf(serverTime.longValue())).toString();
    }

    public static String base64Encode(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        return new String(Base64.encode(source.getBytes(), Base64.NO_WRAP)).trim();
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Adds the parsed offset unless the timestamp is zero, which stays zero, or the offset is null
     * or empty. Example: 1000 with offset -200 gives 800.
     */
    public static long toServerTime(long timestamp) {
        long serverTime = timestamp;
        if (0 == timestamp) {
            serverTime = 0;
        } else {
            String differTime = StatisticsService.getInstance().getDifferTime();
            if (!isBlank(differTime)) {
                serverTime = timestamp + Long.valueOf(differTime);
            }
        }
        return serverTime;
    }

    /**
     * Decides whether to record one URL. With the HTTP-error sampling flag on, it always records.
     * Otherwise the first whitelist regex, in HashSet order, that fully matches the normalized URL
     * decides, with a probability equal to its ratio. With no match, it falls back to the resource
     * or general performance percentage, but only when collection is enabled.
     */
    public static boolean shouldSampleUrl(String url) {
        if (StatisticsService.getInstance().context == null) {
            return false;
        }
        if (StatisticsService.getInstance().getSettings().isHttpErrorSamp()) {
            return true;
        }
        String result = normalizeUrl(url);
        Map configWhiteList = StatisticsService.getInstance().getSettings().getWhiteUrlRatios();
        if (!(configWhiteList == null || configWhiteList.isEmpty())) {
            // Iterates a copy of the key set rather than the map's live view.
            Set<String> patternSets = new HashSet(configWhiteList.keySet());
            for (String pattern : patternSets) {
                try {
                    if (Pattern.compile(pattern).matcher(result).matches()) {
                        // nextInt(100) yields 0 to 99, so a ratio of 30 passes about 30% of the
                        // time, 0 never passes and 100 always does.
                        return new Random().nextInt(100) < ((Integer) configWhiteList.get(pattern)).intValue();
                    }
                } catch (Exception e) {
                    // A bad pattern is logged and skipped, so later patterns can still match.
                    StatisticsLog.logError("urlWiterList.Pattern url:" + result + " regEx:" + pattern + " excMessage:" + e.getMessage());
                }
            }
        }
        if (!isCollectionDisabled()) {
            Random random = new Random();
            if (result.endsWith("jpg") || result.endsWith("gif") || result.endsWith("png") || result.endsWith("bmp") || result.endsWith("") || result.endsWith("") || result.endsWith("css") || result.endsWith("")) {
                return random.nextInt(100) < StatisticsService.getInstance().getSettings().getPerfPercentResource();
            }
            return random.nextInt(100) < StatisticsService.getInstance().getSettings().getPerfPercent();
        }
        StatisticsLog.debugLog("no need getHttpData");
        return false;
    }

    /**
     * Returns the MD5 of the stored deviceID joined with the current server-shifted time text.
     * Without a data store or an id, only the time part varies.
     */
    public static String buildDeviceKey() {
        StatisticStore dataStore = StatisticsService.getInstance().getDataStore();
        String separator = "";
        String deviceId = "";
        if (dataStore != null) {
            deviceId = dataStore.getString("deviceID", "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
        }
        return ReportUploader.md5(deviceId + separator + currentTimeText());
    }

    /**
     * 同步服务器时间，并记录与本地时间的差值.
     */
    public static void syncServerTime(long serverTime) {
        StatisticsLog.debugLog("serverTime " + serverTime);
        StatisticsService.getInstance().setServerTime(String.valueOf(serverTime));
        long localTime = System.currentTimeMillis();
        // The offset is server minus local: server 10000 and local 9400 store 600, which
        // toServerTime then adds. A server time of zero or below resets the offset to 0.
        if (!isBlank(String.valueOf(serverTime)) && 0 < serverTime) {
            StatisticsService.getInstance().setDifferTime(String.valueOf(serverTime - localTime));
        } else {
            StatisticsService.getInstance().setDifferTime("0");
        }
    }

    /**
     * 判断是否需要采集
     */
    public static boolean shouldSampleRequest(String url) {
        // Here the HTTP-error sampling flag gates sampling instead of bypassing it, so when the
        // flag is off every request is recorded. When it is on, whitelist regexes are matched
        // against the raw URL rather than the normalized one, and no context check is made.
        if (StatisticsService.getInstance().getSettings().isHttpErrorSamp()) {
            Map whiteList = StatisticsService.getInstance().getSettings().getWhiteUrlRatios();
            if ((whiteList != null) && (!whiteList.isEmpty())) {
                Iterator iterator = new HashSet(whiteList.keySet()).iterator();
                while (iterator.hasNext()) {
                    String regEx = (String) iterator.next();
                    try {
                        if (Pattern.compile(regEx).matcher(url).matches()) {
                            return new Random().nextInt(100) < ((Integer) whiteList.get(regEx)).intValue();
                        }
                    } catch (Exception e) {
                        StatisticsLog.logError(new StringBuilder().append("urlWiterList.Pattern url:").append(url)
                                .append(" regEx:").append(regEx).append(" excMessage:").append(e.getMessage()).toString());
                    }
                }
            }
            if (isCollectionDisabled()) {
                StatisticsLog.debugLog("no need getHttpData");
                return false;
            }
            Random random = new Random();
            // Normalization here affects only the suffix check.
            String nUrl = normalizeUrl(url);
            if ((nUrl.endsWith("jpg")) || (nUrl.endsWith("gif")) || (nUrl.endsWith("png")) || (nUrl.endsWith("bmp"))
                    || (nUrl.endsWith("")) || (nUrl.endsWith("")) || (nUrl.endsWith("css")) || (nUrl.endsWith(""))) {
                return random.nextInt(100) < StatisticsService.getInstance().getSettings().getPerfPercentResource();
            }
            return random.nextInt(100) < StatisticsService.getInstance().getSettings().getPerfPercent();
        }
        return true;
    }

    /**
     * Relative paths lose everything from the first '?', so /a/b?x=1 gives /a/b. Absolute URLs
     * with a query are rebuilt from protocol, authority and path, which drops the query and
     * fragment. URLs without a query, or that fail to parse, including null, are returned
     * unchanged.
     */
    public static String normalizeUrl(String path) {
        String url = path;
        if (!TextUtils.isEmpty(path) && path.startsWith("/")) {
            url = path.split("\\?")[0];
        } else {
            try {
                URL urlTrans = new URL(path);
                if (!TextUtils.isEmpty(urlTrans.getQuery())) {
                    StringBuilder sb = new StringBuilder();
                    url = sb.append(urlTrans.getProtocol()).append("://").append(urlTrans.getAuthority())
                            .append(urlTrans.getPath()).toString();
                }
            } catch (Exception e) {
                StatisticsLog.debugLog("--reMakeUrl error!");
            }
        }
        return url;
    }

    /**
     * Requires a context and API level 14 or later. It then collects when the strategy is non-zero
     * and the WebView percent is positive, or when AJAX error sampling is on. Missing settings, or
     * a failure while reading them, default to true.
     */
    public static boolean needCollectWebview() {
        if (StatisticsService.getInstance().context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 14) {
            return false;
        }
        try {
            SdkSettings setting = StatisticsService.getInstance().getSettings();
            if (setting != null) {
                return (setting.getCollectionStrategy() != 0 && setting.getPerfPercentWebview() > 0) || setting.isAjaxErrorSamp();
            }
        } catch (Exception e) {
            StatisticsLog.logError("needCollectWebview failure, " + e.getMessage());
        }
        return true;
    }

    /**
     * Error sampling overrides the collection strategy; otherwise enabled collection alone
     * decides.
     */
    public static boolean needHttpData() {
        if (StatisticsService.getInstance().context == null) {
            return false;
        } else if (StatisticsService.getInstance().getSettings().isHttpErrorSamp()) {
            return true;
        } else if (isCollectionDisabled()) {
            StatisticsLog.debugLog("no need getHttpData");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断是否需要采集ANR异常
     */
    public static boolean needAnrData() {
        if (isCollectionDisabled()) {
            StatisticsLog.debugLog("no need getAnrData");
            return false;
        } else {
            return StatisticsService.getInstance().getSettings().isAnrEnabled();
        }
    }

    /**
     * 当天日期（yyyyMMdd，按服务端时间校正），用于日志目录与压缩包命名
     */
    public static String getDateStamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(toServerTime(System.currentTimeMillis()));
    }

    /**
     * 按当前配置决定本次会话是否采集卡顿（adr）与慢方法数据，供帧率监控与织入代码查看
     */
    public static void recordBoolIfNeeds() {
        TraceMachine.adrEnabled = needAdrData();
        // Each call draws a new random number, so every invocation may flip the slow-method flag.
        TraceMachine.slowPerfEnabled = needSlowPerfData();
    }

    public static boolean alwaysEnabled() {
        return true;
    }

    /**
     * Samples at the socket rate once collection is enabled. Each call draws anew, so repeated
     * calls can disagree; a rate of 0 never passes and 100 always does.
     */
    public static boolean needSocketData() {
        if (isCollectionDisabled()) {
            StatisticsLog.debugLog("no need getSocketData");
            return false;
        } else if (new Random().nextInt(100) < StatisticsService.getInstance().getSettings().getSocketSamplingRate()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same per-call percentage draw as needSocketData, using the code-performance rate.
     */
    public static boolean needCodePerfData() {
        if (isCollectionDisabled()) {
            StatisticsLog.debugLog("no need getCodePerfData");
            return false;
        } else if (new Random().nextInt(100) < StatisticsService.getInstance().getSettings().getCodePerfSamplingRate()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean needSlowPerfData() {
        if (isCollectionDisabled()) {
            StatisticsLog.debugLog("no need SlowPerfData");
            return false;
        } else if (new Random().nextInt(100) < StatisticsService.getInstance().getSettings().getSlowPerfSamplingRate()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否需要采集Adr数据
     */
    public static boolean needAdrData() {
        if (isCollectionDisabled()) {
            StatisticsLog.debugLog("no need getAdrData");
            return false;
        } else {
            return StatisticsService.getInstance().getSettings().isAdrCheck();
        }
    }

    /**
     * Returns false only when the service has a context and its settings have collection strategy
     * 1. No context, null settings or any other strategy all count as disabled.
     */
    private static boolean isCollectionDisabled() {
        boolean setting = false;
        if (StatisticsService.getInstance().context == null) {
            StatisticsLog.debugLog("ctsdk not start or init");
        } else if (StatisticsService.getInstance().getSettings() != null && StatisticsService.getInstance().getSettings().getCollectionStrategy() == 1) {
            setting = true;
        } else {
            StatisticsLog.debugLog("setting is null or getCollectionStrategy is not 1");
        }
        return !setting;
    }

    /**
     * Writes one block per thread: its toString and state, then each frame indented by two spaces,
     * then a blank line. Any Throwable stops the dump and returns the text built so far.
     */
    public static String dumpAllThreads() {
        StringBuffer sb = new StringBuffer(100);
        try {
            Map stackTraces = Thread.getAllStackTraces();
            if (null != stackTraces) {
                Iterator iterator = stackTraces.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Thread thread = (Thread) entry.getKey();
                    StackTraceElement[] elements = (StackTraceElement[]) entry.getValue();
                    sb.append(thread.toString()).append(" status:").append(thread.getState()).append("\n");
                    StackTraceElement[] frames = elements;
                    int count = elements.length;

                    for (int i = 0; i < count; ++i) {
                        StackTraceElement element = frames[i];
                        sb.append("  ").append(element.toString()).append("\n");
                    }

                    sb.append("\n");
                }
            }
        } catch (Throwable ignored) {
        }

        return sb.toString();
    }
}
