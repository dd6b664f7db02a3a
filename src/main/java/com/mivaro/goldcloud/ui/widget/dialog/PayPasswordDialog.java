/*
 * Shows a PasswordInputView for paying one order. When the text first reaches six characters, the
 * dialog dismisses itself and passes the password and orderId to onPasswordConfirm. The close
 * button and the back key go through cancel, which reports onCancel. Touches outside the dialog
 * don't close it, and the soft keyboard is requested when it opens.
 */
package com.mivaro.goldcloud.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.widget.PasswordInputView;

/**
 * 支付前输入支付密码的对话框：输满 6 位即提交，关闭则取消支付
 */
public class PayPasswordDialog extends Dialog {
    private static final int PASSWORD_LENGTH = 6;

    private final String orderId;
    private final PayCallback callback;
    /**
     * Set before the callback, so a later text change that reaches six characters again can't
     * submit twice.
     */
    private boolean confirmed;

    public PayPasswordDialog(Context context, String orderId, PayCallback callback) {
        super(context, R.style.GCConfirmDialog);
        this.orderId = orderId;
        this.callback = callback;
        setContentView(R.layout.gc_dialog_pay_password);
        setCanceledOnTouchOutside(false);
        // The soft keyboard is requested as soon as the dialog window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        PasswordInputView passwordView = (PasswordInputView) findViewById(R.id.gc_pay_password_input);
        passwordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PASSWORD_LENGTH && !confirmed) {
                    confirmed = true;
                    // dismiss, not cancel, so a completed entry does not also trigger onCancel.
                    dismiss();
                    PayPasswordDialog.this.callback.onPasswordConfirm(s.toString(), PayPasswordDialog.this.orderId);
                }
            }
        });
        findViewById(R.id.gc_pay_password_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();
        callback.onCancel();
    }

    /**
     * 支付密码的回调
     */
    public interface PayCallback {
        /**
         * @param password 输入的支付密码
         * @param orderId  要支付的订单号
         */
        void onPasswordConfirm(String password, String orderId);

        /**
         * 取消输入，不支付
         */
        void onCancel();
    }
}
