/*
 * Lets request callbacks follow a screen's lifecycle: they are registered with addCallback,
 * unregistered with removeCallback, and reach a Context through getContext.
 */
package suning.com.launch.callback;

import android.content.Context;

/**
 * 请求回调的宿主（Activity、Fragment）：登记仍在等待结果的回调，并提供Context
 */
public interface CallbackHost {

    /**
     * 登记一个回调，宿主的生命周期事件会通知到它
     */
    void addCallback(ResultCallback callback);

    /**
     * 取消登记
     */
    void removeCallback(ResultCallback callback);

    Context getContext();
}
