/*
 * Sets up native crash capture and turns crash text into stored reports. registerForNativeCrash
 * creates a per-app directory under the files dir and finds the CloudytraceAndroidM library, first
 * through the class loader and then in the app's native library folder. It then passes both paths
 * to the JNI registration. makeCrashReport joins the time, the encoded data and an encoded dump of
 * all threads with '|' separators. It passes that through StatisticsService.buildCrashData and
 * stores the result under the crash_data key. The context field is set on register and cleared on
 * unregister.
 */
package com.mivaro.statistics.funtion;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.StatisticsUtil;

import dalvik.system.PathClassLoader;

import java.io.File;

public class NativeCrashHandler {
	Context context;
	public static final String CLOUDYTRACE_SO_NAME = "CloudytraceNativeCrash";
	public static final String ANDROIDM_SO_NAME = "CloudytraceAndroidM";
	public static final String NATIVE_DIRECTORY_NAME = "native_cloudytrace";

	/**
	 * NativeCrashSender reads crash files from this same path; the literal repeats
	 * NATIVE_DIRECTORY_NAME, so a change to one needs the other.
	 */
	public static String getNativeDirectoryName(Context context) {
		return context.getApplicationContext().getFilesDir()
				.getAbsolutePath() + "/" + "native_cloudytrace";
	}

	public boolean makeCrashReport(String data) {
		StatisticsLog.debugLog("makeCrashReport1----" + data);
		StringBuffer buffer = new StringBuffer();
		String crashData = StatisticsUtil.dumpAllThreads();
		buffer.append(StatisticsUtil.currentTimeText()).append('|')
				.append(StatisticsUtil.base64Encode(data)).append('|')
				.append(StatisticsUtil.base64Encode(crashData));
		crashData = StatisticsService.getInstance().buildCrashData(
				buffer.toString());
		StatisticsLog.debugLog("makeCrashReport1:" + crashData);
		StatisticsService.getInstance().getDataStore()
				.put("crash_data", crashData);
		// Every path that reaches here returns true; exceptions from the calls above propagate
		// instead of giving false.
		return true;
	}

	private native boolean nRegisterForNativeCrash(String path, String soPath);

	private native void nUnregisterForNativeCrash();

	public void registerForNativeCrash(Context context) {
		this.context = context;
		String nativeDirectory = getNativeDirectoryName(context);
		File dir = new File(nativeDirectory);
		if (dir.exists() || dir.mkdirs()) {
			String soPath;
			PathClassLoader classLoader = (PathClassLoader) context
					.getClassLoader();
			// findLibrary gives the resolved path of libCloudytraceAndroidM.so, or null when the
			// loader has no such library.
			String androidMPath = classLoader.findLibrary(ANDROIDM_SO_NAME);
			// fall back to the app's native library directory
			if (TextUtils.isEmpty(androidMPath)) {
				String libPath = context.getApplicationInfo().nativeLibraryDir;
				StatisticsLog.info("nativePath: " + libPath);
				soPath = libPath + "/lib" + ANDROIDM_SO_NAME + ".so";
				if (!new File(soPath).exists()) {
					StatisticsLog
							.logError("Native crash registerForNativeCrash CloudytraceAndroidM can't Find!");
					// Below Android 6.0 a missing library is only logged, and registration still
					// goes ahead with the path that was built.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						throw new RuntimeException(
								"Could not register for native crash CloudytraceAndroidM.so not found on Android6.0+!");
					}
				}
			} else {
				soPath = androidMPath;
			}
			// A false result from the native side is treated as fatal, while a directory that
			// can't be created, in the else branch, is only logged and nothing is registered.
			if (!nRegisterForNativeCrash(nativeDirectory, soPath)) {
				throw new RuntimeException(
						"Could not register for native crash as nativeCrashHandler_onLoad was not called in JNI context");
			}
		} else {
			StatisticsLog
					.logError("Native crash registerForNativeCrash File DIRECTORY can create!");
		}
	}

	public void unregisterForNativeCrash() {
		this.context = null;
		nUnregisterForNativeCrash();
	}
}
