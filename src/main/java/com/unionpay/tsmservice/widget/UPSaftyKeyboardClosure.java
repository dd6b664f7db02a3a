/*
 * Maps each message code to a callback on the held keyboard: 0 means shown, 1 means hidden, and 2
 * means the editor changed, with the new editor index in arg1.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

/* Dispatches keyboard show, hide and editor-change events to the registered listeners. */
final class UPSaftyKeyboardClosure implements Handler.Callback {
    final UPSaftyKeyboard keyboard;

    UPSaftyKeyboardClosure(UPSaftyKeyboard uPSaftyKeyboard) {
        this.keyboard = uPSaftyKeyboard;
    }

    @Override
    public final boolean handleMessage(Message message) {
        boolean handled = true;
        int what = message.what;
        if (what == 0) {
            if (this.keyboard.onShowListener != null) {
                this.keyboard.onShowListener.onShow();
            }
        } else if (what == 1) {
            if (this.keyboard.onHideListener != null) {
                this.keyboard.onHideListener.onHide();
            }
            // Runs after the hide listener, and also when no hide listener is set.
            this.keyboard.onHidden();
        } else if (what != 2) {
            // Returning false lets the Handler pass unknown codes to its own handleMessage.
            handled = false;
        } else if (this.keyboard.onEditorChangeListener != null) {
            // Updated only when an editor-change listener exists; otherwise arg1 is dropped.
            this.keyboard.currentEditor = message.arg1;
            this.keyboard.onEditorChangeListener.onEditorChanged(this.keyboard.currentEditor);
        }
        return handled;
    }
}
