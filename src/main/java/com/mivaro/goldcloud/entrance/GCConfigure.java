/*
 * Initializes the SDK from an app key and secret. It validates both, starts the shared GCEngine,
 * stores the login action and the request data, and starts the statistics processor. For an
 * Application context it also forwards activity resume and pause to statistics. init must run
 * before code that relies on GCEngine.getContext.
 */
package com.mivaro.goldcloud.entrance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;

import com.mivaro.goldcloud.common.config.GCConfig;
import com.mivaro.goldcloud.utils.AppConfig;
import com.mivaro.goldcloud.utils.ChannelUtils;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.statistics.CloudytraceListener;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

public class GCConfigure {

    /**
     * A login action already set in AppConfig wins; otherwise one is built from the package name,
     * for example package a.b gives com.mivaro.intent.action.a.b_LOGIN.
     */
    private static String getLoginAction(Context context) {
        String defaultAction = "com.mivaro.intent.action." + context.getApplicationInfo().packageName + "_LOGIN";
        if (!TextUtils.isEmpty(AppConfig.getInstance().getLoginAction())) {
            return AppConfig.getInstance().getLoginAction();
        } else {
            return defaultAction;
        }

    }

    public static void init(Context context, String appKey, String appSecret) {
        // An empty or null key or secret logs three error lines and returns before any engine or
        // config state is touched.
        if (TextUtils.isEmpty(appKey)) {
            Logger.error("--------------SDK\u521d\u59cb\u5316\u5f02\u5e38-------------");
            Logger.error("AppKey\u4e0d\u80fd\u4e3a\u7a7a");
            Logger.error("--------------SDK\u521d\u59cb\u5316\u5f02\u5e38-------------");
            return;
        } else if (TextUtils.isEmpty(appSecret)) {
            Logger.error("--------------SDK\u521d\u59cb\u5316\u5f02\u5e38-------------");
            Logger.error("AppSecret\u4e0d\u80fd\u4e3a\u7a7a");
            Logger.error("--------------SDK\u521d\u59cb\u5316\u5f02\u5e38-------------");
            return;
        }
        // setContext must come before the first getInstance, because the engine's constructor
        // reads the stored context for its notification manager and Glide setup.
        GCEngine.setContext(context);
        GCEngine.getInstance().start();
        // AppConfig is initialized before getLoginAction reads its stored action.
        AppConfig.getInstance().init(context);
        AppConfig.getInstance().setLoginAction(getLoginAction(context));
        //设置RequestBean的数据
        GCRequestBean requestBean = GCControl.getRequestBean(appKey, appSecret);
        GCEngine.getInstance().setRequestData(requestBean);
        // The channel comes from the manifest meta-data key SN_CHANNEL.
        String channel = ChannelUtils.getMetaDataString(context, "SN_CHANNEL");

        CloudytraceStatisticsProcessor.setAppKey(GCConfig.getStatisticsAppKey())
                .setChannel(channel)
                .setUrlsitOrprd(1)
                .enableDebug(true)
                .enableLocation(true)
                .enableCrash(true)
                .enableNativeCrash(true)
                .setStatisticsListener(new CloudytraceListener() {
                    @Override
                    public void getCustomSamplineRule(int type, String actionid, boolean iscustom, boolean isrealtime) {

                    }
                })
                .start(context);

        // The lifecycle callbacks and the VM policy change apply only to an Application context;
        // any other context just logs a warning, though statistics have already started by then.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and later the VM policy is replaced by an empty one, which drops the
                // platform's default VM checks such as file URI exposure.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
        } else {
            Logger.warn("context is not instanceof Application!");
        }

    }

    /**
     * Shared callbacks whose only work is reporting each activity's resume and pause to the
     * statistics processor.
     */
    static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            CloudytraceStatisticsProcessor.onResume(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            CloudytraceStatisticsProcessor.onPause(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

}
