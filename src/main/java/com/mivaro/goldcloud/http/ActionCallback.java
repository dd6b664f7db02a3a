/*
 * Adds a RequestLoading dialog around HttpCallback's handling: the dialog is shown when the
 * request starts and dismissed on completion, failure or page destruction. In each override the
 * dialog work happens before the event is passed up to the parent class.
 */
package com.mivaro.goldcloud.http;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.ui.base.ActivityCallback;

/**
 * 带加载框的请求回调：请求期间显示加载框，其余同 HttpCallback
 *
 * @param <A> 请求
 * @param <R> 结果数据
 */
public class ActionCallback<A extends BaseAction, R> extends HttpCallback<A, R> {

    private final RequestLoading loading;

    public ActionCallback(ActivityCallback activityCallback) {
        super(activityCallback);
        // A null cancelOutside leaves the dialog's own default for outside taps.
        loading = new RequestLoading(null, 0);
    }

    /**
     * @param cancelOutside 点击加载框外部是否关闭加载框
     */
    public ActionCallback(ActivityCallback activityCallback, boolean cancelOutside) {
        super(activityCallback);
        loading = new RequestLoading(cancelOutside, 0);
    }

    /**
     * @param cancelOutside 点击加载框外部是否关闭加载框
     * @param topOffset     加载框的纵向偏移（px）
     */
    public ActionCallback(ActivityCallback activityCallback, boolean cancelOutside, int topOffset) {
        super(activityCallback);
        loading = new RequestLoading(cancelOutside, topOffset);
    }

    @Override
    public void onPostingStarted(A req) {
        // Without an attached page there is no context, so no dialog is shown, but the start event
        // is still passed on.
        if (listener != null) {
            loading.show(listener.getContext());
        }
        super.onPostingStarted(req);
    }

    @Override
    public void onPostingComplete(A request, GCHttpReply reply) {
        // The dialog is closed before the parent's success handling runs, so it is gone before any
        // UI that handling opens.
        loading.dismiss();
        super.onPostingComplete(request, reply);
    }

    @Override
    public void onPostingFailed(A request, int errorCode, Exception exception) {
        loading.dismiss();
        super.onPostingFailed(request, errorCode, exception);
    }

    @Override
    public void onActivityDestroyed(Object outState) {
        // Closing the dialog here keeps it from outliving the page that owns its window.
        loading.dismiss();
        super.onActivityDestroyed(outState);
    }

    /**
     * 关闭加载框
     */
    public void dismissDialog() {
        loading.dismiss();
    }
}
