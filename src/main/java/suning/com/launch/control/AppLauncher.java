/*
 * Lazily created singleton that keeps the application Context and starts the configuration,
 * storage and user services in a fixed order. It then records a logged-in user and can open the
 * main screen. init must run before getInstance or getConnectivityManager, because the constructor
 * and the ConnectivityManager lookup both read the stored context. Each service object is built on
 * its first getter call and then shared by every caller of the singleton.
 */
package suning.com.launch.control;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.mivaro.goldcloud.entrance.GCMainActivity;

import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.service.local.ConfigurationService;
import com.mivaro.goldcloud.service.local.impl.ConfigurationServiceImpl;
import com.mivaro.goldcloud.service.local.StorageService;
import com.mivaro.goldcloud.service.local.impl.StorageServiceImpl;
import com.mivaro.goldcloud.service.UserService;
import com.mivaro.goldcloud.service.impl.UserServiceImpl;
import com.mivaro.goldcloud.utils.Logger;

/**
 * 业务模块启动管理器
 */
public class AppLauncher {

	/**
	 * 日志标签
	 */
	private static final String TAG = AppLauncher.class.getCanonicalName();

	/**
	 * 手机型号
	 */
	static final String deviceModel = Build.MODEL.toLowerCase();

	/**
	 * Constants
	 */
	private static final String emptyString = null;
	private static final CharSequence emptyCharSequence = null;

	/**
	 * 配置管理器
	 */
	private ConfigurationService startupTask;
	/**
	 * 模块配置管理器
	 */
	private StorageService moduleTask;
	/**
	 * 用户信息管理器
	 */
	private UserService loginTask;

	/**
	 * 通知栏消息管理器
	 */
	private final NotificationManager notificationManager;

	/**
	 * Context
	 */
	// ApplicationContext
	private static Context appContext;

	/**
	 * 网络状态管理
	 */
	private static ConnectivityManager connectivityManager;


	/**
	 * 单例模式
	 */
	private static AppLauncher instance;

	/**
	 * 是否已启动
	 */
	private boolean initialized;

	/**
	 * Reads the static appContext only here, so init must run before the first getInstance.
	 * Otherwise notificationManager stays null and Glide is not warmed, and since the singleton is
	 * never rebuilt, a later init does not change that.
	 */
	private AppLauncher() {
		if (appContext != null) {
			notificationManager = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			warmUpGlide(appContext);
		} else {
			notificationManager = null;
		}
	}

	/**
	 * Double-checked lock on the class object, so concurrent first calls create one launcher;
	 * every later call returns that same object and its lazily made services.
	 */
	public static AppLauncher getInstance() {
		if (null == instance) {
			synchronized (AppLauncher.class) {
				if (null == instance) {
					instance = new AppLauncher();
				}
			}
		}
		return instance;
	}

	public static void init(Context context){
		// Keeps the application context rather than the passed one, so the static field does not
		// hold on to an Activity; context must be non-null.
		appContext = context.getApplicationContext();
	}

	public  static Context getContext(){
		return appContext;
	}

	private void warmUpGlide(Context context) {
		Context appCtx = context.getApplicationContext();
		// Issues two 1x1 preloads on a separate thread named init_glide, so Glide's first-use
		// setup runs off the calling thread; the loaded results are not used.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//预热glide
				Glide.with(appCtx).load("/sdcard/xxx.jpg")
						.preload(1, 1);
				Glide.with(appCtx).load("http://sdcard/xxx.jpg")
						.preload(1, 1);
			}
		}, "init_glide").start();
	}

	public static ConnectivityManager getConnectivityManager() {
		// Cached after the first lookup; getContext() is null until init has run, so calling this
		// earlier throws a NullPointerException.
		if (null == connectivityManager) {
			connectivityManager = (ConnectivityManager) getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return connectivityManager;
	}

	/**
	 * 是否是Master开发Branch编译
	 *
	 * @return boolean
	 */
	public static boolean isMasterBuild() {
		return "partnerFlavor".equals("master");
	}



	/**
	 * 启动启东模块
	 */
	public void startWithUser(GCUserBean user) {
		// Services start at most once per launcher; later logins only save the user and complete
		// the login.
		if (!isStarted()) {
			startServices();
		}
		// The user goes to the login service with a null second argument; what counts as valid is
		// decided inside UserService.
		getLoginTask().saveUserIfValid(user, null);
		// 记住登录的账号（登录页再次打开时填入）
		getLoginTask().onLoginComplete();
	}

	/**
	 * 跳转主页面
	 */
	public void openMainActivity(Context context) {
		Intent intent = new Intent(context, GCMainActivity.class);
		// setFlags replaces any existing flags. CLEAR_TOP finishes the activities above an
		// existing main screen in the task instead of stacking another one. No new-task flag is
		// set, so callers pass an Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}


	/**
	 * 启动各类Services
	 */
	public synchronized boolean startServices() {
		// started begins true and is ANDed with each step, so one failed start makes the result
		// false. Example: configuration succeeds and storage fails, giving false, which logs the
		// error and skips the user service.
		boolean started = true;
		if (!initialized) {
			started &= getStartupTask().start();
			started &= getModuleTask().start();
			if (started) {
				started &= getLoginTask().start();
			} else {
				Logger.error(TAG, "Failed to start services");
			}
			// Set even when a start failed, so a second call skips the block and returns true
			// without retrying.
			initialized = true;
		}
		return started;
	}

	public synchronized boolean isStarted() {
		return initialized;
	}

	/**
	 * Getters
	 */

	public ConfigurationService getStartupTask() {
		// Lazy creation without locking: the first call builds the implementation and later calls
		// return it. The storage and user getters below follow the same pattern.
		if (startupTask == null) {
			startupTask = new ConfigurationServiceImpl();
		}
		return startupTask;
	}


	public StorageService getModuleTask() {
		if (moduleTask == null) {
			moduleTask = new StorageServiceImpl();
		}
		return moduleTask;
	}

	public UserService getLoginTask() {
		if (loginTask == null) {
			loginTask = new UserServiceImpl();
		}
		return loginTask;
	}
}
