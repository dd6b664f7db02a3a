/*
 * Base screen that hands requests to ActionProcessor and passes its own lifecycle on to registered
 * ResultCallback objects, so that request callbacks can follow the screen that owns them.
 * Callbacks register through the CallbackHost methods. Each lifecycle override calls super first
 * and then notifies a copy of the list. onDestroy empties the list after the last notice.
 */
package suning.com.launch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import suning.com.launch.callback.CallbackHost;
import suning.com.launch.callback.ResultCallback;
import suning.com.launch.http.action.ActionProcessor;
import suning.com.launch.http.action.BaseAction;
import suning.com.launch.http.listener.RequestListener;

/**
 * 基础Activity：发送请求，并把生命周期通知给登记的请求回调（见ResultCallback）
 */
public class BaseActivity extends AppCompatActivity implements CallbackHost {

    /**
     * Callbacks are notified in the order they registered, and addCallback keeps out null and
     * duplicates.
     */
    private final List<ResultCallback> callbacks = new ArrayList<ResultCallback>();

    /**
     * 以requestCode打开页面；context不是Activity时以新任务打开，不返回结果
     */
    public static void startForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Android does not let a non-Activity context start an activity without
            // FLAG_ACTIVITY_NEW_TASK, which is why the flag is added here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 通过ActionProcessor发送请求
     */
    public void execute(BaseAction action, RequestListener listener) {
        ActionProcessor.execute(action, listener);
    }

    /**
     * 通过ActionProcessor发送请求，结果至少在delayMillis毫秒后回调
     */
    public void execute(BaseAction action, RequestListener listener, int delayMillis) {
        // The delay flag follows from the value: 0 or -5 passes false, while 800 passes true with
        // 800 ms.
        ActionProcessor.executeWithDelay(action, listener, delayMillis > 0, delayMillis);
    }

    @Override
    public void addCallback(ResultCallback callback) {
        // A callback equal to one already in the list is ignored, so registering twice still gives
        // one notice per event.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(ResultCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Iterates over a copy, so a callback may remove itself or add another during its notice
        // without a ConcurrentModificationException; such changes take effect from the next event.
        for (ResultCallback callback : new ArrayList<ResultCallback>(callbacks)) {
            callback.onHostStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ResultCallback callback : new ArrayList<ResultCallback>(callbacks)) {
            callback.onHostResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ResultCallback callback : new ArrayList<ResultCallback>(callbacks)) {
            callback.onHostPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ResultCallback callback : new ArrayList<ResultCallback>(callbacks)) {
            callback.onHostStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ResultCallback callback : new ArrayList<ResultCallback>(callbacks)) {
            callback.onHostDestroy(this);
        }
        // Cleared only after the destroy notices have gone out, so the destroyed screen keeps no
        // callbacks.
        callbacks.clear();
    }
}
