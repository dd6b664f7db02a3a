/*
 * Performs the joint login: it rejects requests missing a user id or token, stamps the engine's
 * app key and secret onto the request, and registers the request with the engine. It then posts an
 * action carrying the encrypted user id. On success it tells the listener, logs the user into the
 * engine and, if the activity was started with an invoke extra, runs that jump. On failure or an
 * exception, the listener gets the error message.
 */
package com.mivaro.goldcloud.service.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCJumpInvoker;
import com.mivaro.goldcloud.entrance.GCLoginListener;
import com.mivaro.goldcloud.entrance.GCRequestBean;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.JointLoginAction;
import com.mivaro.goldcloud.service.LoginService;
import com.mivaro.goldcloud.utils.CryptoUtils;
import com.mivaro.goldcloud.utils.Logger;

public class LoginServiceImpl extends ServiceBase implements LoginService {

    @Override
    public void login(GCRequestBean bean, final Activity activity, final GCLoginListener listener) {
        // Each check reports failure and returns before any engine state is changed, so a rejected
        // call leaves the engine untouched.
        if (bean.isUserIdEmpty()) {
            Logger.error("--------------联合登录异常-------------");
            Logger.error("userId不能为空！");
            Logger.error("--------------联合登录异常-------------");
            listener.loginFailed("User Id can't be empty!");
            return;
        }
        if (bean.isTokenEmpty()) {
            Logger.error("--------------联合登录异常-------------");
            Logger.error("userToken不能为空！");
            Logger.error("--------------联合登录异常-------------");
            listener.loginFailed("User token can't be empty!");
            return;
        }


        bean.setAppKey(GCEngine.getInstance().getAppKey());
        bean.setAppSecret(GCEngine.getInstance().getAppSecret());
        GCEngine.getInstance().setRequestData(bean);

        try {
            String userId = TextUtils.isEmpty(bean.getUserId()) ? "" : CryptoUtils.encrypt(bean.getUserId());
            // inside the requester, "listener" would name ActionRequester's own field
            final GCLoginListener loginListener = listener;
            post(new JointLoginAction(userId, bean.getToken(), bean.getAppKey()), new ActionRequester<JointLoginAction, GCUserBean>() {

                @Override
                public void onSuccess(GCUserBean userBean, GCPageBean pageBean) {
                    super.onSuccess(userBean, pageBean);

                    // The listener hears of success before GCEngine.login stores the returned user
                    // bean and before any jump runs.
                    loginListener.loginSuccess();

                    GCEngine.getInstance().login(userBean);
                    // The invoke extra must hold a GCJumpInvoker parcelable, and it is invoked
                    // only after the engine login above.
                    if (activity.getIntent().hasExtra("invoke")) {
                        GCJumpInvoker invoker = activity.getIntent().getParcelableExtra("invoke");
                        invoker.invoke(activity);
                    }

                }

                @Override
                public void onFailure(JointLoginAction action, String code, String errorMsg) {
                    super.onFailure(action, code, errorMsg);
                    loginListener.loginFailed(errorMsg);
                }
            });
        } catch (Exception e) {
            Logger.error(e.toString());
            listener.loginFailed(e.getMessage());
        }
    }
}
