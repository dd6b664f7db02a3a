package com.mivaro.goldcloud.ui.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * 提示对话框：标题、消息和确定/取消按钮，由 {@link Builder} 构建
 */
public class GCAlertDialog {

    /**
     * Extends the support AlertDialog.Builder without changes, so dialogs are built with the
     * standard builder methods.
     */
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
