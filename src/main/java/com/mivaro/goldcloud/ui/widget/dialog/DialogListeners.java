/*
 * Callback interfaces for dialog buttons. GCDialogListener adds a cancel callback to the ok-only
 * interface, and both receive the dialog's int code.
 */
package com.mivaro.goldcloud.ui.widget.dialog;

/**
 * 对话框按钮的回调
 */
public class DialogListeners {

    /**
     * 只关心确定按钮
     */
    public interface GCDialogOkListener {
        /**
         * @param pos 对话框的请求码
         */
        void clickOk(int pos);
    }

    /**
     * 确定和取消按钮
     */
    public interface GCDialogListener extends GCDialogOkListener {
        void clickCancel(int pos);
    }
}
