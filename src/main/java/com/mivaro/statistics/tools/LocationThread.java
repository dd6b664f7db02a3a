/*
 * Runs once as a named thread and takes its URLs, optional IP value and handler from the
 * RegionNameNormalizer it is given. Both lookups go through query, which returns null on any
 * failure, so null decides both the fallback and which message is sent. The server override in
 * withServerSetting applies to both URLs.
 */
package com.mivaro.statistics.tools;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.statistics.ServerConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 按 IP 查询所在省市：先问 IP 服务，失败再用公共的 IP 查询；结果规范化后交给 StatisticsService 的 handler
 * （成功 6："省&市&来源"，失败 7："-1"）。
 */
final class LocationThread extends Thread {

    /** 来源：IP 服务 */
    static final String FROM_IP_SERVICE = "1";
    /** 来源：公共 IP 查询 */
    static final String FROM_IP_LOOKUP = "2";
    /** 查询失败 */
    static final String FAILED = "-1";

    private final RegionNameNormalizer helper;

    LocationThread(RegionNameNormalizer helper) {
        this.helper = helper;
        setName("LocationThread");
    }

    @Override
    public void run() {
        String ipServiceUrl = helper.ipServiceUrl;
        if (!TextUtils.isEmpty(helper.serviceValue)) {
            ipServiceUrl = ipServiceUrl + "?ip=" + helper.serviceValue;
        }
        String location = query(ipServiceUrl, FROM_IP_SERVICE);
        if (location == null) {
            location = query(helper.ipLookupUrl, FROM_IP_LOOKUP);
        }
        // With no handler the result is dropped, after both network calls have already run.
        if (helper.handler == null) {
            return;
        }
        if (location == null) {
            helper.handler.sendMessage(Message.obtain(helper.handler, 7, FAILED));
        } else {
            helper.handler.sendMessage(Message.obtain(helper.handler, 6, location));
        }
    }

    /**
     * @return "省&市&来源"，查询失败或无省市时为 null
     */
    private static String query(String fixedUrl, String source) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(withServerSetting(fixedUrl)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 counts as a failure and leads to the fallback lookup.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads 1024-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The stream is closed only on the success path; the disconnect in finally releases
            // the connection in every case.
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            String province = RegionNameNormalizer.normalizeProvince(json.optString("province"));
            String city = RegionNameNormalizer.normalizeCity(json.optString("city"));
            // A single missing name is accepted: province "P" with an empty city from the IP
            // service gives "P&&1".
            if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
                return null;
            }
            return province + "&" + city + "&" + source;
        } catch (Exception e) {
            StatisticsLog.logError("GET_LOCATION " + fixedUrl + " failure, " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 设置了 goldcloud.server 时改用该服务端，路径与参数不变
     */
    private static String withServerSetting(String fixedUrl) throws java.net.MalformedURLException {
        String server = ServerConfig.server();
        if (server == null) {
            return fixedUrl;
        }
        URL url = new URL(fixedUrl);
        return server + url.getFile();
    }
}
