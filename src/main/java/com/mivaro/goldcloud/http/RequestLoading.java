/*
 * Holds at most one loading dialog per callback. show builds it through DialogUtils with the
 * optional outside-tap setting and vertical offset, and dismiss closes it and forgets it, so the
 * next show creates a fresh one.
 */
package com.mivaro.goldcloud.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.goldcloud.utils.DialogUtils;

/**
 * 请求期间显示的加载框（ActionCallback、DialogHttpCallback 共用）
 */
class RequestLoading {

    /**
     * 点击外部是否关闭；为 null 时用加载框的默认设置
     */
    private final Boolean cancelOutside;
    /**
     * 加载框在窗口中的纵向偏移（px），0 为不偏移
     */
    private final int topOffset;
    /**
     * Set by show and cleared by dismiss; it can be null at any time.
     */
    private Dialog dialog;

    RequestLoading(Boolean cancelOutside, int topOffset) {
        this.cancelOutside = cancelOutside;
        this.topOffset = topOffset;
    }

    void show(Context context) {
        // A repeated start while the dialog is still visible does not stack a second one.
        if (context == null || (dialog != null && dialog.isShowing())) {
            return;
        }
        // No dialog is opened on an Activity that is finishing, because its window is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = cancelOutside == null ? DialogUtils.createDialog(context)
                : DialogUtils.createDialog(context, cancelOutside);
        if (topOffset != 0) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // Sets the vertical position offset of the window's layout parameters; for
                // example, a topOffset of 120 shifts the dialog by 120 px.
                params.y = topOffset;
                window.setAttributes(params);
            }
        }
        dialog.show();
    }

    void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 页面已销毁，窗口已不在
            }
        }
        // Cleared even when the dialog was not showing, so the next show always builds a new
        // dialog.
        dialog = null;
    }
}
