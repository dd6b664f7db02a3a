/*
 * Shows a single password field. Its text switches the submit button between an enabled state and
 * a gray, unclickable one. newInstance stores a verification code and a password in the arguments,
 * and finishCreateView reads them back into fields when arguments are present. Pressing the submit
 * button finishes the host activity.
 */
package com.mivaro.goldcloud.module.privacy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.GCRgEditText;

/**
 * 设置新密码
 */
public class GCResetPasswordSettingFragment extends GCLazyLoadFragment implements TextWatcher, View.OnClickListener {
    private GCRgEditText passwordEdit;
    private Button submitButton;
    private String verificationCode;
    private String resetPassword;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_reset_password;
    }


    @Override
    protected void init(View rootView) {
        passwordEdit = (GCRgEditText) rootView.findViewById(R.id.reset_password);
        passwordEdit.addTextChangedListener(this);
        submitButton = (Button) rootView.findViewById(R.id.password_setting_button);
    }

    @Override
    protected void finishCreateView(Bundle savedInstanceState) {
        submitButton.setOnClickListener(this);

        Bundle bundle = getArguments();
        // Without arguments, both verificationCode and resetPassword stay null.
        if (bundle != null) {
            verificationCode = bundle.getString("verification_code");
            resetPassword = bundle.getString("reset_password");

        }

    }

    @Override
    public void onRefresh() {

    }

    /**
     * These keys must match the ones read in finishCreateView.
     */
    public static Fragment newInstance(String verificationCode, String resetPassword) {
        Bundle args = new Bundle();
        args.putString("verification_code", verificationCode);
        args.putString("reset_password", resetPassword);
        GCResetPasswordSettingFragment fragment = new GCResetPasswordSettingFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Reads the field's current text rather than s. Empty text gives gray and unclickable; for
     * example, a single character gives btn_color and clickable.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int res;
        boolean clickable;
        if (!TextUtils.isEmpty(passwordEdit.getEditableText().toString())) {
            res = R.color.btn_color;
            clickable = true;
        } else {
            res = R.color.gc_custom_button_gray;
            clickable = false;
        }
        setSubmitButtonState(res, clickable);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The click only closes the host activity. Neither the typed password nor the stored
        // fields are read here.
        if (id == R.id.password_setting_button) {
            getActivity().finish();
        }
    }

    /**
     * 设置按钮样式
     */
    private void setSubmitButtonState(int res, boolean clickable) {
        // Background and clickability are always set together, so gray never stays clickable.
        submitButton.setBackgroundResource(res);
        setViewClickable(submitButton, clickable);
    }
}
