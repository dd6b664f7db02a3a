/*
 * Last step of resetting a password: one field for the new password and a finish button that can
 * be used only while the field holds text. finishCreateView wires the button and the text
 * listener, then reads the verification code and the password passed from the previous step.
 * Pressing the button closes the host activity.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.GCRgEditText;

/** 设置新密码*/
public class GCResetPasswordSettingFragement extends GCLazyLoadFragment
        implements TextWatcher, View.OnClickListener {

    /* 新密码显示控件*/
    private GCRgEditText passwordEditText;
    /* 完成设置按钮*/
    private Button settingButton;
    /* 忘记密码通过验证码获得的code*/
    private String verificationCode;
    /* 接收上一个fragement发来的密码*/
    private String resetPassword;

    @Override
    protected void finishCreateView(Bundle state) {
        settingButton.setOnClickListener(this);
        passwordEditText.addTextChangedListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            verificationCode = bundle.getString("verification_code");
            resetPassword = bundle.getString("reset_password");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_reset_password;
    }

    @Override
    protected void init(View view) {
        passwordEditText = (GCRgEditText)view.findViewById(R.id.reset_password);
        settingButton = (Button) view.findViewById(R.id.password_setting_button);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's own text rather than s; an empty field greys the button and makes it
        // unclickable, and any text restores its colour and clickability.
        if (TextUtils.isEmpty(passwordEditText.getEditableText().toString())) {
            updateButtonState(R.drawable.gc_custom_button_gray, false);
        } else {
            updateButtonState(R.drawable.gc_btn_color, true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onRefresh() {

    }
    /**
     * Changes the background and the clickability together, so the button's look always matches
     * whether it responds.
     */
    private void updateButtonState(int resId, boolean clickable) {
        settingButton.setBackgroundResource(resId);
        setViewClickable(settingButton, clickable);
    }

    @Override
    public void onClick(View v) {
        // Only the finish button is handled; it closes the whole host activity, not just this
        // fragment.
        if (v.getId() == R.id.password_setting_button) {
            getActivity().finish();
        }
    }
}
