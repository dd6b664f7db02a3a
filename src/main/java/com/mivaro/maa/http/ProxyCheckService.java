/*
 * Runs on its own thread to check that a network is connected, POST a JSON list holding the app id
 * and version to the config URL, and apply the reply's Https and Http sections to static fields of
 * MAAGlobal and HttpOptimizer. Each section is applied only when its flag was passed to the
 * constructor and its array's first element is not null, and only that first element is read. The
 * Https section sets timeouts, the retry count, hosts, percent and status, then starts the HTTPS
 * check when MaaStart is true. The Http section also keeps the raw Http text, then either hands it
 * to HookUtils and starts the proxy check, or loads the native library, depending on whether the
 * proxy has already started. Failures are logged, and an opened connection is disconnected in the
 * finally block.
 */
package com.mivaro.maa.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.mivaro.maa.MAAGlobal;
import com.mivaro.maa.log.HttpLog;
import com.mivaro.maa.model.HttpParam;
import com.mivaro.maa.utils.HookUtils;
import com.mivaro.maa.utils.JsonUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches the MAA config from the server and applies its Https and Http sections.
 */
final class ProxyCheckService extends Thread {
    final String appId;
    final Context context;
    /**
     * These two flags, set once in the constructor, decide whether run applies the Http and Https
     * sections of the reply at all, even when the server sends them.
     */
    final boolean httpEnabled;
    final boolean httpsEnabled;

    ProxyCheckService(Context context, String appId, boolean httpsEnable, boolean httpEnable) {
        this.context = context;
        this.appId = appId;
        this.httpsEnabled = httpsEnable;
        this.httpEnabled = httpEnable;
    }

    @Override
    public final void run() {
        DataOutputStream localDataOutputStream;
        // Locking on HttpOptimizer.class makes concurrent instances fetch and apply config one at
        // a time, so their writes to the shared static fields cannot interleave; any other code
        // synchronizing on that class waits as well.
        synchronized (HttpOptimizer.class) {
            HttpURLConnection connection = null;
            try {
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. If the manager or
                // its network list is null, or no network reports CONNECTED, available stays false
                // and run does nothing but reach the finally block with no connection.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                boolean available = false;
                if (connectivityManager != null) {
                    NetworkInfo[] allInfo = connectivityManager.getAllNetworkInfo();
                    if (allInfo != null) {
                        for (int index = 0; index < allInfo.length; index++) {
                            if (allInfo[index].getState() == NetworkInfo.State.CONNECTED) {
                                available = true;
                                break;
                            }
                        }
                    }
                }

                if (available) {
                    // fetch config
                    connection = (HttpURLConnection) new URL(MAAGlobal.getConfigUrl()).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    // Opening the output stream starts the request; the body is the JSON of a
                    // one-element list holding HttpParam(appId, MAAGlobal.version).
                    localDataOutputStream = new DataOutputStream(connection.getOutputStream());
                    localDataOutputStream.writeBytes(JsonUtils.toJson(Arrays.asList(new HttpParam(appId, MAAGlobal.version))));
                    localDataOutputStream.flush();
                    localDataOutputStream.close();

                    // Reading the response code sends the request and waits, within the 20-second
                    // read timeout; any code other than 200 is only logged, and run returns.
                    int statusCode = connection.getResponseCode();

                    if (200 == statusCode) {
                        InputStream localInputStream = connection.getInputStream();
                        BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream));
                        StringBuilder responseBuilder = new StringBuilder();
                        String responseLine = localBufferedReader.readLine();

                        while (responseLine != null) {
                            responseBuilder.append(responseLine);
                            responseLine = localBufferedReader.readLine();
                        }

                        String response = responseBuilder.toString();

                        // The body of this loop runs at most once: every path through it ends in a
                        // return or an exception.
                        while (true) {
                            localInputStream.close();
                            HttpLog.debug("HttpOptimizer", "maa config response =" + response);
                            JSONObject object = new JSONObject(response);
                            boolean httpsResult = false;
                            if (httpsEnabled) {
                                httpsResult = true;
                            }
                            // getJSONArray throws if "Https" is missing or not an array, and the
                            // outer catch then also skips the Http section; isNull(0) is true for
                            // an empty array or a null first element, which skips only the Https
                            // section.
                            if (httpsResult && !object.getJSONArray("Https").isNull(0)) {
                                String content = object.getString("Https");
                                List<Map<String, Object>> configMap = JsonUtils.parseList(content);
                                if (configMap.size() > 0) {
                                    Map<String, Object> map = configMap.get(0);
                                    if (map != null) {
                                        // A missing key or a value of another type throws here,
                                        // either from unboxing null or from the cast; the outer
                                        // catch logs it, and the Http section is then never
                                        // applied.
                                        boolean maaStart = (Boolean) map.get("MaaStart");
                                        boolean isAllMaa = (Boolean) map.get("IsAllMaa");
                                        boolean maaTest = (Boolean) map.get("MaaTest");
                                        String percent = (String) map.get("Percent");
                                        int httpsPercent = Integer.parseInt(percent);
                                        String[] maaDomin = (String[]) map.get("MaaDomain");
                                        String commonConfig = (String) map.get("commonConfig");
                                        // Parse failures in commonConfig are caught here, so the
                                        // host list, percent and status below are still applied;
                                        // fields set before the failure keep their new values, and
                                        // later ones keep their previous values.
                                        try {
                                            JSONObject commonConfigJson = null;
                                            if (!TextUtils.isEmpty(commonConfig))
                                                commonConfigJson = new JSONObject(commonConfig.trim());
                                            else
                                                commonConfigJson = new JSONObject();
                                            String errorKey = "errorRetry";
                                            String maxCountKey = "errorMaxCount";
                                            String connTimeoutKey = "connTimeout";
                                            String readTimeoutKey = "readTimeout";
                                            String hbConnTimeoutKey = "hbConnTimeout";
                                            String hbReadTimeoutKey = "hbReadTimeout";
                                            if (commonConfigJson.has(errorKey)) {
                                                MAAGlobal.errorRetry = commonConfigJson.optBoolean(errorKey, false);
                                            } else {
                                                MAAGlobal.errorRetry = false;
                                            }
                                            // The rule for each timeout: a positive value is kept,
                                            // zero or below becomes 0, and an absent key gives
                                            // 15000. For example, connTimeout -5 gives 0. optInt
                                            // returns 0 for a value that is not a number, which
                                            // also gives 0.
                                            if (commonConfigJson.has(connTimeoutKey)) {
                                                int connTimeout = commonConfigJson.optInt(connTimeoutKey);
                                                MAAGlobal.httpsConnectTimeout = connTimeout > 0 ? connTimeout : 0;
                                            } else {
                                                MAAGlobal.httpsConnectTimeout = 15000;
                                            }
                                            if (commonConfigJson.has(readTimeoutKey)) {
                                                int readTimeout = commonConfigJson.optInt(readTimeoutKey);
                                                MAAGlobal.httpsReadTimeout = readTimeout > 0 ? readTimeout : 0;
                                            } else {
                                                MAAGlobal.httpsReadTimeout = 15000;
                                            }
                                            if (commonConfigJson.has(hbConnTimeoutKey)) {
                                                int hbConnTimeout = commonConfigJson.optInt(hbConnTimeoutKey);
                                                MAAGlobal.httpsCheckConnectTimeout = hbConnTimeout > 0 ? hbConnTimeout : 0;
                                            } else {
                                                MAAGlobal.httpsCheckConnectTimeout = 15000;
                                            }
                                            if (commonConfigJson.has(hbReadTimeoutKey)) {
                                                int hbReadTimeout = commonConfigJson.optInt(hbReadTimeoutKey);
                                                MAAGlobal.httpsCheckReadTimeout = hbReadTimeout > 0 ? hbReadTimeout : 0;
                                            } else {
                                                MAAGlobal.httpsCheckReadTimeout = 15000;
                                            }
                                            // The retry count has a floor of 2: errorMaxCount 5
                                            // gives 5, while 1, 0 or an absent key gives 2.
                                            if (commonConfigJson.has(maxCountKey)) {
                                                int count = commonConfigJson.optInt(maxCountKey, 2);
                                                MAAGlobal.maxRetries = count > 2 ? count : 2;
                                            } else {
                                                MAAGlobal.maxRetries = 2;
                                            }
                                        } catch (Exception e) {
                                            HttpLog.error("HttpOptimizer", "parsing the commonConfig of https failure: " + e.getMessage());
                                        }
                                        HttpLog.debug("HttpOptimizer", "https config result MaaStart:"
                                                + maaStart + " IsAllMaa:" + isAllMaa + " MaaTest:" + maaTest + " TestReqCnt: MaaDomains[]:" + maaDomin);
                                        // IsAllMaa false turns on domain filtering, presumably
                                        // restricting the feature to the hosts in MaaDomain.
                                        MAAGlobal.httpsDomainFilter = !isAllMaa;
                                        // MaaStart false gives CLOSE whatever MaaTest is; MaaStart
                                        // true gives SAMPLE when MaaTest is true, and OPEN
                                        // otherwise.
                                        MAAGlobal.httpsStatus = maaStart ? (maaTest ? MAAGlobal.maa_status.SAMPLE : MAAGlobal.maa_status.OPEN) : MAAGlobal.maa_status.CLOSE;
                                        MAAGlobal.httpsHosts = Arrays.asList(maaDomin);
                                        MAAGlobal.httpsPercent = httpsPercent;
                                        if (maaStart)
                                            HttpOptimizer.startHttpsCheck();
                                    }
                                }
                            }

                            // The same local flag is reused, now gated by httpEnabled, for the
                            // Http section.
                            httpsResult = false;
                            if (httpEnabled) {
                                httpsResult = true;
                            }

                            if (httpsResult && (!object.getJSONArray("Http").isNull(0))) {
                                String content = null;
                                // The literal "Http": is 7 characters long, so the substring
                                // starts just after it and ends before ,"Https":. For
                                // {"Http":[X],"Https":[Y]} the substring is [X]. This needs Http
                                // to come before Https in the raw text; otherwise the index check
                                // fails and run returns without applying the Http section.
                                int indexStart = response.indexOf("\"Http\":");
                                int indexEnd = response.indexOf(",\"Https\":");

                                if ((indexStart != -1) && (indexEnd != -1) && (indexStart + 7 < indexEnd)) {
                                    content = response.substring(7 + indexStart, indexEnd);
                                    // The raw Http text is stored before the fields are parsed, so
                                    // it stays set even if a cast below throws.
                                    HttpOptimizer.snpxConfig = content;
                                    List<Map<String, Object>> mapList = JsonUtils.parseList(object.getString("Http"));
                                    if (mapList.size() > 0) {
                                        Map<String, Object> map = mapList.get(0);
                                        if (map != null) {
                                            boolean maaStartKey = (Boolean) map.get("MaaStart");
                                            boolean isAllMaaKey = (Boolean) map.get("IsAllMaa");
                                            boolean maaTestKey = (Boolean) map.get("MaaTest");
                                            String percent = (String) map.get("Percent");
                                            int httpPercent = Integer.parseInt(percent);
                                            // As in the Https section, a missing or differently
                                            // typed value throws here and ends run through the
                                            // outer catch, before any MAAGlobal Http field is
                                            // changed.
                                            int testReqCnt = (Integer) map.get("TestReqCnt");
                                            String[] maaDomin = (String[]) map.get("MaaDomain");
                                            boolean loggingEnable = (Boolean) map.get("fastFirst");
                                            try {
                                                String commonConfig = (String) map.get("commonConfig");
                                                // An empty or null commonConfig becomes "{}", so
                                                // every key below takes its default: dnsTaskCheck 0,
                                                // heartbeat timeouts 15000 and fix timeouts 5000.
                                                if (TextUtils.isEmpty(commonConfig)) {
                                                    commonConfig = "{}";
                                                }
                                                Map<String, Object> commonConfigMap = JsonUtils.parseMap(commonConfig);
                                                if (commonConfigMap.containsKey("ProxyDnsCheck")) {
                                                    HttpOptimizer.dnsTaskCheck = (Integer) commonConfigMap.get("ProxyDnsCheck");
                                                } else {
                                                    HttpOptimizer.dnsTaskCheck = 0;
                                                }
                                                if (commonConfigMap.containsKey("hbConnTimeout")) {
                                                    int hbConnTimeout = (Integer) commonConfigMap.get("hbConnTimeout");
                                                    MAAGlobal.connectTimeout = hbConnTimeout > 0 ? hbConnTimeout : 0;
                                                } else {
                                                    MAAGlobal.connectTimeout = 15000;
                                                }
                                                if (commonConfigMap.containsKey("hbReadTimeout")) {
                                                    int hbReadTimeout = (Integer) commonConfigMap.get("hbReadTimeout");
                                                    MAAGlobal.readTimeout = hbReadTimeout > 0 ? hbReadTimeout : 0;
                                                } else {
                                                    MAAGlobal.readTimeout = 15000;
                                                }
                                                // The fix timeouts follow the same rule as the
                                                // others, but default to 5000 instead of 15000.
                                                if (commonConfigMap.containsKey("hbFixConnTimeout")) {
                                                    int hbFixConnTimeout = (Integer) commonConfigMap.get("hbFixConnTimeout");
                                                    MAAGlobal.proxyRetryConnectTimeout = hbFixConnTimeout > 0 ? hbFixConnTimeout : 0;
                                                } else {
                                                    MAAGlobal.proxyRetryConnectTimeout = 5000;
                                                }
                                                if (commonConfigMap.containsKey("hbFixReadTimeout")) {
                                                    int hbFixReadTimeout = (Integer) commonConfigMap.get("hbFixReadTimeout");
                                                    MAAGlobal.proxyRetryReadTimeout = hbFixReadTimeout > 0 ? hbFixReadTimeout : 0;
                                                } else {
                                                    MAAGlobal.proxyRetryReadTimeout = 5000;
                                                }
                                            } catch (Exception e) {
                                                // Only dnsTaskCheck is reset on failure; any
                                                // timeouts already set in this try keep their new
                                                // values.
                                                HttpOptimizer.dnsTaskCheck = 0;
                                            }
                                            HttpLog.debug("HttpOptimizer",
                                                    "http config result MaaStart:" + maaStartKey + " IsAllMaa:" + isAllMaaKey + " MaaTest:" + maaTestKey + " percent:" + httpPercent + " proxyDnsCheck:" + HttpOptimizer.dnsTaskCheck);
                                            MAAGlobal.httpDomainFilter = !isAllMaaKey;
                                            MAAGlobal.httpTestRequestCount = testReqCnt;
                                            MAAGlobal.httpStatus = (maaStartKey ? (maaTestKey ? MAAGlobal.maa_status.SAMPLE : MAAGlobal.maa_status.OPEN) : MAAGlobal.maa_status.CLOSE);

                                            MAAGlobal.httpPercent = httpPercent;
                                            // fastFirst true selects command mode 0, and false
                                            // selects mode 1.
                                            if (loggingEnable) {
                                                MAAGlobal.setCommandMode(0);
                                            } else {
                                                MAAGlobal.setCommandMode(1);
                                            }
                                            MAAGlobal.httpProxyHosts = Arrays.asList(maaDomin);

                                            // MaaStart false stops here, with only the fields
                                            // above changed. MaaStart true with the proxy already
                                            // started passes the stored config and the DNS check
                                            // value to HookUtils, then starts the proxy check.
                                            // MaaStart true with the proxy not yet started loads
                                            // the native library instead.
                                            if (!maaStartKey || MAAGlobal.proxyStarted) {
                                                if (maaStartKey && MAAGlobal.proxyStarted) {
                                                    HookUtils.SetSnpxConfig(HttpOptimizer.snpxConfig);
                                                    HookUtils.setDnsTaskCheck(HttpOptimizer.dnsTaskCheck);
                                                    HttpOptimizer.startProxyCheck();
                                                }
                                                return;
                                            }
                                            HttpOptimizer.loadNativeLibrary(ProxyCheckService.this.context);
                                            return;
                                        }
                                    }
                                }
                                return;
                            }
                            return;
                        }
                    } else {
                        HttpLog.debug("HttpOptimizer", "getMAAConfig errorCode =" + statusCode);
                    }
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                HttpLog.debug("HttpOptimizer", "localThrowable:" + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

        }
    }
}
