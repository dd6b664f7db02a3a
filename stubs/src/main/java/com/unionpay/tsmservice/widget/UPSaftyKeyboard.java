/*
 * Stand-in for the UnionPay TSM SDK's com.unionpay.tsmservice.widget.UPSaftyKeyboard (the secure
 * password keyboard, billing, not served by any repository): only the listeners and the editor
 * index that UPSaftyKeyboardClosure reports to. The stand-in shows no keyboard.
 */
package com.unionpay.tsmservice.widget;

public class UPSaftyKeyboard {
    OnShowListener onShowListener;
    OnHideListener onHideListener;
    OnEditorChangeListener onEditorChangeListener;
    int currentEditor;

    /** Called after the keyboard has been hidden; the stand-in holds no keyboard state to clear. */
    void onHidden() {
    }

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangeListener {
        void onEditorChanged(int editor);
    }
}
