/*
 * Static helpers that drive GCEngine after login and at exit. doLoginSuccess saves the user and
 * rebuilds the engine's request data with the new token plus the current key and secret. It then
 * runs a pending jump, stays on the caller, or opens the main screen. The other helpers build
 * request beans, merge the local cart and wrap deprecated setup.
 */
package com.mivaro.goldcloud.entrance;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.goldcloud.utils.AppConfig;
import com.mivaro.goldcloud.utils.ShoppingDataUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

/**
 * 工具类:控制中心
 */
public class GCControl {

    public static void doLoginSuccess(Context context, GCUserBean userBean) {

        GCRequestBean gcRequestBean = new GCRequestBean();

        // The user's cipher text becomes the token; if it is empty, a toast is shown and nothing
        // is saved or navigated.
        gcRequestBean.setToken(userBean.getCipherText());
        if (gcRequestBean.isTokenEmpty()) {
            ToastUtils.showToast(context, "\u767b\u5f55\u5f02\u5e38,\u8bf7\u91cd\u65b0\u767b\u5f55!");
            return;
        } else {
            GCEngine.getInstance().getUserService().saveUser(userBean);
            GCEngine.getInstance().login(userBean);
        }

        // Key and secret are read from the engine's previous request data before setRequestData
        // replaces it; reversing the order would copy the new bean's unset values.
        gcRequestBean.setAppKey(GCEngine.getInstance().getAppKey());
        gcRequestBean.setAppSecret(GCEngine.getInstance().getAppSecret());


        GCEngine.getInstance().setRequestData(gcRequestBean);

        if (context instanceof Activity) {

            Activity activity = (Activity) context;
            // Navigation happens only for an Activity. An invoke extra, as put by
            // startLoginActivity, takes priority; otherwise EXTRA_FINISH true leaves the user on
            // the current screen and false opens the main activity.
            if (activity.getIntent().hasExtra("invoke")) {
                GCJumpInvoker invoker = activity.getIntent().getParcelableExtra("invoke");
                invoker.invoke(activity);
            } else if (!activity.getIntent().getBooleanExtra(GCLoginConstants.EXTRA_FINISH, false)) {
                GCEngine.getInstance().startMainActivity(activity);
            }

        }


    }

    /**
     * 登录成功, mergeShopping 为 true 时同时合并本地购物车
     */
    public static void doLoginSuccess(Context context, GCUserBean userBean, boolean mergeShopping) {
        // The cart merge runs after this call returns, including when the token was empty and
        // login stopped early.
        doLoginSuccess(context, userBean);
        if (mergeShopping) {
            mergeShoppingData();
        }
    }

    /**
     * 退出商城: 停止服务并结束进程
     */
    public static void exitGCApp(Context context) {
        GCEngine.getInstance().stop();
        // The process ends here once services have stopped, so nothing after this call runs.
        System.exit(0);
    }

    /**
     * 内部调用:发送验证数据
     */
    @Deprecated
    public static void verificationData(Activity context, boolean showLoading, GCLoginListener gcLoginListener) {
        GCRequestBean gcRequestBean = new GCRequestBean();

        verificationData(gcRequestBean, context, showLoading, gcLoginListener);
    }

    /**
     * 内部调用:发送验证数据
     */
    @Deprecated
    public static void verificationData(GCRequestBean gcRequestBean, Activity context, boolean showLoading, GCLoginListener gcLoginListener) {


        GCEngine.getInstance().getLoginService().login(gcRequestBean, context, gcLoginListener);
    }


    /**
     * 内部处理appkey和appsecret
     */
    public static GCRequestBean getRequestBean(String appKey, String appSecret) {
        GCRequestBean gcRequestBean = new GCRequestBean();
        gcRequestBean.setAppKey(appKey);
        gcRequestBean.setAppSecret(appSecret);
        return gcRequestBean;
    }

    /**
     * 内部初始化参数
     */
    @Deprecated
    public static void initData(Context context) {
        // Same as the first steps of GCConfigure.init, but without the key and secret checks or
        // the request data.
        GCEngine.setContext(context);
        GCEngine.getInstance().start();
        AppConfig.getInstance().init(context);
        AppConfig.getInstance().setLoginAction(getLoginAction(context));
    }

    @Deprecated
    private static String getLoginAction(Context context) {
        String defaultAction = "com.mivaro.intent.action." + context.getApplicationInfo().packageName + "_LOGIN";
        if (!TextUtils.isEmpty(AppConfig.getInstance().getLoginAction())) {
            return AppConfig.getInstance().getLoginAction();
        } else {
            return defaultAction;
        }

    }


    public static void mergeShoppingData() {
        ShoppingDataUtils.uploadLocalShoppingCart();
    }
}
