/*
 * Drives a phone-based flow with two modes: registration, which sends a verification code and a
 * new password together, and the forgotten-password path, which checks the code first and then
 * switches the same view to a password reset step. The user must finish dragging the sliding
 * layout to get a token before the get-code view becomes clickable. That token is sent with the
 * code request, and a 60-second timer then blocks a resend. Text changes in both inputs decide
 * whether submit is enabled, and onClick picks the register, verify or reset request from
 * isForgetNumber and resetMode.
 */
package com.mivaro.goldcloud.module.privacy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCRegisterBean;
import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.common.slidingdraglayout.SlidingButtonLayout;
import com.mivaro.goldcloud.control.permission.PermissionChecker;
import com.mivaro.goldcloud.entrance.GCControl;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.ActionCallback;
import com.mivaro.goldcloud.http.action.RegisterAction;
import com.mivaro.goldcloud.http.action.ResetPasswordAction;
import com.mivaro.goldcloud.http.action.VerificationCodeAction;
import com.mivaro.goldcloud.http.action.VerificationForgetCodeAction;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.GCRgEditText;
import com.mivaro.goldcloud.utils.AddressFormatter;
import com.mivaro.goldcloud.utils.CryptoUtils;
import com.mivaro.goldcloud.utils.ParseUtils;
import com.mivaro.goldcloud.utils.PhoneNumberUtil;

/**
 * 注册中的密码设置
 */
public class GCPasswordSettingFragment extends GCLazyLoadFragment implements TextWatcher, View.OnClickListener {

    private GCRgEditText verificationCodeInput;
    private GCRgEditText passwordInput;
    private TextView verificationCodeView;
    private Button submitButton;
    private TextView forgetPhoneView;
    private View dividerLine;
    private RelativeLayout verificationCodeLayout;
    private SlidingButtonLayout slidingLayout;
    /**
     * Target number taken from the arguments; every request in this fragment uses this value
     * rather than anything typed.
     */
    private String phone;
    private static final String TAG = "GCPasswordSettingFragment";
    /**
     * Set once from the arguments; it picks the code request type, the initial layout and which
     * submit branch runs.
     */
    private boolean isForgetNumber;
    /**
     * When set, a successful code check on the forgotten path opens the pay password screen
     * instead of the reset step.
     */
    private boolean isModifyPayPassword;
    private ResendCountDownTimer countDownTimer;
    /**
     * Token passed back by the sliding layout after a completed drag; it is sent with the code
     * request and set to an empty string when the slider is reset.
     */
    private String dragToken;
    /**
     * Set by showResetPasswordMode and cleared by backToPhoneStep; it only affects the
     * forgotten-path branch, where it chooses the reset request over code verification.
     */
    private boolean resetMode = false;

    /**
     * Packs the values under fixed keys that finishCreateView reads back, so the key strings must
     * match on both sides.
     */
    public static Fragment newInstance(String phone, boolean isForgetNumber, boolean modifyPayPassword) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putBoolean("is_forget_number", isForgetNumber);
        bundle.putBoolean("monify_pay_password", modifyPayPassword);
        GCPasswordSettingFragment fragment = new GCPasswordSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void finishCreateView(Bundle state) {
        // Uses view fields bound in init, so init must have run first; assumes the fragment was
        // built by newInstance so the arguments bundle is present.
        Bundle bundle = getArguments();
        phone = bundle.getString("phone");
        isForgetNumber = bundle.getBoolean("is_forget_number", false);
        isModifyPayPassword = bundle.getBoolean("monify_pay_password", false);
        // Forgotten path: the formatted number replaces the password field, because the password
        // is only asked for after the code is verified; permission checks run against the sliding
        // layout.
        if (isForgetNumber) {
            forgetPhoneView.setText(getString(R.string.get_phone_number_text, PhoneNumberUtil.formatPhone(phone)));
            forgetPhoneView.setVisibility(View.VISIBLE);
            passwordInput.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            ((GCBaseTitleActivity) getActivity()).setTitleText(getString(R.string.phone_number));
            slidingLayout.setVisibility(View.VISIBLE);
            submitButton.setText(getString(R.string.phone_next));
            PermissionChecker.getInstance(getActivity()).checkPermissions(slidingLayout, TAG);
        } else {
            forgetPhoneView.setVisibility(View.GONE);
            passwordInput.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            ((GCBaseTitleActivity) getActivity()).setTitleText(getString(R.string.set_password));
            slidingLayout.setVisibility(View.VISIBLE);
            submitButton.setText(getString(R.string.register_done));
        }
        verificationCodeInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        verificationCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Submit starts disabled; onTextChanged turns it on once the required fields hold text.
        setSubmitButtonState(R.color.gc_custom_button_gray, false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_password_setting;
    }

    @Override
    protected void init(View view) {
        verificationCodeInput = (GCRgEditText) view.findViewById(R.id.verification_code);
        passwordInput = (GCRgEditText) view.findViewById(R.id.password_et);
        verificationCodeView = (TextView) view.findViewById(R.id.get_verification_code);
        submitButton = (Button) view.findViewById(R.id.password_setting_button);
        forgetPhoneView = (TextView) view.findViewById(R.id.get_forget_phone);
        verificationCodeLayout = (RelativeLayout) view.findViewById(R.id.verification_code_layout);
        dividerLine = view.findViewById(R.id.view_line);
        slidingLayout = (SlidingButtonLayout) view.findViewById(R.id.sliding_layout);
        // The get-code view stays unclickable until a drag ends with a non-empty token; an empty
        // token resets the slider so the user can drag again.
        slidingLayout.setDragFlag(true);
        setViewClickable(verificationCodeView, false);
        slidingLayout.setOnFinshDragListener(new SlidingButtonLayout.OnFinishDragListener() {

            @Override
            public void onFinishDrag(String token) {
                if (!TextUtils.isEmpty(token)) {
                    dragToken = token;
                    setViewClickable(verificationCodeView, true);
                } else {
                    slidingLayout.reset();
                }
            }

        });
    }

    /**
     * Checks the text of passwordInput with AddressFormatter.isValidFormat; a failing value shows
     * a long toast and makes the submit branch return before any request is built.
     */
    private boolean validatePhone() {
        String phone1 = passwordInput.getEditableText().toString();
        if (!AddressFormatter.isValidFormat(phone1)) {
            Toast.makeText(getContext(), R.string.register_phone_hint, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void requestVerificationCode() {
        // Type is "1" on the registration path and "2" on the forgotten-password path.
        String type = "1";
        if (isForgetNumber) {
            type = "2";
        }
        VerificationCodeAction request = new VerificationCodeAction(phone, type, dragToken);
        doAction(request, new ActionCallback<VerificationCodeAction, GCBaseBean>(this) {

            @Override
            public void onSuccess(GCBaseBean data) {
                super.onSuccess(data);
                // The timer is created only after the server accepts the request: 60 000 ms in
                // total, with a tick every 1000 ms.
                countDownTimer = new ResendCountDownTimer(60 * 1000, 1000);
                countDownTimer.start();
                Toast.makeText(getActivity(), getActivity().getString(R.string.verification_code_toast), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(VerificationCodeAction request, String errorCode, String errorMessage) {
                super.onFailure(request, errorCode, errorMessage);
                // Clears the drag state and disables submit, so the user starts over from the
                // slider.
                if (slidingLayout != null) {
                    slidingLayout.reset();
                    dragToken = "";
                    setSubmitButtonState(R.color.gc_custom_button_gray, false);
                }
            }
        });
    }

    private void onGetCodeClicked() {
        requestVerificationCode();
    }

    /**
     * Second step of the forgotten path: the code row becomes INVISIBLE while keeping its entered
     * code, which the reset request reads. resetMode sends the next submit to ResetPasswordAction,
     * and submit stays disabled until text changes again.
     */
    public void showResetPasswordMode() {
        ((GCBaseTitleActivity) getActivity()).setTitleText(getActivity().getString(R.string.reset_password));
        submitButton.setText(getActivity().getString(R.string.personal_phone_submit));
        setSubmitButtonState(R.color.gc_custom_button_gray, false);
        passwordInput.setVisibility(View.VISIBLE);
        verificationCodeLayout.setVisibility(View.INVISIBLE);
        forgetPhoneView.setVisibility(View.GONE);
        resetMode = true;
        slidingLayout.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public boolean isResetMode() {
        return resetMode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Returns the forgotten path to the code step and empties the code input. If a timer exists,
     * it is cancelled and the get-code view is re-enabled at once instead of waiting for the
     * countdown.
     */
    public void backToPhoneStep() {
            resetMode = false;
            forgetPhoneView.setText(getString(R.string.get_phone_number_text, PhoneNumberUtil.formatPhone(phone)));
            forgetPhoneView.setVisibility(View.VISIBLE);
            passwordInput.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            verificationCodeLayout.setVisibility(View.VISIBLE);
            ((GCBaseTitleActivity) getActivity()).setTitleText(getString(R.string.phone_number));
            submitButton.setText(getString(R.string.phone_next));
            setSubmitButtonState(R.color.gc_custom_button_gray, false);
            verificationCodeInput.setText("");
            if (countDownTimer != null) {
                countDownTimer.cancel();
                verificationCodeView.setText(getString(R.string.get_verification_code));
                setViewClickable(verificationCodeView, true);
            }
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public void onClick(View v) {

        // Only two ids are handled: the get-code view and the submit button.
        int id = v.getId();
        if (id == R.id.get_verification_code) {
            onGetCodeClicked();

        } else if (id == R.id.password_setting_button) {
            // Registration: the password is encrypted with CryptoUtils before sending; any
            // exception while building or sending is logged and the click has no other effect.
            if (!isForgetNumber) {
                try {
                    if (!validatePhone()) {
                        return;
                    }
                    String password = passwordInput.getEditableText().toString();
                    password = CryptoUtils.encrypt(password);
                    RegisterAction registerAction = new RegisterAction("YOUR_APP_KEY", phone, password, verificationCodeInput.getEditableText().toString());
                    doAction(registerAction, new ActionCallback<RegisterAction, GCRegisterBean>(this) {
                        @Override
                        public void onSuccess(GCRegisterBean data) {
                            super.onSuccess(data);
                            GCUserBean userBean = data.formatUserBean();
                            userBean.setPhoneNum(phone);
                            GCEngine.getInstance().login(userBean);
                            // With remember-password on, the plain password is read again from the
                            // field and stored in ParseUtils-encoded form, apart from the
                            // encrypted copy sent to the server.
                            if (GCEngine.getInstance().getUserService().isRememberPassword()) {
                                String password = passwordInput.getEditableText().toString();
                                password = ParseUtils.encode(password);
                                GCEngine.getInstance().getUserService().setPasswordFlag(false);
                                GCEngine.getInstance().getUserService().savePassword(password);
                            }
                            // Login success handling receives a clone of the user bean; the
                            // activity is finished only if the fragment is still attached.
                            GCControl.doLoginSuccess(getActivity(), userBean.getCloneUserBean(), true);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "register request failed", e);
                }
            } else {
                if (resetMode) {
                    try {
                        if (!validatePhone()) {
                            return;
                        }
                        String password = passwordInput.getEditableText().toString();
                        password = CryptoUtils.encrypt(password);
                        // Same validation and encryption as registration, but the code typed in
                        // the still-present code input goes with the new password to
                        // ResetPasswordAction.
                        ResetPasswordAction resetAction = new ResetPasswordAction(phone, password, verificationCodeInput.getEditableText().toString(), "YOUR_APP_KEY");
                        doAction(resetAction, new ActionCallback<ResetPasswordAction, GCBaseBean>(this) {
                            @Override
                            public void onSuccess(GCBaseBean data) {
                                super.onSuccess(data);
                                GCEngine.getInstance().getUserService().saveAccount(phone);
                                String password = passwordInput.getEditableText().toString();
                                GCEngine.getInstance().getUserService().setPasswordFlag(false);
                                GCEngine.getInstance().getUserService().savePassword((ParseUtils.encode(password)));
                                // After the account and encoded password are saved, the activity
                                // returns result code 2050 to its caller and closes.
                                getActivity().setResult(2050);
                                getActivity().finish();
                            }

                            @Override
                            public void onFailure(ResetPasswordAction request, String errorCode, String errorMessage) {
                                super.onFailure(request, errorCode, errorMessage);
                                // On failure, this fragment is replaced in the register_info
                                // container by GCResetPasswordSettingFragment, which receives the
                                // entered code and password.
                                Fragment resetPasswordFragment = GCResetPasswordSettingFragment.newInstance(verificationCodeInput.getEditableText().toString(), passwordInput.getEditableText().toString());
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.register_info, resetPasswordFragment).commit();

                            }
                        });
                    } catch (Exception e) {
                        Log.e(TAG, "reset password request failed", e);
                    }

                } else {
                    // Code check for the forgotten path, with "0" as the third argument. On
                    // success it either starts the pay password screen with request code 513 or
                    // calls showResetPasswordMode.
                    VerificationForgetCodeAction verify = new VerificationForgetCodeAction(phone, verificationCodeInput.getEditableText().toString(), "0");
                    doAction(verify, new ActionCallback<VerificationForgetCodeAction, GCBaseBean>(this) {

                        @Override
                        public void onSuccess(GCBaseBean data) {
                            super.onSuccess(data);
                            if (isModifyPayPassword) {
                                Intent intent = new Intent(getActivity(), GCPayPasswordSettingActivity.class);
                                GCPayPasswordSettingActivity.startGCActivityForResult(getActivity(), intent, 513);
                            } else {
                                showResetPasswordMode();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer no longer updates this fragment's views after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Drag is re-enabled each time the fragment starts.
        slidingLayout.setDragFlag(true);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int buttonColorId = R.color.gc_custom_button_gray;
        boolean flag = false;
        // Enabled only when the code has text and the password either has text or is not VISIBLE.
        // Example: in the forgotten path's code step the password field is GONE, so one code digit
        // is enough; in registration both fields need text.
        if (!TextUtils.isEmpty(verificationCodeInput.getEditableText().toString()) && (passwordInput.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(passwordInput.getEditableText().toString()))) {
            flag = true;
            buttonColorId = R.color.btn_color;
        }

        setSubmitButtonState(buttonColorId, flag);
    }

    /**
     * Colour and clickability always change together, so a gray button is also unclickable.
     */
    private void setSubmitButtonState(int buttonColorId, boolean flag) {
        submitButton.setBackgroundResource(buttonColorId);
        setViewClickable(submitButton, flag);
    }

    /**
     * Countdown for the resend delay; it updates the fragment's views, so onDestroy and
     * backToPhoneStep cancel it.
     */
    private class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left; for example, 59 999 ms left shows 59. The get-code view
            // stays unclickable throughout.
            verificationCodeView.setText(getString(R.string.login_regain_code_second, millisUntilFinished / 1000));
            setViewClickable(verificationCodeView, false);
        }

        @Override
        public void onFinish() {
            // The code can be requested again, and the slider, token and submit state are also
            // reset.
            verificationCodeView.setText(getString(R.string.login_regain_code));
            setViewClickable(verificationCodeView, true);
            if (slidingLayout != null) {
                slidingLayout.reset();
                dragToken = "";
                setSubmitButtonState(R.color.gc_custom_button_gray, false);
            }
        }
    }
}
