/*
 * Declares the login entry point, which takes request data, the calling activity and a listener
 * told of success or failure.
 */
package com.mivaro.goldcloud.service;

import android.app.Activity;

import com.mivaro.goldcloud.entrance.GCLoginListener;
import com.mivaro.goldcloud.entrance.GCRequestBean;

public interface LoginService extends LifecycleService {

    void login(GCRequestBean bean, Activity activity, GCLoginListener listener);
}
