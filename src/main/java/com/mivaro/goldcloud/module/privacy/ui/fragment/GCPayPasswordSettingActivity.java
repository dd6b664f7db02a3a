/*
 * Collects a six-character pay password twice through one input view and, when both entries match,
 * sends it encrypted to the server. afterTextChanged holds the whole flow. A first entry is
 * rejected if all its characters are equal or form a rising or falling run; otherwise it is stored
 * and the input is cleared for confirmation. The second entry must equal the first before the
 * commit button appears. isFirstInput switches between these steps and also decides whether going
 * back asks for confirmation.
 */
package com.mivaro.goldcloud.module.privacy.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.action.SetPayPasswordAction;
import com.mivaro.goldcloud.http.ActionCallback;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.PasswordInputView;
import com.mivaro.goldcloud.ui.widget.dialog.DialogListeners.GCDialogOkListener;
import com.mivaro.goldcloud.utils.CryptoUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

public class GCPayPasswordSettingActivity extends GCBaseTitleActivity implements TextWatcher, View.OnClickListener {

    TextView noticeView;

    TextView errorView;

    PasswordInputView passwordInputView;

    Button commitButton;

    /**
     * Stored first entry; it is replaced rather than appended to when another valid first entry
     * arrives.
     */
    StringBuilder firstPassword = new StringBuilder();

    /**
     * Value sent on commit; it is set only when the second entry equals the first.
     */
    StringBuilder confirmedPassword = new StringBuilder();

    boolean isFirstInput = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_layout_paypassword);
        bindViews();
        setupUi();
    }

    protected void bindViews() {
        passwordInputView = (PasswordInputView) findViewById(R.id.gc_pay_passwordInputView);
        errorView = (TextView) findViewById(R.id.gc_pay_error);
        commitButton = (Button) findViewById(R.id.gc_pay_commit_button);
        commitButton.setVisibility(View.INVISIBLE);
        commitButton.setOnClickListener(this);
        noticeView = (TextView) findViewById(R.id.gc_pay_notice_tv);

    }

    protected void setupUi() {
        setTitleText(getString(R.string.set_paypassword));
        passwordInputView.addTextChangedListener(this);
        errorView.setVisibility(View.INVISIBLE);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of this screen and removes the
     * activities above it, instead of stacking a new one.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GCPayPasswordSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startGCActivity(context, intent);
    }

    public void submitPayPassword(String payPassword) {
        SetPayPasswordAction paysetAction;
        try {
            // The password is encrypted before the action is built; an exception from encryption
            // or sending is printed and nothing is submitted.
            paysetAction = new SetPayPasswordAction(CryptoUtils.encrypt(payPassword));
            doAction(paysetAction, new ActionCallback<SetPayPasswordAction, String>(this, false) {

                @Override
                public void onFailure(SetPayPasswordAction request, String errorCode, String errorMessage) {
                    super.onFailure(request, errorCode, errorMessage, true);
                }

                @Override
                public void onSuccess(String paysetID) {
                    super.onSuccess(paysetID);
                    ToastUtils.show(GCPayPasswordSettingActivity.this, R.string.notice_pay_set_successs);
                    // Success stores a "haspaypwd" value of 1 in configuration and finishes the
                    // activity with result 514.
                    GCEngine.getInstance().getConfigurationService().putInt("haspaypwd", 1);
                    finishResult(514);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        String passWord = s.toString();
        int passLen = passWord.length();

        // Only a length of exactly 6 is checked; any other length hides both the error and the
        // commit button.
        if (passLen != 6) {
            errorView.setVisibility(View.INVISIBLE);
            commitButton.setVisibility(View.INVISIBLE);
        } else {
            // 与密码重复 字符相同和字符序列,字符同序,逆序
            boolean sameOne = true;

            // Integer.valueOf on a char widens it to its int code, so these loops compare
            // character codes. Example: "111111" keeps sameOne true.
            for (int i = 1; i < passLen; i++) {
                int tempPw = Integer.valueOf(passWord.charAt(i));
                int prePw = Integer.valueOf(passWord.charAt(i - 1));
                if (tempPw != prePw) {
                    sameOne = false;
                    break;
                }
            }

            // Each character must be exactly one code above the one before it, e.g. "123456".
            boolean ascSequence = true;
            for (int i = 1; i < passLen; i++) {
                int tempPw = Integer.valueOf(passWord.charAt(i));
                int prePw = Integer.valueOf(passWord.charAt(i - 1)) + 1;
                if (tempPw != prePw) {
                    ascSequence = false;
                    break;
                }
            }

            boolean descSequence = true;
            // Skipped when the run already ascends, which leaves descSequence true; both flags
            // lead to the same error, so the outcome is unchanged. Example: "654321" is
            // descending.
            if (!ascSequence) {
                for (int i = 1; i < passLen; i++) {
                    int tempPw = Integer.valueOf(passWord.charAt(i));
                    int prePw = Integer.valueOf(passWord.charAt(i - 1)) - 1;
                    if (tempPw != prePw) {
                        descSequence = false;
                        break;
                    }
                }
            }

            // First entry: the all-same case is tested before runs, so "111111" gets the
            // same-character message. A valid value is stored, the step flips and the input is
            // cleared.
            if (isFirstInput) { // 第一次输入
                commitButton.setVisibility(View.INVISIBLE);
                if (sameOne) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(R.string.notice_input_same_paypwd);
                } else if (ascSequence || descSequence) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(R.string.notice_input_series_paypwd);
                } else {
                    errorView.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(firstPassword)) {
                        firstPassword = new StringBuilder("");
                    }
                    firstPassword.append(passWord);
                    isFirstInput = false;
                    passwordInputView.setText("");
                    noticeView.setText(R.string.notice_input_paypwd_again);
                }
            } else { // 第二次输入
                // A mismatch shows an error but leaves isFirstInput false, so the user retries the
                // confirmation, not the first entry.
                if (passWord.equals(firstPassword.toString())) {
                    errorView.setVisibility(View.INVISIBLE);
                    commitButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(confirmedPassword)) {
                        confirmedPassword = new StringBuilder("");
                    }
                    confirmedPassword.append(s.toString());
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(R.string.notice_input_not_same_paypwd);
                    commitButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onBackPressed() {
        // Once a first entry is stored, leaving asks for confirmation; OK finishes without saving
        // anything.
        if (!isFirstInput) {
            String txt = getString(R.string.gc_dialog_cancel_paysetting);
            String title = getString(R.string.gc_prompt);
            showConfirmDialog(txt, title, new GCDialogOkListener() {

                @Override
                public void clickOk(int arg0) {
                    finish();

                }
            }, 1);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gc_pay_commit_button) {
            // Sends confirmedPassword, which afterTextChanged fills only after a matching second
            // entry.
            submitPayPassword(confirmedPassword.toString());
        }

    }
}
