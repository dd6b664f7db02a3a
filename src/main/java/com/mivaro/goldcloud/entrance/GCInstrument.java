/*
 * Static entry points for a host app. Joint login and logout go through the GCEngine singleton.
 * The main screen can be opened as an activity or embedded as a GCMainFragment, and a product
 * detail page can be opened by id. getRequestBean builds the credential bean that doJointLogin
 * then hands to the engine's login service.
 */
package com.mivaro.goldcloud.entrance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.mivaro.goldcloud.ui.GCProductDetailActivity;

public class GCInstrument {

    /**
     * 联合登录
     */
    public static void doJointLogin(GCRequestBean bean, Activity activity,
                                    GCLoginListener loginListener) {
        verificationData(bean, activity, loginListener);
    }


    public static void doLogout() {
        GCEngine.getInstance().logout();
    }

    /**
     * 获取主fragment
     */
    public static GCMainFragment getMainFragment() {

        // The fragment gets the engine's current user as a Serializable argument under
        // EXTRA_USER_INFO, taken at the moment of this call.
        GCMainFragment mainFragment = new GCMainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GCLoginConstants.EXTRA_USER_INFO, GCEngine.getInstance().getCurrentUser());
        mainFragment.setArguments(bundle);

        return mainFragment;

    }

    /**
     * 获取requestBean
     */
    public static GCRequestBean getRequestBean(String appKey, String appSecret) {
        // Only appKey and appSecret are set; userId, token and authorToken stay null until the
        // caller sets them.
        GCRequestBean requestBean = new GCRequestBean();
        requestBean.setAppKey(appKey);
        requestBean.setAppSecret(appSecret);
        return requestBean;
    }

    /**
     * 打开主界面
     */
    public static void startMainActivity(Context context) {
        GCEngine.getInstance().startMainActivity(context);
    }

    /**
     * 打开商品详情
     */
    public static void startProductDetailActivity(Context context, String productId) {
        // Only the product id is given; the five remaining arguments are passed as empty strings.
        GCProductDetailActivity.start(context, productId, "", "", "", "", "");
    }

    private static void verificationData(GCRequestBean requestBean, Activity activity,
                                         GCLoginListener loginListener) {

        GCEngine.getInstance().getLoginService().login(requestBean, activity, loginListener);

    }
}
