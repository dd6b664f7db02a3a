/*
 * Same dialog wrapping as ActionCallback, but over ActionRequester directly, so success handlers
 * receive the page information and failures skip HttpCallback's toast. Shown on start, the dialog
 * is dismissed on completion, failure or page destruction before the parent sees each event.
 */
package com.mivaro.goldcloud.http;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.ui.base.ActivityCallback;

/**
 * 带加载框的请求回调：请求期间显示加载框，其余同 ActionRequester（成功时回调 onSuccess(结果, 分页信息)）
 *
 * @param <A> 请求
 * @param <R> 结果数据
 */
public class DialogHttpCallback<A extends BaseAction, R> extends ActionRequester<A, R> {

    private final RequestLoading loading;

    public DialogHttpCallback(ActivityCallback activityCallback) {
        super(activityCallback);
        // A null cancelOutside keeps the dialog's default outside-tap behaviour; this class has no
        // vertical offset option.
        loading = new RequestLoading(null, 0);
    }

    /**
     * @param cancelOutside 点击加载框外部是否关闭加载框
     */
    public DialogHttpCallback(ActivityCallback activityCallback, boolean cancelOutside) {
        super(activityCallback);
        loading = new RequestLoading(cancelOutside, 0);
    }

    @Override
    public void onPostingStarted(A req) {
        // No dialog is shown when no page is attached, because there is no context.
        if (listener != null) {
            loading.show(listener.getContext());
        }
        super.onPostingStarted(req);
    }

    @Override
    public void onPostingComplete(A request, GCHttpReply reply) {
        // Dismissed first so the dialog is closed before success or failure handling continues.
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
        // Dismissing on destruction keeps the dialog from outliving its page.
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
