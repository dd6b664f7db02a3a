/*
 * Keeps one process-wide set of sampling and reporting switches parsed from JSON. getInstance
 * builds the instance from the first JSON it gets. applySettings is called again with isInit false
 * to refresh the values; on refresh it also pushes the "ip" value and the server time into the
 * service. Until a parse succeeds, the field defaults apply. A failed parse can leave some fields
 * already updated.
 */
package com.mivaro.statistics.config;

import android.text.TextUtils;

import com.mivaro.statistics.CloudytraceListener;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.StatisticsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****
 * 埋点系统控制设置
 */
public final class SdkSettings {

    /**
     * Set by the first getInstance call and never cleared.
     */
    private static SdkSettings instance;


    //采样方式
    private int collectionStrategy = 2;

    //http采样比率
    private int perfPercent = 60;
    //资源采样比率
    private int perfPercentResource = 30;

    //自定义埋点采样比率
    private int customSamplingRate = 100;
    //webview采样比率
    private int perfPercentWebview = 0;

    private int socketSamplingRate = 0;

    private boolean anrEnabled = false;

    private int codePerfSamplingRate = 0;

    private boolean httpsSwitch = false;
    private boolean uploadInWifi = false;

    private int webviewLatency = 0;
    private int httpLatency = 1200;
    private int slowPerfSamplingRate = 0;
    private int slowPerfLatency = 300;
    private long serverTime;

    private boolean adrCheck = false;
    private int adrFramesLatency = 60;
    private boolean netCheck = true;

    private String customConf;
    private int logSamp;
    private int urgentLogSamp;

    /**
     * Maps each URL regex to its sampling ratio. It stays null until some JSON has a non-null
     * "whiteUrls".
     */
    private Map<String, Integer> whiteUrlRatios;

    /**
     * These default to true, but every successful applySettings sets them from optInt with a
     * default of 0, so a missing key turns them false.
     */
    private boolean allHttpErrorSamp = true;
    private boolean httpErrorSamp = true;
    private boolean ajaxErrorSamp = true;

    private SdkSettings(String json) {
        // The result is ignored; empty or bad JSON leaves the defaults, or the values set before
        // the failing key.
        applySettings(json, true);
    }

    public static SdkSettings getInstance(String json) {
        // Later calls return the existing instance and ignore their json argument; use
        // applySettings to change the values.
        if (instance == null) {
            instance = new SdkSettings(json);
        }
        return instance;
    }

    public final int getPerfPercentWebview() {
        return perfPercentWebview;
    }

    /**
     * A later applySettings overwrites this value with "noresratio".
     */
    public final void setPerfPercent(int perfPercent) {
        this.perfPercent = perfPercent;
    }

    public final boolean applySettings(String json, boolean isInit) {
        // Empty or null JSON returns false and changes nothing.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject jo = new JSONObject(json);
            // On refresh, "ip" is required and read first, so a missing "ip" aborts with false
            // before any field changes.
            if (!isInit) {
                StatisticsService.getInstance().setIp(jo.getString("ip"));
            }
            // These getInt keys are required. If one is missing, the JSONException comes after the
            // earlier fields have already been assigned, so the settings can end up partly
            // updated.
            collectionStrategy = jo.getInt("sampling");
            customSamplingRate = jo.getInt("customratio");//自定义埋点采样比率
            perfPercent = jo.getInt("noresratio");
            perfPercentResource = jo.getInt("resratio");
            perfPercentWebview = jo.getInt("webviewRatio");//webview采样率
            uploadInWifi = (jo.getInt("uploadInWifi") == 1);//  1=仅wifi状态下发送，0=无论何种网络状态，均发送
            webviewLatency = jo.getInt("webviewLatency");//webview加载时间
            httpLatency = jo.getInt("httpLatency");//http请求时间
            netCheck = (jo.getInt("netCheck") == 1);//是否进行网络质量检查。1代表进行检查，0代表不进行检查。默认为1
            // optInt returns 0 for a missing key, so ANR detection is on only when "anrRatio" is
            // exactly 1.
            anrEnabled = jo.optInt("anrRatio") == 1;
            socketSamplingRate = jo.optInt("socketRatio", 0);
            codePerfSamplingRate = jo.optInt("codePerfRatio", 0);

            httpsSwitch = (jo.optInt("httpsSwitch", 0) == 1);
            slowPerfSamplingRate = jo.optInt("slowPerfRatio", 0);
            // The fallbacks here match the field defaults, so a missing key restores 300 and 60
            // rather than keeping an earlier value.
            slowPerfLatency = jo.optInt("slowPerfLatency", 300);
            adrFramesLatency = jo.optInt("adrFramesLatency", 60);

            // A missing key gives 0, and the server time is synced only on refresh, not on first
            // build.
            serverTime = jo.optLong("serverTime");
            if (!isInit) {
                StatisticsUtil.syncServerTime(serverTime);
            }
            // The frame latency is capped at 60; for example 90 becomes 60, and smaller values are
            // kept.
            if (adrFramesLatency > 60) {
                adrFramesLatency = 60;
            }
            adrCheck = jo.optInt("adrCheck", 0) == 1;

            allHttpErrorSamp = jo.optInt("allHttpErrorSamp", 0) == 1;
            httpErrorSamp = jo.optInt("httpErrorSamp", 0) == 1;
            ajaxErrorSamp = jo.optInt("ajaxErrorSamp", 0) == 1;

            // A new map replaces the old one only when the key is present. A repeated urlRegex
            // keeps the ratio of its last entry.
            if (!jo.isNull("whiteUrls")) {
                whiteUrlRatios = new HashMap<>();
                final JSONArray jsonArray = jo.getJSONArray("whiteUrls");
                final int size = jsonArray.length();
                for (int idx = 0; idx < size; idx++) {
                    final JSONObject urlItem = jsonArray.getJSONObject(idx);
                    final String urlPattern = urlItem.getString("urlRegex");
                    final int urlRatio = urlItem.getInt("ratio");
                    whiteUrlRatios.put(urlPattern, urlRatio);
                }
            }
            if (!jo.isNull("logSampConf")) {
                final JSONArray jsonArray = jo.getJSONArray("logSampConf");
                final int size = jsonArray.length();
                // Each element overwrites customConf, logSamp and urgentLogSamp, so the last
                // element's values stay. The listener is called once per element: with the SUCCESS
                // code on refresh and the FAILED code on first build, and with flags that are true
                // when the sample values are above 0.
                for (int idx = 0; idx < size; idx++) {
                    final JSONObject urlItem = jsonArray.getJSONObject(idx);
                    customConf = urlItem.getString("customConf");
                    logSamp = urlItem.getInt("logSamp");
                    urgentLogSamp = urlItem.getInt("urgentLogSamp");
                    if (StatisticsService.getInstance().getListener() != null) {
                        if (!isInit) {
                            StatisticsService.getInstance().getListener().getCustomSamplineRule(CloudytraceListener.CloudytraceListenerResult.SUCCESS.getCode(), customConf, logSamp > 0, urgentLogSamp > 0);
                        } else {
                            StatisticsService.getInstance().getListener().getCustomSamplineRule(CloudytraceListener.CloudytraceListenerResult.FAILED.getCode(), customConf, logSamp > 0, urgentLogSamp > 0);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Returns false, but assignments made before the bad key are kept.
            StatisticsLog.logError("setting init new json error!");
            return false;
        }
        // Reached only after a full parse, and logs every current value.
        StatisticsLog.debugLog("设置初始化结束：" + toString());
        return true;
    }

    public final int getCollectionStrategy() {
        return this.collectionStrategy;
    }

    /**
     * A later applySettings overwrites this value with "resratio".
     */
    public final void setPerfPercentResource(int perfPercentResource) {
        this.perfPercentResource = perfPercentResource;
    }


    public final int getPerfPercent() {
        return this.perfPercent;
    }

    public final int getPerfPercentResource() {
        return perfPercentResource;
    }

    public final int getCustomSamplingRate() {
        return this.customSamplingRate;
    }

    public final boolean isUploadInWifi() {
        return uploadInWifi;
    }

    public final int getWebviewLatency() {
        return webviewLatency;
    }

    public final int getHttpLatency() {
        return httpLatency;
    }

    public final boolean isNetCheck() {
        return netCheck;
    }

    public final int getSocketSamplingRate() {
        return socketSamplingRate;
    }

    public final boolean isAnrEnabled() {
        return anrEnabled;
    }

    public final int getCodePerfSamplingRate() {
        return codePerfSamplingRate;
    }

    public final boolean isHttpsSwitch() {
        return httpsSwitch;
    }

    public final int getSlowPerfSamplingRate() {
        return slowPerfSamplingRate;
    }

    public final int getSlowPerfLatency() {
        return slowPerfLatency;
    }

    public final boolean isAdrCheck() {
        return adrCheck;
    }

    public final Map<String, Integer> getWhiteUrlRatios() {
        return whiteUrlRatios;
    }

    public final int getAdrFramesLatency() {
        return adrFramesLatency;
    }

    public final String getCustomConf() {
        return customConf;
    }

    public final int getLogSamp() {
        return logSamp;
    }

    @Override
    public final String toString() {
        return "Setting{" +
                "collectionStrategy=" + collectionStrategy +
                ", PERFPERCENT=" + perfPercent +
                ", PERFPERCENT_RESOURCE=" + perfPercentResource +
                ", customSamplingRate=" + customSamplingRate +
                ", PERFPERCENT_WEBVIEW=" + perfPercentWebview +
                ", socketSamplingRate=" + socketSamplingRate +
                ", anrSamplingRate=" + anrEnabled +
                ", codePerfSamplingRate=" + codePerfSamplingRate +
                ", httpsSwitch=" + httpsSwitch +
                ", isSendOnlyWifi=" + uploadInWifi +
                ", webviewLatency=" + webviewLatency +
                ", httpLatency=" + httpLatency +
                ", slowPerfSamplingRate=" + slowPerfSamplingRate +
                ", slowPerfLatency=" + slowPerfLatency +
                ", adrCheck=" + adrCheck +
                ", adrFramesLatency=" + adrFramesLatency +
                ", netCheck=" + netCheck +
                ", urlWiterList=" + whiteUrlRatios +
                ", customConf='" + customConf + '\'' +
                ", logSamp=" + logSamp +
                ", urgentLogSamp=" + urgentLogSamp +
                ", isCollectionAllError=" + allHttpErrorSamp +
                ", isAjaxErrorSamp=" + ajaxErrorSamp +
                ", isHttpErrorSamp=" + httpErrorSamp +
                ", serverTime=" + serverTime +
                '}';
    }

    public final int getUrgentLogSamp() {
        return urgentLogSamp;
    }

    public final boolean isAllHttpErrorSamp() {
        return allHttpErrorSamp;
    }

    public final boolean isHttpErrorSamp() {
        return httpErrorSamp;
    }

    public final boolean isAjaxErrorSamp() {
        return ajaxErrorSamp;
    }
}
