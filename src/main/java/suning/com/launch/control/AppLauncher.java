package suning.com.launch.control;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.bumptech.glide.c_2;
import com.mivaro.goldcloud.entrance.GCMainActivity;

import suning.com.launch.bean.UserBean;
import suning.com.launch.service.ConfigStore;
import suning.com.launch.service.ConfigurationServiceImpl;
import suning.com.launch.service.StorageService;
import suning.com.launch.service.StorageServiceImpl;
import suning.com.launch.service.UserService;
import suning.com.launch.service.UserServiceImpl;
import suning.com.launch.util.LogUtil;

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
	private ConfigStore startupTask;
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

	private AppLauncher() {
		if (appContext != null) {
			notificationManager = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			warmUpGlide(appContext);
		} else {
			notificationManager = null;
		}
	}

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
		appContext = context.getApplicationContext();
	}

	public  static Context getContext(){
		return appContext;
	}

	private void warmUpGlide(Context context) {
		Context appCtx = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				//预热glide
				c_2.b(appCtx).a("/sdcard/xxx.jpg")
						.a(1, 1);
				c_2.b(appCtx).a("http://sdcard/xxx.jpg")
						.a(1, 1);
			}
		}, "init_glide").start();
	}

	public static ConnectivityManager getConnectivityManager() {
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
	public void startWithUser(UserBean user) {
		if (!isStarted()) {
			startServices();
		}
		getLoginTask().login(user, null);
	}

	/**
	 * 跳转主页面
	 */
	public void openMainActivity(Context context) {
		Intent intent = new Intent(context, GCMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}


	/**
	 * 启动各类Services
	 */
	public synchronized boolean startServices() {
		boolean started = true;
		if (!initialized) {
			started &= getStartupTask().start();
			started &= getModuleTask().start();
			if (started) {
				started &= getLoginTask().start();
			} else {
				LogUtil.error(TAG, "Failed to start services");
			}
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

	public ConfigStore getStartupTask() {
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
