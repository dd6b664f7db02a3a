/*
 * Process-wide singleton that owns the SDK's services, request data and launch settings, plus
 * static cached access to system managers and device identifiers. setContext must run first: it
 * stores the application context that the constructor, the manager getters and the version lookups
 * depend on. start brings services up with configuration and storage first, and stop shuts them
 * down and cancels notifications. Login, logout and activity launches delegate to the user service
 * or send intents built from AppConfig's login action.
 */
package com.mivaro.goldcloud.entrance;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.mivaro.goldcloud.service.local.ConfigurationService;
import com.mivaro.goldcloud.service.local.StorageService;
import com.mivaro.goldcloud.service.local.impl.ConfigurationServiceImpl;
import com.mivaro.goldcloud.service.local.impl.StorageServiceImpl;
import com.mivaro.goldcloud.service.AddressService;
import com.mivaro.goldcloud.service.ProductListService;
import com.mivaro.goldcloud.service.BatchQueryService;
import com.mivaro.goldcloud.service.LoginService;
import com.mivaro.goldcloud.service.FeatureService;
import com.mivaro.goldcloud.service.MiscService;
import com.mivaro.goldcloud.service.SearchHistoryService;
import com.mivaro.goldcloud.service.ShoppingCartService;
import com.mivaro.goldcloud.service.UserService;
import com.mivaro.goldcloud.service.WelfareService;
import com.mivaro.goldcloud.service.QueryPartFunctionService;
import com.mivaro.goldcloud.service.AllShopDecorationService;
import com.mivaro.goldcloud.service.impl.AddressServiceImpl;
import com.mivaro.goldcloud.service.impl.BatchQueryServiceImpl;
import com.mivaro.goldcloud.service.impl.FeatureServiceImpl;
import com.mivaro.goldcloud.service.impl.LoginServiceImpl;
import com.mivaro.goldcloud.service.impl.MiscServiceImpl;
import com.mivaro.goldcloud.service.impl.ProductListServiceImpl;
import com.mivaro.goldcloud.service.impl.SearchServiceImpl;
import com.mivaro.goldcloud.service.impl.ShoppingCartServiceImpl;
import com.mivaro.goldcloud.service.impl.UserServiceImpl;
import com.mivaro.goldcloud.service.impl.WelfareServiceImpl;
import com.mivaro.goldcloud.service.impl.QueryPartFunctionServiceImpl;
import com.mivaro.goldcloud.service.impl.AllShopDecorationServiceImpl;
import com.mivaro.goldcloud.bean.GCQueryPartFunctionBean;
import com.mivaro.goldcloud.common.GCLaunchType;
import com.mivaro.goldcloud.bean.GCInvoiceBean;
import com.mivaro.goldcloud.common.imagepicker.ImagePicker;
import com.mivaro.goldcloud.common.imagepicker.view.CropImageView;
import com.mivaro.goldcloud.http.PostingCallback;
import com.mivaro.goldcloud.utils.AppConfig;
import com.mivaro.goldcloud.utils.GCGlideImagePickerLoader;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.StringUtils;

public class GCEngine {

    private static final String TAG = GCEngine.class.getCanonicalName();
    private static GCEngine mEngine;
    /**
     * Set only by setContext; before that it is null and the static manager getters throw
     * NullPointerException.
     */
    private static Context applicationContext;

    /**
     * Guarded by the synchronized start, stop and isStarted; showNotification posts nothing while
     * this is false.
     */
    private boolean mStarted;

    /**
     * Each service field starts null and is created by its getter on first use; start and stop go
     * through the getters, so they create any service not yet made.
     */
    private ConfigurationService mConfigurationService;
    private StorageService mStorageService;
    private UserService mUserService;
    private AddressService mConsigneeService;
    private ProductListService mCouponService;
    private SearchHistoryService mSearchService;
    private FeatureService mOrderService;
    private MiscService mProductService;
    private BatchQueryService mEvaluateService;
    private LoginService mLoginService;
    private ShoppingCartService mSyncShoppingCartService;
    /**
     * Holds the key and secret from GCConfigure.init, later replaced by GCControl.doLoginSuccess
     * with a bean that also carries the token; while null, getAppKey and getAppSecret return an
     * empty string.
     */
    private GCRequestBean gcRequestBean;
    private GCInvoiceBean gcInvoiceBean;
    /**
     * Chooses the main activity target in startMainActivity.
     */
    private boolean isDepend;
    private WelfareService mWelfareService;
    private QueryPartFunctionService mQueryPartFunctionService;
    private AllShopDecorationService mAllShopDecorationService;
    private GCLaunchType launchType;
    private GCQueryPartFunctionBean queryPartFunctionBean;
    /**
     * 价格的积分模式: "0"现金, "1"积分, "2"积分+现金
     */
    private String integralAccess;

    /**
     * 微信开放平台的AppId
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Device model, lowercased once at class load.
     */
    static final String sBuildModel = Build.MODEL.toLowerCase();

    private static int sSdkVersion;

    /**
     * Also serves as the PendingIntent request code for the warning notification.
     */
    public static final int NOTIF_WARN_ID = 0x01;
    /**
     * Null, so the warning intent's action extra is null.
     */
    private static final String ACTION_SHOW_WARN = null;
    private static final CharSequence CONTENT_TITLE = null;

    /**
     * Null when the engine was created before setContext, and it stays null for the singleton's
     * life.
     */
    private final NotificationManager mNotifyManager;

    private static KeyguardManager sKeyguardManager;

    private static PowerManager.WakeLock sPowerManagerLock;

    private static PowerManager sPowerManager;

    private static SensorManager sSensorManager;

    private static ConnectivityManager sConnectivityManager;

    private static AudioManager sAudioManager;

    private static PackageManager sPackageManager;

    private static int sVersionCode;

    private static String sPackageName;

    private static String sDeviceIMEI;

    private static String sDeviceURN;

    /**
     * Reads applicationContext once, so the notification manager and the Glide setup depend on
     * setContext having been called; the image picker is configured either way.
     */
    private GCEngine() {
        if (applicationContext != null) {
            mNotifyManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            initGlide(applicationContext);
        } else {
            mNotifyManager = null;
        }
        initImagePicker();
    }

    /**
     * Touches Glide from a background thread named init_glide so that its one-time setup runs
     * there; the two 1x1 requests are submitted and not awaited.
     */
    private void initGlide(final Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.with(appContext).load("/sdcard/xxx.jpg").submit(1, 1);
                Glide.with(appContext).load("http://sdcard/xxx.jpg").submit(1, 1);
            }
        }, "init_glide").start();

    }

    /**
     * Global picker settings: a camera button, cropping to an 800x800 rectangle saved as 1000x1000
     * output, and at most 5 selections.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GCGlideImagePickerLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                         //显示拍照按钮
        imagePicker.setCrop(true);                         //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                         //是否按矩形区域保存
        imagePicker.setSelectLimit(5);                            //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);        //裁剪框的形状
        imagePicker.setCropWidth(800);                              //裁剪框的宽度
        imagePicker.setCropHeight(800);                              //裁剪框的高度
        imagePicker.setOutputWidth(1000);                       //保存文件的宽度
        imagePicker.setOutputHeight(1000);                       //保存文件的高度
    }

    /**
     * Releases only if the lock is held; with reference counting off, one release undoes any
     * number of acquires. Returns true in every case, including when no lock was ever created.
     */
    public static boolean releasePowerLock() {
        if (sPowerManagerLock != null)
            synchronized (sPowerManagerLock) {
                if (sPowerManagerLock.isHeld()) {
                    Log.d(TAG, "releasePowerLock()");
                    sPowerManagerLock.release();
                }
            }
        return true;
    }

    public static boolean acquirePowerLock() {
        // The partial wake lock is created once and made non-reference-counted, so repeated
        // acquire calls keep a single hold; false is returned when the system gives no manager or
        // no lock.
        if (sPowerManagerLock == null) {
            PowerManager powerManager = getPowerManager();
            if (powerManager == null) {
                Log.e(TAG, "Null Power manager from the system");
                return false;
            }
            // A partial wake lock keeps the CPU running while the screen may turn off; the tag is
            // the class's canonical name.
            sPowerManagerLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            if (sPowerManagerLock == null) {
                Log.e(TAG, "Null Power manager lock from the system");
                return false;
            }
            sPowerManagerLock.setReferenceCounted(false);
        }
        synchronized (sPowerManagerLock) {
            if (!sPowerManagerLock.isHeld()) {
                Log.d(TAG, "acquirePowerLock()");
                sPowerManagerLock.acquire();
            }
        }
        return true;
    }

    public static String getABI() {
        String abi;
        try {
            // Reads Build.CPU_ABI by reflection; a missing field, or a null value whose toString
            // throws, both end as unknown.
            abi = Build.class.getField("CPU_ABI").get(null).toString();
            if (abi == null) abi = "unknown";
        } catch (Exception e) {
            e.printStackTrace();
            abi = "unknown";
        }
        return abi;
    }

    public static AudioManager getAudioManager() {
        // Cached after the first lookup, like the other manager getters below; each needs
        // setContext to have run first.
        if (sAudioManager == null) sAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return sAudioManager;
    }

    public static ConnectivityManager getConnectivityManager() {
        if (sConnectivityManager == null)
            sConnectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return sConnectivityManager;

    }

    public static Context getContext() {
        return applicationContext;
    }

    /**
     * 获取系统的的屏幕参数
     *
     * @return 屏幕参数
     */
    public static Display getDefaultDisplay() {
        // Not cached: each call does a fresh window manager lookup.
        return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * 获取用户的移动终端设备IMEI号
     *
     * @return 移动终端设备IMEI号
     */
    public static String getDeviceIMEI() {
        // A blank cached value triggers a read; without READ_PHONE_STATE the blank value is
        // returned uncached, so a later call retries once the permission is granted.
        if (StringUtils.isBlank(sDeviceIMEI)) {
            TelephonyManager tMgr = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // 没有权限时不读取
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                return sDeviceIMEI;
            sDeviceIMEI = tMgr.getDeviceId();
        }
        return sDeviceIMEI;
    }

    /**
     * 获取用户的手机号
     *
     * @return urn:tel:手机号，如果用户没有设置自己的手机号，返回urn:imei:设备IMEI号
     */
    public static String getDeviceURN() {

        // Skipped only when both READ_SMS and READ_PHONE_STATE are missing. A line number gives
        // urn:tel:<number>, a blank one falls back to urn:imei:<device id>, and any exception
        // stores a fixed uuid URN that is then cached.
        if (StringUtils.isBlank(sDeviceURN)) {
            try {
                TelephonyManager tMgr = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                // 两个权限都没有时不读取
                if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_SMS)
                        && PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE))
                    return sDeviceURN;
                String compactUserPhone = tMgr.getLine1Number();
                if (StringUtils.isBlank(compactUserPhone))
                    sDeviceURN = String.format("urn:imei:%s", tMgr.getDeviceId());
                else
                    sDeviceURN = String.format("urn:tel:%s", compactUserPhone);
            } catch (final Exception e) {
                Log.d(TAG, e.toString());
                sDeviceURN = "urn:uuid:3ca50bcb-7a67-44f1-afd0-994a55f930f4";
            }
        }
        return sDeviceURN;
    }

    /**
     * Lazy double-checked creation locked on GCEngine.class; the first call decides whether the
     * notification manager exists, so call setContext before it.
     */
    public static GCEngine getInstance() {
        if (mEngine == null) {
            synchronized (GCEngine.class) {
                if (mEngine == null) {
                    mEngine = new GCEngine();
                }
            }
        }
        return mEngine;
    }

    public static KeyguardManager getKeyguardManager() {
        if (sKeyguardManager == null) sKeyguardManager = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return sKeyguardManager;
    }

    public static PowerManager getPowerManager() {
        if (sPowerManager == null) sPowerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        return sPowerManager;
    }

    public static int getSDKVersion() {
        // Parses the legacy string SDK field; 0 marks a value not yet read.
        if (sSdkVersion == 0) sSdkVersion = Integer.parseInt(Build.VERSION.SDK);
        return sSdkVersion;
    }

    public static SensorManager getSensorManager() {
        if (sSensorManager == null) sSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        return sSensorManager;
    }

    public static int getVersionCode() {
        // 0 marks a value not yet read, and nothing is read before setContext supplies the package
        // manager; a failed lookup leaves 0, so the next call retries.
        if ((0 == sVersionCode) && (null != sPackageManager)) {
            PackageInfo loc_packageInfo = null;
            try {
                loc_packageInfo = sPackageManager.getPackageInfo(sPackageName, 0);
                sVersionCode = loc_packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return sVersionCode;
    }

    public static String getVersionName() {
        // Not cached; returns 0.0 before setContext or when the package lookup fails.
        if (null != sPackageManager) {
            PackageInfo loc_packageInfo;
            try {
                loc_packageInfo = sPackageManager.getPackageInfo(sPackageName, 0);
                return loc_packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return "0.0";
    }

    public static boolean hasPayMethod() {
        // Only the exact string NULL means no pay method; a null channel counts as having one.
        return !"NULL".equals(AppConfig.getInstance().getPayChannel());
    }

    public static boolean isCSTelecomBuild() {
        return "csTelecom".equals("master");
    }

    /**
     * 是否开启优惠券功能
     */
    public static boolean isCouponOn() {
        return AppConfig.getInstance().isCouponOn();
    }

    public static boolean isInvoiceOn() {
        return AppConfig.getInstance().isInvoiceOn();
    }

    public static boolean isJinKeBuild() {
        return "jinke".equals("master");
    }

    public static boolean isSeaFriendBuild() {
        return "seafriend".equals("master");
    }

    public String getToken() {
        return null;
    }

    public String getAppKey() {
        if (gcRequestBean == null)
            return "";
        return gcRequestBean.getAppKey();
    }

    public String getAppSecret() {
        if (gcRequestBean == null)
            return "";
        return gcRequestBean.getAppSecret();
    }

    /**
     * 设置请求数据
     */
    public void setRequestData(GCRequestBean gcRequestBean) {
        // Replaces the whole bean, so the key and secret survive only if the caller copies them
        // in, as doLoginSuccess does.
        this.gcRequestBean = gcRequestBean;
    }

    /**
     * 请求数据（appKey、appSecret、用户 token 和 userId），未设置时为 null
     */
    public GCRequestBean getRequestData() {
        return gcRequestBean;
    }

    public static void setContext(Context paramContext) {
        // Keeps the application context rather than the one passed in, and caches the package
        // manager and name used by the version getters.
        applicationContext = paramContext.getApplicationContext();
        sPackageManager = applicationContext.getPackageManager();
        sPackageName = applicationContext.getPackageName();
    }

    /**
     * Does nothing until start has run; the intent reopens GCMainActivity as a new task, reusing
     * an instance already on top.
     */
    private void showNotification(int id, int icon, String description) {
        if (mStarted) {
            Notification notification = new Notification();
            notification.when = System.currentTimeMillis();
            notification.icon = icon;

            Intent intent = new Intent(getContext(), GCMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            switch (id) {
                // Only the warning id gets auto-cancel, the default sound, ticker text and the
                // action extra; any other id posts a bare notification.
                case NOTIF_WARN_ID:
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.defaults |= Notification.DEFAULT_SOUND;

                    notification.tickerText = description;

                    intent.putExtra("action", ACTION_SHOW_WARN);
                    break;
                default:
                    break;
            }

            // The request code is the notification id, and FLAG_UPDATE_CURRENT refreshes the
            // extras of an existing pending intent for that id.
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.contentIntent = pendingIntent;

            mNotifyManager.notify(id, notification);
        }
    }

    public void cancelWarnNotif() {
        mNotifyManager.cancel(NOTIF_WARN_ID);
    }

    public void clear() {

        // Both stores are cleared before their results are combined; the logged value is true only
        // if both succeeded.
        boolean isSuccessUser = getUserService().clear();
        boolean isSuccessStorage = getStorageService().clear();
        Logger.info("\u767b\u51fa\u6570\u636e\u6e05\u7a7a\uff1a" + (isSuccessUser & isSuccessStorage));
    }

    public void clearToken() {
    }

    public ConfigurationService getConfigurationService() {
        if (mConfigurationService == null) mConfigurationService = new ConfigurationServiceImpl();
        return mConfigurationService;
    }

    public AddressService getConsigneeService() {
        if (mConsigneeService == null) mConsigneeService = new AddressServiceImpl();
        return mConsigneeService;
    }

    public ProductListService getCouponService() {
        if (mCouponService == null) mCouponService = new ProductListServiceImpl();
        return mCouponService;
    }

    public GCUserBean getCurrentUser() {
        return getUserService().getUser();
    }

    public BatchQueryService getEvaluateService() {
        if (mEvaluateService == null) mEvaluateService = new BatchQueryServiceImpl();
        return mEvaluateService;
    }

    public GCInvoiceBean getInvoiceBean() {
        return gcInvoiceBean;
    }

    public LoginService getLoginService() {
        if (mLoginService == null) {
            mLoginService = new LoginServiceImpl();
        }
        return mLoginService;
    }

    public FeatureService getOrderService() {
        if (mOrderService == null) mOrderService = new FeatureServiceImpl();
        return mOrderService;
    }

    public MiscService getProductService() {
        if (mProductService == null) mProductService = new MiscServiceImpl();
        return mProductService;
    }

    public SearchHistoryService getSearchService() {
        // Creating the search service also creates the configuration service it is built with.
        if (mSearchService == null) mSearchService = new SearchServiceImpl(getConfigurationService());
        return mSearchService;
    }

    public StorageService getStorageService() {
        if (mStorageService == null) mStorageService = new StorageServiceImpl();
        return mStorageService;
    }

    public ShoppingCartService getSyncShoppingService() {
        if (mSyncShoppingCartService == null) mSyncShoppingCartService = new ShoppingCartServiceImpl();
        return mSyncShoppingCartService;
    }

    public UserService getUserService() {
        if (mUserService == null) mUserService = new UserServiceImpl();
        return mUserService;
    }

    public boolean isLogin() {
        // Reports whether a user is saved, not whether the session is still valid, which is what
        // refreshWarnNotif checks.
        return getUserService().hasSavedUser();
    }

    public synchronized boolean isStarted() {
        return mStarted;
    }

    public void login(GCUserBean user) {
        // Starts the engine on demand, then saves the user only if the user service accepts it;
        // this overload passes no callback.
        if (!isStarted()) start();
        getUserService().saveUserIfValid(user, null);
    }

    public void login(GCUserBean user, PostingCallback cb) {
        if (!isStarted()) start();
        getUserService().saveUserIfValid(user, cb);
    }

    public void logout() {
        getUserService().logout();
    }

    public void refreshWarnNotif(int icon) {
        // A valid session removes the warning; otherwise the warning is shown with the fixed text
        // warn, provided the engine has started.
        if (getUserService().isSessionValid())
            mNotifyManager.cancel(NOTIF_WARN_ID);
        else
            showNotification(NOTIF_WARN_ID, icon, "warn");
    }

    /**
     * 设置发票信息
     */
    public void setInvoiceBean(GCInvoiceBean gcInvoiceBean) {
        this.gcInvoiceBean = gcInvoiceBean;
    }

    /**
     * Affects only which main activity startMainActivity opens.
     */
    public void setLunchMode(boolean isDepend) {
        this.isDepend = isDepend;
    }

    public void showContentWarnNotif(int icon, String description) {
        showNotification(NOTIF_WARN_ID, icon, description);
    }

    public synchronized boolean start() {
        boolean result = true;
        if (!mStarted) {
            // Configuration and storage start first, and the other services start only when both
            // succeed; & runs every call even after a failure. Example: if storage fails, result
            // is false and the user-through-shopping services are not started. mStarted still
            // becomes true, so later start calls return true without retrying.
            result &= getConfigurationService().start();
            result &= getStorageService().start();

            if (result) {

                // The welfare, part-function and shop-decoration services are not started here;
                // their getters only create them.
                result &= getUserService().start();
                result &= getConsigneeService().start();
                result &= getSearchService().start();
                result &= getOrderService().start();
                result &= getProductService().start();
                result &= getCouponService().start();
                result &= getLoginService().start();
                result &= getSyncShoppingService().start();

            } else {
                Logger.error(TAG, "Failed to start services");
            }

            mStarted = true;
        }

        return result;
    }

    public void startLoginActivity() {
        startLoginActivity(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void startLoginActivity(int flags) {
        startLoginActivity(flags, null);
    }

    public void startLoginActivity(int flags, GCJumpInvoker gcJumpInvoker) {
        Intent intent;
        // Implicit intent on AppConfig's login action, started from the application context, so
        // the flags need FLAG_ACTIVITY_NEW_TASK, which the shorter overloads supply. The invoker
        // travels as the invoke extra that doLoginSuccess runs after login. Nothing starts if
        // setContext was never called.
        intent = new Intent(AppConfig.getInstance().getLoginAction());
        if (null != gcJumpInvoker) {
            intent.putExtra("invoke", gcJumpInvoker);
        }
        intent.setFlags(flags);
        if (getContext() != null) {
            getContext().startActivity(intent);
        }

    }

    public void startLoginActivity(GCJumpInvoker gcJumpInvoker) {
        startLoginActivity(Intent.FLAG_ACTIVITY_NEW_TASK, gcJumpInvoker);
    }

    public void startMainActivity(Context context) {
        Intent intentMain;
        // Dependent mode uses the implicit com.mivaro.intent.action.MAIN action, otherwise the
        // explicit GCMainActivity. setFlags replaces any flags with CLEAR_TOP, so an Activity
        // context is expected here.
        if (this.isDepend) {
            intentMain = new Intent("com.mivaro.intent.action.MAIN");
        } else {

            intentMain = new Intent(context, GCMainActivity.class);

        }

        intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        context.startActivity(intentMain);

    }

    public synchronized boolean stop() {
        boolean result = true;
        // Runs only when started. Each listed service's stop is called even after a failure, then
        // all notifications are cancelled and the flag is cleared so start can run again.
        if (mStarted) {
            result &= getConfigurationService().stop();
            result &= getStorageService().stop();

            result &= getUserService().stop();

            result &= getUserService().stop();

            result &= getConsigneeService().stop();

            result &= getSearchService().stop();

            result &= getOrderService().stop();
            result &= getProductService().stop();

            result &= getCouponService().stop();
            result &= getLoginService().stop();

            result &= getSyncShoppingService().stop();

            if (!result) Log.e(TAG, "Failed to stop services");

            // Guards against the null manager left when the engine was constructed before
            // setContext.
            if (mNotifyManager != null) mNotifyManager.cancelAll();

            mStarted = false;
        }
        return result;
    }

    public void updateUserInfo(GCUserBean user) {
        getUserService().updateUser(user);
    }

    /**
     * 应用的版本号, 同getVersionCode
     */
    public static int getAPPVersionCode() {
        return getVersionCode();
    }

    /**
     * 微信支付使用的AppId
     */
    public String getAppId() {
        return WX_APP_ID;
    }

    /**
     * 是否以依赖模式(嵌入宿主)启动
     */
    public boolean isLunchMode() {
        return isDepend;
    }

    public void setLaunchType(GCLaunchType launchType) {
        this.launchType = launchType;
    }

    public GCLaunchType getLaunchType() {
        return launchType;
    }

    public String getIntegralAccess() {
        return integralAccess;
    }

    public void setIntegralAccess(String integralAccess) {
        this.integralAccess = integralAccess;
    }

    public GCQueryPartFunctionBean getQueryPartFunctionBean() {
        return queryPartFunctionBean;
    }

    public void setQueryPartFunctionBean(GCQueryPartFunctionBean queryPartFunctionBean) {
        this.queryPartFunctionBean = queryPartFunctionBean;
    }

    public WelfareService getWelfareService() {
        if (mWelfareService == null) mWelfareService = new WelfareServiceImpl();
        return mWelfareService;
    }

    public QueryPartFunctionService getQueryPartFunctionService() {
        if (mQueryPartFunctionService == null) mQueryPartFunctionService = new QueryPartFunctionServiceImpl();
        return mQueryPartFunctionService;
    }

    public AllShopDecorationService getAllShopDecorationService() {
        if (mAllShopDecorationService == null) mAllShopDecorationService = new AllShopDecorationServiceImpl();
        return mAllShopDecorationService;
    }

    /**
     * 打开登录页, 登录成功后关闭登录页回到当前页面(不打开首页)
     */
    public void startLoginActivityForFinish() {
        // EXTRA_FINISH true makes doLoginSuccess skip opening the main activity, so the user
        // returns to the screen below the login page.
        Intent intent = new Intent(AppConfig.getInstance().getLoginAction());
        intent.putExtra(GCLoginConstants.EXTRA_FINISH, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (getContext() != null) {
            getContext().startActivity(intent);
        }
    }

    /**
     * 继续购物: 回到首页
     */
    public void continueShopping(Activity activity) {
        // Same as startMainActivity; with CLEAR_TOP, an existing main activity in the task is
        // brought back by finishing the activities above it.
        startMainActivity(activity);
    }
}
