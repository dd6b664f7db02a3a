/*
 * Builds and sends signed requests to the mall API over one shared OkHttpClient. executeAction
 * turns an action's greetings into sorted text parameters, picks the router or direct address, and
 * signs the parameters. It then sends them as a form or a query string. uploadFile does the same
 * for a multipart upload. Both go through execute, which maps network failures and non-2xx
 * statuses to GCIOException codes and returns the body fully buffered.
 */
package com.mivaro.goldcloud.http;

import com.google.gson.Gson;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCRequestBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 商城接口的 HTTP 请求
 * <p>
 * 地址：getTo() 为完整地址的请求直接发往该地址；开放接口（isOpenApi()）发往 基础地址/router/rest，
 * 参数 method 为接口名（getTo()），v 为版本（getUrlVersion()）。
 * 参数：请求参数对象的 buildParams()（字符串、数字为文本，列表、对象为 JSON），再加 appKey、timestamp、
 * 登录后的 token 和 userId，以及签名 sign：appSecret + 按名称排序的 名称1值1名称2值2… + appSecret 的
 * 小写十六进制 MD5。isPost() 为表单 POST，否则为查询串 GET；上传文件为 multipart POST，每个文件一部分，名为 file。
 */
public class OkHttpHelper {

    private static final String TAG = OkHttpHelper.class.getSimpleName();

    /**
     * 开放接口的路径
     */
    public static final String ROUTER_PATH = "/router/rest";
    /**
     * 上传请求中文件路径列表的参数名（GCUploadFileGreeting 的字段）
     */
    private static final String FILE_PATHS = "filePaths";
    /**
     * 上传文件的部分名
     */
    private static final String FILE_PART = "file";

    /**
     * Every uploaded file is sent as generic binary, whatever its extension.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private static final Gson gson = new Gson();

    /**
     * Created lazily under the synchronized getInstance, so all requests share one client and its
     * connection pool.
     */
    private static OkHttpHelper instance;

    private final OkHttpClient client;

    private OkHttpHelper() {
        // Connect timeout is 15 s and read/write timeouts are 30 s; a timeout surfaces as an
        // IOException, which execute reports as NET_ERROR.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpHelper getInstance() {
        if (instance == null) {
            instance = new OkHttpHelper();
        }
        return instance;
    }

    /**
     * GET 请求一个地址（不加签名参数），返回响应，由调用方读取并关闭响应体
     */
    public Response get(String url) throws IOException {
        // This path bypasses execute, so there is no status check and no GCIOException mapping;
        // the caller must close the Response.
        return client.newCall(new Request.Builder().url(url).get().build()).execute();
    }

    /**
     * 执行一个请求，返回响应体（已读入内存）
     */
    public static InputStream executeAction(BaseAction<?, ?> action) throws IOException {
        // A TreeMap keeps the parameters sorted by name, so the form or query order matches the
        // order used for signing.
        Map<String, String> params = new TreeMap<String, String>();
        putAll(params, action.getGreetings());
        String url;
        if (action.isOpenApi()) {
            url = ApiUrls.getBaseUrl() + ROUTER_PATH;
            // method and v are put after the greetings, so they replace any greeting fields with
            // the same names.
            params.put("method", action.getTo());
            params.put("v", action.getUrlVersion());
        } else {
            url = action.getTo();
        }
        // Signing must come after every parameter is added, because the signature covers all of
        // them.
        sign(params);

        Request.Builder builder = new Request.Builder();
        if (action.isPost()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            builder.url(url).post(form.build());
        } else {
            // HttpUrl.parse returns null for a malformed address, and that case is reported as
            // QUERY_ERROR before anything is sent.
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new GCIOException(GCIOException.QUERY_ERROR);
            }
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(urlBuilder.build()).get();
        }
        // For a non-open-API action there is no method parameter, so the log shows "null" there.
        Logger.logDebugWithTag(TAG, (action.isPost() ? "POST " : "GET ") + url + " " + params.get("method"));
        return getInstance().execute(builder.build());
    }

    /**
     * 上传文件：multipart POST，参数为各部分，params 中 filePaths 列出的每个文件为一个名为 file 的部分
     */
    public static InputStream uploadFile(String url, Map<String, Object> params) throws IOException {
        List<String> filePaths = new ArrayList<String>();
        Map<String, String> textParams = new TreeMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // filePaths is treated as files only when it is a Collection; any other value
                // under that name is sent as an ordinary text part. Null entries are skipped.
                if (FILE_PATHS.equals(entry.getKey()) && entry.getValue() instanceof Collection) {
                    for (Object path : (Collection<?>) entry.getValue()) {
                        if (path != null) {
                            filePaths.add(String.valueOf(path));
                        }
                    }
                } else if (entry.getValue() != null) {
                    textParams.put(entry.getKey(), toText(entry.getValue()));
                }
            }
        }
        // The signature covers only the text parts, not the file contents.
        sign(textParams);

        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : textParams.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (String path : filePaths) {
            File file = new File(path);
            // Each part takes the file's own name as its filename; a missing file fails while the
            // body is written during the call, and that failure is reported as NET_ERROR.
            body.addFormDataPart(FILE_PART, file.getName(), RequestBody.create(FILE_TYPE, file));
        }
        Logger.logDebugWithTag(TAG, "UPLOAD " + url + " " + filePaths.size() + " file(s)");
        return getInstance().execute(new Request.Builder().url(url).post(body.build()).build());
    }

    private InputStream execute(Request request) throws IOException {
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            // Any transport failure, such as no connection or a timeout, becomes NET_ERROR, with
            // the cause kept.
            throw new GCIOException(GCIOException.NET_ERROR, e);
        }
        try {
            // Any status outside 200–299 is logged and reported as SERVER_ERROR, without reading
            // the body.
            if (!response.isSuccessful()) {
                Logger.logErrorWithTag(TAG, "HTTP " + response.code() + " " + request.url());
                throw new GCIOException(GCIOException.SERVER_ERROR);
            }
            // The whole body is read into memory so the connection can be released here; the
            // returned stream no longer depends on the response.
            return new ByteArrayInputStream(response.body().bytes());
        } finally {
            // Runs on both the success and the error path, so the body is always closed.
            response.body().close();
        }
    }

    private static void putAll(Map<String, String> params, Map<String, Object> values) {
        if (values == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() != null) {
                // Null values are dropped entirely rather than sent as empty strings.
                params.put(entry.getKey(), toText(entry.getValue()));
            }
        }
    }

    /**
     * 字符串、数字、布尔值为文本，列表、对象为 JSON
     */
    private static String toText(Object value) {
        // For example, 5 becomes "5", true becomes "true", an enum constant becomes its name(),
        // and a list of 1 and 2 becomes the JSON "[1,2]".
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character) {
            return String.valueOf(value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return gson.toJson(value);
    }

    /**
     * 加上 appKey、timestamp、token、userId 和签名 sign
     */
    private static void sign(Map<String, String> params) {
        GCRequestBean requestBean = GCEngine.getInstance().getRequestData();
        String appKey = GCEngine.getInstance().getAppKey();
        String appSecret = GCEngine.getInstance().getAppSecret();
        // appKey is added only when it is non-blank, and token and userId only when a request bean
        // exists and they are non-blank; the timestamp is always added.
        if (StringUtils.isNotBlank(appKey)) {
            params.put("appKey", appKey);
        }
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        if (requestBean != null) {
            if (StringUtils.isNotBlank(requestBean.getToken())) {
                params.put("token", requestBean.getToken());
            }
            if (StringUtils.isNotBlank(requestBean.getUserId())) {
                params.put("userId", requestBean.getUserId());
            }
        }
        // Any caller-supplied sign is discarded so that only the computed value is sent.
        params.remove("sign");
        // A null secret is treated as empty, so signing still succeeds.
        params.put("sign", makeSign(params, appSecret == null ? "" : appSecret));
    }

    /**
     * appSecret + 按名称排序的 名称值… + appSecret 的小写十六进制 MD5
     */
    static String makeSign(Map<String, String> params, String appSecret) {
        // For example, with params b=2 and a=1 and secret S, the text is "S" + "a1" + "b2" + "S" =
        // "Sa1b2S", and its MD5 is the sign.
        StringBuilder text = new StringBuilder(appSecret);
        // The map is copied into a TreeMap so the name order holds even when a caller passes an
        // unsorted map.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                text.append(entry.getKey()).append(entry.getValue());
            }
        }
        text.append(appSecret);
        return md5(text.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a signed byte into 0–255, so -1 prints as "ff"; %02x
                // pads small values such as 5 to "05", giving 32 characters for 16 bytes.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are both required on every Java platform, so these cases are wrapped
            // as unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
