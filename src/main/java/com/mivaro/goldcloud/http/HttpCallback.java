/*
 * Narrows ActionRequester's callbacks for simple callers: the two-argument success is forwarded to
 * a one-argument hook that drops the page information, and failures pass through to the parent
 * without a message while this class shows the message itself. Subclasses override onSuccess(R)
 * and, if needed, the four-argument onFailure.
 */
package com.mivaro.goldcloud.http;

import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.ui.base.ActivityCallback;
import com.mivaro.goldcloud.utils.StringUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

/**
 * 请求回调：成功时回调 onSuccess(结果)（不带分页信息），失败时用 showToastMsg 提示错误信息
 *
 * @param <A> 请求
 * @param <R> 结果数据
 */
public class HttpCallback<A extends BaseAction, R> extends ActionRequester<A, R> {

    public HttpCallback() {
        super();
    }

    public HttpCallback(ActivityCallback activityCallback) {
        super(activityCallback);
    }

    @Override
    public void onSuccess(R result, GCPageBean pageInfo) {
        // The parent handler runs first; after it, the page information is dropped and the result
        // goes to the one-argument hook.
        super.onSuccess(result, pageInfo);
        onSuccess(result);
    }

    /**
     * 请求成功
     */
    public void onSuccess(R result) {

    }

    @Override
    public void onFailure(A request, String errorCode, String errorMsg) {
        // The default failure path always asks for the toast; call the four-argument form with
        // false to suppress it.
        onFailure(request, errorCode, errorMsg, true);
    }

    /**
     * 请求失败
     *
     * @param showToast 是否提示错误信息
     */
    public void onFailure(A request, String errorCode, String errorMsg, boolean showToast) {
        // 登录态失效时退出登录；错误信息由 showToastMsg 提示
        super.onFailure(request, errorCode, null);
        if (showToast) {
            showToastMsg(errorMsg);
        }
    }

    /**
     * 提示错误信息
     */
    public void showToastMsg(String msg) {
        // Nothing is shown when no page is attached or when the message is null or blank.
        if (listener != null && StringUtils.isNotBlank(msg)) {
            ToastUtils.showToast(listener.getContext(), msg);
        }
    }
}
