/*
 * Turns generic posting callbacks into typed results for one request. A successful GCHttpReply
 * becomes onSuccess with its data cast to Result, and an unsuccessful reply or a thrown exception
 * becomes onFailure. When built with an ActivityCallback, it registers for lifecycle events and
 * skips its own handlers while isBackground is true. It also cancels the bound processor on
 * destroy and unregisters after a success, failure or destroy. An optional PostingCallback
 * receives every event as well, whatever the lifecycle state.
 */
package com.mivaro.goldcloud.http;

import android.content.Intent;

import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.control.ActivityLifeCycleListener;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.ui.base.ActivityCallback;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.StringUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ActionRequester<Request extends BaseAction, Result> implements ActivityLifeCycleListener, PostingCallback<Request, GCHttpReply> {

    private boolean isPaused;
    private boolean isStopped;
    private boolean isDestroyed;
    protected ActivityCallback listener;
    private GCActionProcessor processor;
    /**
     * Raw-typed delegate; each callback calls it after this class's own handling.
     */
    private PostingCallback callback;

    public ActionRequester() {
        this(null);
    }

    public ActionRequester(ActivityCallback activityCallback) {
        if (activityCallback != null) {
            listener = activityCallback;
            listener.addLifeCycleListener(this);
        }
    }

    public ActionRequester(ActivityCallback activityCallback, PostingCallback postingCallback) {
        if (activityCallback != null) {
            listener = activityCallback;
            listener.addLifeCycleListener(this);
        }

        callback = postingCallback;
    }

    protected void cancel() {
        if (processor != null) {
            processor.cancel(true);
        }
    }

    public Type getResultType() {
        // Reads the second type argument of the direct superclass, so it works only on a subclass
        // that names concrete types, such as an anonymous new ActionRequester<X, Y>(){}. On
        // ActionRequester itself the superclass is Object and the cast to ParameterizedType fails.
        Type[] typeArray = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();

        Logger.log("Gson class:"+typeArray[1].toString());

        return typeArray[1];
    }

    public void onBeforeRequest(Request request) {

    }

    public void onSuccess(Result result, GCPageBean pageInfo) {
        if (listener != null) {
            listener.removeLifeCycleListener(this);
        }
    }

    public void onFailure(Request request, String errorCode, String errorMsg) {
        // An error code that StringUtils.isRefundStatus accepts logs the user out and reopens the
        // login page in a fresh task; the toast and unregister below still run.
        if (StringUtils.isRefundStatus(errorCode)) {// 退出登录并重新打开登录页
            GCEngine.getInstance().logout();
            GCEngine.getInstance().startLoginActivity(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (listener != null) {
            // Blank messages are not shown.
            if (StringUtils.isNotBlank(errorMsg))
                ToastUtils.showToast(listener.getContext(), errorMsg);
            listener.removeLifeCycleListener(this);
        }
    }

    @Override
    public void onPostingStarted(Request req) {
        onBeforeRequest(req);

        if (callback != null) {
            callback.onPostingStarted(req);
        }
    }

    @Override
    public void onPostingComplete(Request request, GCHttpReply goldCloudResposeEntity) {
        // Results are dropped only while isBackground is true; the delegate below is called either
        // way.
        if (!isBackground()) {
            if (goldCloudResposeEntity.isSuccess()) {
                onSuccess((Result) goldCloudResposeEntity.getData(), goldCloudResposeEntity.getPageInfo());
            } else {
                onFailure(request, goldCloudResposeEntity.getCode(), goldCloudResposeEntity.getMsg());
            }
        }

        if (callback != null) {
            callback.onPostingComplete(request, goldCloudResposeEntity);
        }
    }

    @Override
    public void onPostingFailed(Request request, int errorCode, Exception exception) {
        if (!isBackground()) {
            // The numeric code is turned into a string so that transport failures and failed
            // replies reach the same onFailure.
            onFailure(request, String.valueOf(errorCode), exception.getLocalizedMessage());
        }

        if (callback != null) {
            callback.onPostingFailed(request, errorCode, exception);
        }
    }

    @Override
    public void onPostingProgress(Request req, int progress) {
        if (callback != null) {
            callback.onPostingProgress(req, progress);
        }
    }

    @Override
    public GCHttpReply onPosting(Request param) throws IOException {

        // Hands the request to the action's own process method with a null argument.
        return param.process(null);
    }

    public boolean isBackground() {
        // All three flags must be set. After pause and stop but before destroy this is still
        // false, and results are delivered. A requester built without an ActivityCallback is not
        // registered for lifecycle events, so nothing here sets its flags.
        return isPaused && isStopped && isDestroyed;
    }

    public void onActivityCreated(Object savedInstanceState) {

        isDestroyed = false;
    }

    @Override
    public void onActivityResumed(Object resumeObject) {

        isPaused = false;
    }

    @Override
    public void onActivityPaused(Object pausedObject) {

        isPaused = true;
    }

    @Override
    public void onActivityStarted(Object pausedObject) {

        isStopped = false;
    }

    @Override
    public void onActivityStopped(Object pausedObject) {

        isStopped = true;
    }

    @Override
    public void onActivityDestroyed(Object outState) {

        // processor stays null until bindProcessorLifCycle has run, and in that case nothing is
        // cancelled.
        cancel();
        isDestroyed = true;

        if (listener != null) {
            listener.removeLifeCycleListener(this);
        }
    }

    @Override
    public void bindProcessorLifCycle(GCActionProcessor processor) {
        // Kept so that onActivityDestroyed can stop it through cancel(true).
        this.processor = processor;
    }
}
