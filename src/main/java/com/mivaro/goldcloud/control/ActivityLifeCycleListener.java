/*
 * Callback contract with six lifecycle hooks, each taking a single Object; an implementer reacts
 * as a page it registered with is created, started, resumed, paused, stopped or destroyed.
 */
package com.mivaro.goldcloud.control;

/**
 * 页面生命周期监听：页面（Activity、Fragment 等）在各生命周期回调时通知已注册的监听者，
 * 监听者可据此暂停回调或在页面销毁时取消请求。参数为发出通知的页面。
 */
public interface ActivityLifeCycleListener {

    void onActivityCreated(Object savedInstanceState);

    void onActivityResumed(Object resumeObject);

    void onActivityPaused(Object pausedObject);

    void onActivityStarted(Object startedObject);

    void onActivityStopped(Object stoppedObject);

    void onActivityDestroyed(Object destroyedObject);
}
