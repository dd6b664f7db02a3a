/*
 * Sends monitoring reports as HTTP POSTs to a server chosen by report type and channel. Each form
 * upload method builds its endpoint with buildUrl and signs its main payload as the MD5 of that
 * payload followed by the static salt. It then passes a list of form fields to post. uploadLogFile
 * instead sends a multipart file through postFile. The salt is read from an app asset by loadSalt
 * when getInstance creates or revisits the singleton, and all static uploads read that shared
 * value. Each request builds and shuts down its own HttpClient.
 */
package com.mivaro.statistics.upload;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.mivaro.statistics.ServerConfig;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.StatisticsUtil;
import com.mivaro.statistics.tools.StringDecoder;
import com.mivaro.statistics.tools.StatisticsLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.DeflaterInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

public final class ReportUploader {
	/**
	 * Maps each report kind to the path that buildUrl appends to the host; LOG is routed to the
	 * log hosts and every other constant to the APM hosts.
	 */
	enum LogType {
		SAMPLE("/httpSampling.gif"), // 采样
		PERF("/perfSDK.gif"), // 性能数据
		CRASH("/crashSDK.gif"), // 崩溃
		CUSTOM("/customSDK.gif"), // 自定义
		DNSHIJACK("/dnsHijacking.gif"), // 域名劫持
		WEBVIEW("/webviewSDK.gif"), // webview
		JSERROR("/jsErrorSDK.gif"), // jserror
		CODEPERF("/codePerfSDK.gif"),//codeperf
        SOCKET("/socketPerfSDK.gif"),// socket 接口
		ANR("/anrSDK.gif"), // anr
		SLOWPERF("/slowPerfSDK.gif"), // 方法耗时
		ADR("/adrSDK.gif"),
		ACS("/acsSDK.gif"),
		FST("/fstSDK.gif"),
		LOG("/uploadFiles.gif"),//上传log日志
		ALLHTTPERROR("/httpErrorSDK.gif"), // http错误
		AJAXERROR("/ajaxErrorSDK.gif"), // ajax 接口
		BUSINESSERROR("/businessErrorSDK.gif"); // 自定义业务监控接口

		private String path;
		LogType(String path) {
			this.path = path;
		}

		public final String getPath() {
			return path;
		}
	}

	/**
	 * These public, mutable hosts are read by buildUrl on every call, so reassigning one changes
	 * the target of all later uploads for the matching channel.
	 */
	public static String ctlogHost = "ctlog.example";
	public static String apmHost = "apm.example";
	public static String apmPreHost = "apmpre.example";
	public static String logsitHost = "logsit.example";
	/**
	 * Shared by every upload method as the suffix of the signed string; it is replaced only by a
	 * successful loadSalt, so signatures depend on getInstance having run with a Context first.
	 */
	private static String salt = "";
	/**
	 * Created lazily by getInstance and never cleared.
	 */
	private static ReportUploader instance;

	// 获取接口地址
	private static String buildUrl(LogType type, String channel) {
		// The scheme is read from the settings switch at call time, so toggling it takes effect on
		// the next upload without rebuilding anything.
		boolean isHttps = StatisticsService.getInstance().getSettings()
				.isHttpsSwitch();
		String httpUrl = isHttps ? "https://" : "http://";
		String host = apmHost;

		// Channel "0" picks the pre-release host and "1" the production host. Any other value,
		// including null, leaves host at apmHost for every type. For example, uploadLogFile with
		// channel "2" posts to apmHost plus the log-file path.
		switch (type) {
		case LOG:
			if ("0".equals(channel)) {// 预发环境
				host = logsitHost;
			} else if ("1".equals(channel)) {// 线上环境
				host = ctlogHost;
			}
			break;
		case SAMPLE:
		case PERF:
		case CRASH:
		case CUSTOM:
		case DNSHIJACK:
		case WEBVIEW:
		case JSERROR:
		case CODEPERF:
		case SOCKET:
		case ANR:
		case SLOWPERF:
		case ADR:
		case ACS:
		case FST:
		case ALLHTTPERROR:
		case AJAXERROR:
		case BUSINESSERROR:
			if ("0".equals(channel)) {// 预发环境
				host = apmPreHost;
			} else if ("1".equals(channel)) {// 线上环境
				host = apmHost;
			}
			break;
		}

		httpUrl += host + type.getPath();
		// When ServerConfig.server() returns non-null, that value replaces both scheme and host,
		// so the https switch and the channel choice above are ignored and only the type path is
		// kept.
		String server = ServerConfig.server();
		if (server != null) {// 设置了 goldcloud.server 时改用该服务端
			httpUrl = server + type.getPath();
		}
		return httpUrl;
	}

	// 获取MD5的合法签名
	public static String md5(String s) {
		// Hashes the UTF-8 bytes of s and renders the 16-byte digest as 32 lowercase hex
		// characters.
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes("UTF-8"));
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
			for (byte aMessageDigest : messageDigest) {
				// Integer.toHexString drops leading zeros, so the byte 0x0A alone would give "a";
				// the padding turns it into "0a" and keeps every byte at exactly two characters.
				if ((aMessageDigest & 0xFF) < 0x10) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(aMessageDigest & 0xFF));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
		}
		// Reached only when MD5 or UTF-8 is unavailable; callers then place null into their sign
		// field.
		return null;
	}

	/**
	 * Used only by post. onResponse receives any response that arrives, whether 200 or not.
	 * onFinished is called on an aborted request and on an encoding, protocol or I/O failure, but
	 * not on a parse failure. An IOException thrown by onResponse itself lands in post's I/O
	 * catch, so onFinished follows it.
	 */
	public interface UploadCallback {
		void onResponse(HttpResponse httpResponse) throws IOException;

		void onFinished();
	}

	/**
	 * Private, so instances come only from getInstance; the salt is read immediately.
	 */
	private ReportUploader(Context aContext) {
		loadSalt(aContext);
	}

	/**
	 * Returns the single shared instance. If the salt is still empty after the constructor's
	 * attempt, for instance because the asset could not be opened, loadSalt runs again here. The
	 * first call can therefore try twice, and each later call retries until a read succeeds. A
	 * Context passed on later calls is used only for those retries.
	 */
	public static ReportUploader getInstance(Context aContext) {
		if (instance == null) {
			instance = new ReportUploader(aContext);
		}

		if (TextUtils.isEmpty(salt)) {
			loadSalt(aContext);
		}
		return instance;
	}

	/**
	 * Uploads one file as the multipart part "logFile" to the LOG endpoint. No sign field is sent;
	 * postFile adds app-key and upload-time headers instead. Exceptions thrown while building the
	 * part or posting are logged and yield false.
	 */
	public static boolean uploadLogFile(String logSysdata, File file,
                                        String channel) {
		boolean isSuccess = false;

		String httpUrl = buildUrl(LogType.LOG, channel);
		md5(logSysdata + salt);// 返回的签名,未做解析处理

		StatisticsLog.info("---logFile---sysdata=" + logSysdata);
		StatisticsLog.info("---logFile---path=" + file.getAbsolutePath());

		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		try {
			FileBody crashFile = new FileBody(file);
			entity.addPart("logFile", crashFile);

			isSuccess = postFile("logFile", httpUrl, entity);
		} catch (Exception e) {
			StatisticsLog.logStackTrace(e);
		}
		return isSuccess;
	}

	// 上传文件,binary类型,暂无回调
	private static boolean postFile(String tag, String httpUrl,
			MultipartEntity aEntityRequest) {
		// Client setup matches post, except that the read timeout here is 20 seconds where post
		// uses 10.
		HttpClient httpClient = null;
		HttpResponse httpResponse;
		boolean bSuccess = false;

		StatisticsLog.info("---" + tag + "---httpUrl = " + httpUrl);
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			int timeoutConnection = 10 * 1000;
			HttpConnectionParams.setConnectionTimeout(httpParams,
					timeoutConnection);
			int timeoutSocket = 20 * 1000;
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

			HttpClientParams.setRedirecting(httpParams, true);
			// An https URL gets a client with an explicit scheme registry for ports 80 and 443
			// behind a thread-safe connection manager; plain http uses the default client
			// configuration.
			if (URLUtil.isHttpsUrl(httpUrl)) {
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https",
						SSLSocketFactory.getSocketFactory(), 443));

				ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
						httpParams, schemeRegistry);

				httpClient = new DefaultHttpClient(cm, httpParams);
			} else {
				httpClient = new DefaultHttpClient(httpParams);
			}

			HttpPost httpPost = new HttpPost(httpUrl);
			httpPost.setEntity(aEntityRequest);

			// 添加headers：AppKey与上传时间
			httpPost.setHeader("snctAppKey", StatisticsService.getInstance()
					.getDeviceInfo().getAppKey());
			httpPost.setHeader("snctUploadTime",
					StatisticsUtil.currentTimeText());

			StatisticsLog.debugLog("postLogFile, 上传参数:"
					+ Arrays.toString(httpPost.getAllHeaders()));

			// Blocks the calling thread until the response arrives or a timeout or I/O error ends
			// the call.
			httpResponse = httpClient.execute(httpPost);
			if (httpPost.isAborted()) {
				return false;
			}

			// Only status 200 counts as success. Any other code, including other 2xx codes, has
			// its body logged and leaves the result false.
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				String sReponse = EntityUtils.toString(httpResponse.getEntity());
				StatisticsLog
						.info("---" + tag + "---StatusCode() != 200--"
								+ sReponse);
			} else {
				bSuccess = true;
				StatisticsLog.info("---" + tag + "---StatusCode() = 200");
				bSuccess = true;
			}
			// Draining the entity releases the connection before the shutdown in finally.
			if (httpResponse != null && httpResponse.getEntity() != null) {
				httpResponse.getEntity().consumeContent();
				httpResponse = null;
			}
		} catch (UnsupportedEncodingException e) {
			StatisticsLog.logErrorWithStackTrace(
					"UnsupportedEncodingException:", e);
		} catch (ClientProtocolException e) {
			StatisticsLog.logErrorWithStackTrace("ClientProtocolException", e);
		} catch (ParseException e) {
			StatisticsLog.logErrorWithStackTrace("ParseException", e);
		} catch (IOException e) {
			StatisticsLog.logStackTrace(e);
		} finally {
			// Because shutdown sits in finally, it also runs after the early return on abort; any
			// error during shutdown is ignored.
			try {
				if (httpClient != null
						&& httpClient.getConnectionManager() != null) {
					httpClient.getConnectionManager().shutdown();
				}
			} catch (Exception e1) {
			}
		}
		return bSuccess;
	}

	// 错误收集
	public static boolean uploadCrash(String sysdata, String crashdata,
			String channel) {
		String httpUrl = buildUrl(LogType.CRASH, channel);

		// Only crashdata is covered by the signature; sys_data is sent unsigned, as in every form
		// upload here except uploadSampling.
		String sign = md5(crashdata + salt);

		StatisticsLog.info("---Crash---sysdata=" + sysdata);
		StatisticsLog.info("---Crash---crashdata=" + crashdata);

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("sys_data", sysdata));
		nvps.add(new BasicNameValuePair("crash_data", crashdata));
		nvps.add(new BasicNameValuePair("sign", sign));// 返回的签名,未做解析处理

		return post("Crash", httpUrl, nvps, null);
	}

	// 性能监控相关
	public static boolean uploadMonitor(String sysdata, String rundata,
			String httpdata, String perfdata, String timedata, String channel) {
		String httpUrl = buildUrl(LogType.PERF, channel);

		// sign stays "" when all four payloads are empty or null.
		String sign = "";
		// The signature covers only the first non-empty field, checked in the order run, http,
		// perf, time. For rundata "" and httpdata "h", the sign is md5("h" + salt), and perf_data
		// and time_data are sent unsigned.
		if (!TextUtils.isEmpty(rundata)) {
			sign = md5(rundata + salt);// 返回的签名,未做解析处理
		} else if (!TextUtils.isEmpty(httpdata)) {
			sign = md5(httpdata + salt);// 返回的签名,未做解析处理
		} else if (!TextUtils.isEmpty(perfdata)) {
			sign = md5(perfdata + salt);// 返回的签名,未做解析处理
		} else if (!TextUtils.isEmpty(timedata)) {
			sign = md5(timedata + salt);// 返回的签名,未做解析处理
		}

		StatisticsLog.info("---Monitor---sysdata=" + sysdata);
		StatisticsLog.info("---Monitor---rundata=" + rundata);
		StatisticsLog.info("---Monitor---httpdata=" + httpdata);
		StatisticsLog.info("---Monitor---perfdata=" + perfdata);
		StatisticsLog.info("---Monitor---timedata=" + timedata);

		// This skip test uses equals on "", while the signature choice uses TextUtils.isEmpty.
		// Four empty strings therefore return true without a request. If any field is null,
		// however, the request is still sent, with a sign of "" when no field is non-empty.
		if ("".equals(rundata) && "".equals(httpdata) && "".equals(perfdata)
				&& "".equals(timedata)) {
			StatisticsLog.info("---Monitor---发送数据为空直接返回");
		} else {
			List<NameValuePair> nvps = new ArrayList<>();
			nvps.add(new BasicNameValuePair("sys_data", sysdata));
			nvps.add(new BasicNameValuePair("run_data", rundata));
			nvps.add(new BasicNameValuePair("http_data", httpdata));
			nvps.add(new BasicNameValuePair("perf_data", perfdata));
			nvps.add(new BasicNameValuePair("time_data", timedata));
			nvps.add(new BasicNameValuePair("sign", sign));

			return post("Monitor", httpUrl, nvps, null);
		}
		return true;
	}

	/**
	 * Posts the fields and returns true only on HTTP 200. Payloads whose list text is 500 bytes or
	 * more are URL-encoded, deflated and streamed; smaller ones are sent as a plain UTF-8 form
	 * body. The optional callback is notified as described on UploadCallback.
	 */
	private static boolean post(String tag, String httpUrl,
			List<NameValuePair> nvps, UploadCallback uploadCallback) {
		DefaultHttpClient httpClient = null;
		HttpResponse httpResponse;
		boolean bSuccess = false;
		DeflaterInputStream deflaterInputStream = null;
		Deflater gzipDeflater = null;
		StatisticsLog.info("---" + tag + "---httpUrl = " + httpUrl);
		// Connect and read timeouts are both 10 seconds.
		BasicHttpParams httpParams = new BasicHttpParams();
		int timeoutConnection = 10 * 1000;
		HttpConnectionParams.setConnectionTimeout(httpParams,
				timeoutConnection);
		int timeoutSocket = 10 * 1000;
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

		HttpClientParams.setRedirecting(httpParams, true);

		if (URLUtil.isHttpsUrl(httpUrl)) {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					SSLSocketFactory.getSocketFactory(), 443));

			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
					httpParams, schemeRegistry);
			httpClient = new DefaultHttpClient(cm, httpParams);
		} else {
			httpClient = new DefaultHttpClient(httpParams);
		}

		try {
			HttpPost httpPost = new HttpPost(httpUrl);
			// The threshold measures nvps.toString() in the platform charset, not the encoded form
			// body. A list whose text is 499 bytes is therefore sent uncompressed even if its
			// encoded form is longer.
			if (nvps.toString().getBytes().length >= 500) {
				String encode = URLEncodedUtils.format(nvps, HTTP.UTF_8);
				InputStream inputStream = new ByteArrayInputStream(encode
						.getBytes());
				// For a ByteArrayInputStream, available() is the full unread length, so this is
				// the uncompressed URL-encoded size that goes into the OrigLength header.
				int length = inputStream.available();
				// GZip压缩时使用DeflaterInputStream
				gzipDeflater = new Deflater(6);
				// The Deflater, created at level 6, compresses lazily while the request body is
				// written. Because the compressed size is unknown in advance, the entity length is
				// -1 and the body is sent chunked.
				deflaterInputStream = new DeflaterInputStream(
						inputStream, gzipDeflater);
				// 使用InputStreamEntity，它会自动读并关闭流
				InputStreamEntity reqEntity = new InputStreamEntity(
						deflaterInputStream, -1);
				reqEntity.setContentType("application/octet-stream");

				httpPost.setEntity(reqEntity);
				// These custom headers mark the body as compressed and carry its original length
				// alongside the octet-stream content type.
				httpPost.setHeader("ctmam-Encoding", "gzip");
				httpPost.setHeader("ctmam-OrigLength", String.valueOf(length));
			} else {
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			}

			httpResponse = httpClient.execute(httpPost);
			// On abort, the callback gets onFinished but no response, and the method returns
			// false.
			if (httpPost.isAborted()) {
				if (uploadCallback != null) {
					IOException ex = new IOException("request Aborted");
					uploadCallback.onFinished();
				}
				return false;
			}

			// For a non-200 status the body is read here into the log, so a callback's onResponse
			// then receives a response whose content has already been read.
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				String sReponse = EntityUtils.toString(httpResponse.getEntity());
				StatisticsLog
						.info("---" + tag + "---StatusCode() != 200--"
								+ sReponse);
			} else {
				bSuccess = true;
				StatisticsLog.info("---" + tag + "---StatusCode() = 200");
				bSuccess = true;
			}

			// onResponse runs for both 200 and non-200 responses, before the entity is drained
			// below.
			if (uploadCallback != null) {
				uploadCallback.onResponse(httpResponse);
			}

			if (httpResponse != null && httpResponse.getEntity() != null) {
				httpResponse.getEntity().consumeContent();
				httpResponse = null;

			}

		} catch (UnsupportedEncodingException e) {
			// Encoding, protocol and I/O failures all end in onFinished with a false result; a
			// ParseException ends with false and no callback.
			if (uploadCallback != null) {
				uploadCallback.onFinished();
			}
		} catch (ClientProtocolException e) {
			if (uploadCallback != null) {
				uploadCallback.onFinished();
			}
		} catch (ParseException e) {
			// 解析异常不回调
		} catch (IOException e) {
			if (uploadCallback != null) {
				uploadCallback.onFinished();
			}
		} finally {
			// Each call owns its client, so shutting down its connection manager here closes that
			// call's connections on every outcome and nothing is reused between uploads.
			if (httpClient != null
					&& httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
			// end frees the Deflater's native memory. It runs only after execute has returned, by
			// which point the deflating stream has been consumed.
			if (gzipDeflater != null) {
				gzipDeflater.end();
				gzipDeflater = null;
			}
		}
		return bSuccess;
	}

	/**
	 * Reads the whole asset one byte at a time into a buffer that starts at 50 bytes and grows as
	 * needed. The bytes are decoded as UTF-8 and passed through StringDecoder.decode to set the
	 * shared salt. Returns true only when all of that completes; on any exception the salt keeps
	 * its previous value and false is returned.
	 */
	private static boolean loadSalt(Context aContext) {
		InputStream assetPKIStream = null;
		try {

			assetPKIStream = aContext.getAssets().open("statisticsalt.awb");

			ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(50);
			int current;
			while ((current = assetPKIStream.read()) != -1) {
				byteArrayBuffer.append((byte) current);
			}

			String strOrg = EncodingUtils.getString(
					byteArrayBuffer.toByteArray(), "UTF-8");
			salt = StringDecoder.decode(strOrg);
			StatisticsLog.verbose("取盐成功");
			return true;
		} catch (Resources.NotFoundException e) {
			StatisticsLog.logErrorWithStackTrace("取盐:NotFoundException", e);
		} catch (Exception e) {
			StatisticsLog.logErrorWithStackTrace("取盐:Exception", e);
		} finally {
			try {
				// The stream is closed on every path, and errors from close are ignored.
				if (assetPKIStream != null) {
					assetPKIStream.close();
				}
			} catch (IOException e) {
			}
		}
		return false;
	}

	// 通知SDK返回的数据
	public final boolean uploadSampling(String sysdata, String channel) {

		// Unlike the other form uploads, the signature here covers sys_data itself. The method is
		// an instance method and passes a SettingResponseHandler built around this instance, so
		// the response and any failure reach that handler.
		String httpUrl = buildUrl(LogType.SAMPLE, channel);

		String sign = md5(sysdata + salt);// 返回的签名,未做解析处理

		StatisticsLog.info("sys_data=" + sysdata);

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("sys_data", sysdata));
		nvps.add(new BasicNameValuePair("sign", sign));
		StatisticsLog.debugLog("设置初始化参数：sys_data=" + sysdata
				+ "&sign=" + sign);
		return post("Sampling", httpUrl, nvps, new SettingResponseHandler(
				this));
	}

	// 域名劫持
	public static boolean uploadDnsHijack(final String sysData,
			final String dnsData, String channel) {
		final String dnsHijack = "DnsHijack";
		String httpUrl = buildUrl(LogType.DNSHIJACK, channel);

		// The signature covers dnsData only.
		String sign = md5(dnsData + salt);

		StatisticsLog.info("---" + dnsHijack + "---sysdata=" + sysData);
		StatisticsLog.info("---" + dnsHijack + "---dnsdata=" + dnsData);

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("sys_data", sysData));
		nvps.add(new BasicNameValuePair("dns_data", dnsData));
		nvps.add(new BasicNameValuePair("sign", sign));// 返回的签名,未做解析处理

		return post(dnsHijack, httpUrl, nvps, null);
	}

	// socket 数据
	public static boolean uploadSocket(String sysdata, String socketBasicData,
			String socketRwData, String socketExceptionData, String socketTimeData, String channel) {
		String socketSDK = "Socket";
		String httpUrl = buildUrl(LogType.SOCKET, channel);

		// The signature priority is basic, exception, rw, time, which differs from the order in
		// which the fields are added below. sign stays "" when all four are empty or null.
		String sign = "";
		if (!TextUtils.isEmpty(socketBasicData)) {
			sign = md5(socketBasicData + salt);// 返回的签名,未做解析处理
		} else if (!TextUtils.isEmpty(socketExceptionData)) {
			sign = md5(socketExceptionData + salt);// 返回的签名,未做解析处理
		} else if (!TextUtils.isEmpty(socketRwData)) {
			sign = md5(socketRwData + salt);// 返回的签名,未做解析处理
		}else if (!TextUtils.isEmpty(socketTimeData)) {
			sign = md5(socketTimeData + salt);// 返回的签名,未做解析处理
		}

		StatisticsLog.info("---" + socketSDK + "---sysdata=" + sysdata);
		StatisticsLog.info("---" + socketSDK + "---socketBasicData="
				+ socketBasicData);
		StatisticsLog.info("---" + socketSDK + "---socketRwData="
				+ socketRwData);
		StatisticsLog.info("---" + socketSDK + "---socketExceptionData="
				+ socketExceptionData);
		StatisticsLog.info("---" + socketSDK + "---socketTimeData=" + socketTimeData);

		// As in uploadMonitor, only four exact empty strings skip the request and return true;
		// null fields still cause a post.
		if ("".equals(socketBasicData) && "".equals(socketRwData)
				&& "".equals(socketExceptionData) && "".equals(socketTimeData)) {
			StatisticsLog.info("---" + socketSDK + "---发送数据为空直接返回");
		} else {
			List<NameValuePair> nvps = new ArrayList<>();
			nvps.add(new BasicNameValuePair("sys_data", sysdata));
			nvps.add(new BasicNameValuePair("s_basic_data", socketBasicData));
			nvps.add(new BasicNameValuePair("s_rw_data", socketRwData));
			nvps.add(new BasicNameValuePair("s_exception_data",
					socketExceptionData));
			// socketTimeData is sent under the s_total_data key.
			nvps.add(new BasicNameValuePair("s_total_data", socketTimeData));
			nvps.add(new BasicNameValuePair("sign", sign));// 返回的签名,未做解析处理

			StatisticsLog.info("---socketSDK.gif---");
			return post(socketSDK, httpUrl, nvps, null);
		}
		return true;

	}

	// 自定义
	public static boolean uploadCustom(String sysdata, String customdata,
			String channel) {
		// Follows the single-payload pattern: endpoint from buildUrl, sign over the payload plus
		// salt, then sys_data, payload and sign posted without a callback.
		String customSDK = "Custom";
		String httpUrl = buildUrl(LogType.CUSTOM, channel);

		String sign = md5(customdata + salt);// 返回的签名,未做解析处理

		StatisticsLog.info("---" + customSDK + "---sysdata=" + sysdata);
		StatisticsLog.info("---" + customSDK + "---customdata=" + customdata);

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("sys_data", sysdata));
		nvps.add(new BasicNameValuePair("custom_data", customdata));
		nvps.add(new BasicNameValuePair("sign", sign));
		return post(customSDK, httpUrl, nvps, null);

	}

	// 自定义业务监控
	public static boolean uploadBusinessError(String sysdata,
			String businessData, String channel) {
		// The local string only labels log lines; the server receives the payload under
		// businessError_data.
		String businessSDK = "Business";
		String httpUrl = buildUrl(LogType.BUSINESSERROR, channel);

		String sign = md5(businessData + salt);// 返回的签名,未做解析处理

		StatisticsLog.info("---" + businessSDK + "---sysdata=" + sysdata);
		StatisticsLog.info("---" + businessSDK + "---businessData="
				+ businessData);

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("sys_data", sysdata));
		nvps.add(new BasicNameValuePair("businessError_data", businessData));
		nvps.add(new BasicNameValuePair("sign", sign));
		return post(businessSDK, httpUrl, nvps, null);

	}

	public static boolean uploadWebView(String sysdata, String webviewdata,
			String channel) {
		// The local string only labels log lines and names no request field.
		String WEBVIEW = "WebView";
		String httpUrl = buildUrl(LogType.WEBVIEW, channel);

		String sign = md5(webviewdata + salt);// 返回的签名,未做解析处理

		StatisticsLog.info("---" + WEBVIEW + "---sysdata=" + sysdata);
		StatisticsLog.info("---" + WEBVIEW + "---webViewdata=" + webviewdata);

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("sys_data", sysdata));
		nvps.add(new BasicNameValuePair("wv_webview_data", webviewdata));
		nvps.add(new BasicNameValuePair("sign", sign));

		return post(WEBVIEW, httpUrl, nvps, null);
	}

	public static boolean uploadJsError(String sysdata, String jsError,
			String channel) {
		// Used only as the log tag; the payload is sent under wv_jserror_data.
		String JSERROR = "jsError";
		String httpUrl = buildUrl(LogType.JSERROR, channel);

		String sign = md5(jsError + salt);// 返回的签名,未做解析处理

		StatisticsLog.info("---" + JSERROR + "---sysdata=" + sysdata);
		StatisticsLog.info("---" + JSERROR + "---jsError=" + jsError);

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("sys_data", sysdata));
		nvps.add(new BasicNameValuePair("wv_jserror_data", jsError));
		nvps.add(new BasicNameValuePair("sign", sign));

		return post(JSERROR, httpUrl, nvps, null);
	}

	// ajax数据
	public static boolean uploadAjaxError(String sysdata,String ajaxErrordata,
			String channel) {
		// This tag appears only in log output and does not affect the request fields.
		String Ajax = "ajaxError_data";
		String httpUrl = buildUrl(LogType.AJAXERROR, channel);

		String sign = md5(ajaxErrordata + salt);// 返回的签名,未做解析处理

		StatisticsLog.info("---ajaxErrordata---sysdata=" + sysdata);
		StatisticsLog.info("---ajaxErrordata---ajaxErrordata=" + ajaxErrordata);

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("sys_data", sysdata));
		nvps.add(new BasicNameValuePair("ajaxError_data", ajaxErrordata));
		nvps.add(new BasicNameValuePair("sign", sign));

		return post(Ajax, httpUrl, nvps, null);
	}

	// codePerf数据
	public static boolean uploadCodePerf(String sysdata,String codePerfData,
			String channel) {
		// The code-perf payload is the signed field and is sent as code_data.
		String codePerfSDK = "CodePerf";
		String httpUrl = buildUrl(LogType.CODEPERF, channel);

		String sign = md5(codePerfData + salt);

		StatisticsLog.info("---" + codePerfSDK + "---sysdata=" + sysdata);
		StatisticsLog.info("---" + codePerfSDK + "---codePerfdata=" + codePerfData);

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("sys_data", sysdata));
		nvps.add(new BasicNameValuePair("code_data", codePerfData));
		nvps.add(new BasicNameValuePair("sign", sign));

		StatisticsLog.info("---codePerfSDK.gif---");
		return post(codePerfSDK, httpUrl, nvps, null);
	}

	// 方法耗时数据
	public static boolean uploadSlowPerf(String sysdata,String slowPerfdata,
			String channel) {
		// The slow-method payload is signed and sent as slow_data.
		String slowPerfSDK = "SlowPerf";
		String httpUrl = buildUrl(LogType.SLOWPERF, channel);

		String sign = md5(slowPerfdata + salt);

		StatisticsLog.info("---" + slowPerfSDK + "---sysdata=" + sysdata);
		StatisticsLog.info("---" + slowPerfSDK + "---slowPerfdata=" + slowPerfdata);

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("sys_data", sysdata));
		nvps.add(new BasicNameValuePair("slow_data", slowPerfdata));
		nvps.add(new BasicNameValuePair("sign", sign));

		StatisticsLog.info("---slowPerfSDK.gif---");
		return post(slowPerfSDK, httpUrl, nvps, null);
	}

	// adr数据
	public static boolean uploadAdr(String sysdata,String adrData,
			String channel) {
		// The adr payload is signed and sent as adr_data.
		String adrSDK = "adr";
		String httpUrl = buildUrl(LogType.ADR, channel);

		String sign = md5(adrData + salt);

		StatisticsLog.info("---" + adrSDK + "---sysdata=" + sysdata);
		StatisticsLog.info("---" + adrSDK + "---adrdata=" + adrData);

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("sys_data", sysdata));
		nvps.add(new BasicNameValuePair("adr_data", adrData));
		nvps.add(new BasicNameValuePair("sign", sign));

		StatisticsLog.info("---adrSDK.gif---");
		return post(adrSDK, httpUrl, nvps, null);
	}

	// acs数据
	public static boolean uploadAcs(String sysdata, String acsData,
                                    String channel) {
		// The acs payload is signed and sent as acs_data.
		String acsSDK = "acs";
		String httpUrl = buildUrl(LogType.ACS, channel);

		String sign = md5(acsData + salt);

		StatisticsLog.info("---" + acsSDK + "---sysdata=" + sysdata);
		StatisticsLog.info("---" + acsSDK + "---acsData=" + acsData);

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("sys_data", sysdata));
		nvps.add(new BasicNameValuePair("acs_data", acsData));
		nvps.add(new BasicNameValuePair("sign", sign));

		StatisticsLog.info("---acsSDK.gif---");
		return post(acsSDK, httpUrl, nvps, null);
	}

	// fst数据
	public static boolean uploadFst(String sysdata, String fstData,
                                    String channel) {
		// The fst payload is signed and sent as fst_data.
		String fstSDK = "fst";
		String httpUrl = buildUrl(LogType.FST, channel);

		String sign = md5(fstData + salt);

		StatisticsLog.info("---" + fstSDK + "---sysdata=" + sysdata);
		StatisticsLog.info("---" + fstSDK + "---fstData=" + fstData);

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("sys_data", sysdata));
		nvps.add(new BasicNameValuePair("fst_data", fstData));
		nvps.add(new BasicNameValuePair("sign", sign));

		StatisticsLog.info("---fstSDK.gif---");
		return post(fstSDK, httpUrl, nvps, null);
	}

	// httpError数据
	public static boolean uploadAllHttpError(String sysdata,
			String httpErrorData, String channel) {
		// The request URL is logged at info level and both payloads at debug level.
		String allHttpErrorSDK = "httpError_data";
		String httpUrl = buildUrl(LogType.ALLHTTPERROR, channel);
		StatisticsLog.info("httpUrl =="+httpUrl);

		String sign = md5(httpErrorData + salt);

		StatisticsLog.debugLog("---"
				+ "sysdata" + "---sysdata=" + sysdata);
		StatisticsLog.debugLog("---"
				+ "allhttperror" + "---httpError_data=" + httpErrorData);

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("sys_data", sysdata));
		nvps.add(new BasicNameValuePair("httpError_data", httpErrorData));
		nvps.add(new BasicNameValuePair("sign", sign));

		StatisticsLog.info("---httpErrorSDK.gif---");
		return post(allHttpErrorSDK, httpUrl, nvps, null);
	}

	// anrSDK数据
	public static boolean uploadAnr(String sysdata, String anrdata,
			String channel) {
		// The ANR payload is signed and sent as anr_data. Like the other single-payload uploads,
		// this method never skips empty data, so an empty anrdata still triggers a post.
		String anrSDK = "ANR";
		String httpUrl = buildUrl(LogType.ANR, channel);

		String sign = md5(anrdata + salt);

		StatisticsLog.info("---" + anrSDK + "---sysdata=" + sysdata);
		StatisticsLog.info("---" + anrSDK + "---anrdata=" + anrdata);

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("sys_data", sysdata));
		nvps.add(new BasicNameValuePair("anr_data", anrdata));
		nvps.add(new BasicNameValuePair("sign", sign));

		return post(anrSDK, httpUrl, nvps, null);
	}
}
