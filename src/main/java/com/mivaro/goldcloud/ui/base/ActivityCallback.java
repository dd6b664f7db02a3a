/*
 * Gives a component the host's Context and lets it register or remove ActivityLifeCycleListener
 * objects for lifecycle events.
 */
package com.mivaro.goldcloud.ui.base;

import android.content.Context;

import com.mivaro.goldcloud.control.ActivityLifeCycleListener;

public interface ActivityCallback {

    /**
     * 获得上下文环境
     */
    Context getContext();

    /**
     * 添加生命周期监听器
     */
    void addLifeCycleListener(ActivityLifeCycleListener listener);

    /**
     * 移除生命周期监听器
     */
    void removeLifeCycleListener(ActivityLifeCycleListener listener);
}
