/*
 * Lets a user replace a bound phone number, or bind a new one, in two modes chosen by whether a
 * phone argument is given. In bound mode the user proves the current number with an SMS code,
 * after which the same screen switches into bind mode. In bind mode a new number plus code is sent
 * and, on success, the number is stored in the user service and returned to the activity with
 * result 101. A code can be requested only after the sliding control yields a drag token, which
 * enables the get-code button; the token is sent with the request and cleared whenever the slider
 * resets. A countdown timer held in a field keeps the button disabled for 60 seconds after each
 * successful request.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.common.slidingdraglayout.SlidingButtonLayout;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCVerificationRegisterBean;
import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.control.permission.PermissionChecker;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.VerificationCodeAction;
import com.mivaro.goldcloud.http.action.VerificationForgetCodeAction;
import com.mivaro.goldcloud.http.action.VerificationPhoneAction;
import com.mivaro.goldcloud.http.action.request.GCResetPhoneNumberAction;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.utils.AddressFormatter;
import com.mivaro.goldcloud.utils.NetworkUtils;
import com.mivaro.goldcloud.utils.PhoneNumberUtil;
import com.mivaro.goldcloud.utils.StringUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

/**
 * 修改手机号Fragment
 */
public class GCRevisePhoneFragment extends GCLazyLoadFragment implements TextWatcher, View.OnClickListener {

    private static final String TAG = GCRevisePhoneFragment.class.getSimpleName();

    private EditText phoneEditText;

    private EditText verificationCodeEditText;

    private Button submitButton;

    private ImageView clearPhoneView;

    private TextView getCodeTextView;

    private RelativeLayout bindPhoneLayout;

    private RelativeLayout showPhoneLayout;

    private TextView phoneText;

    private TextView phoneHintText;

    /**
     * Created anew on each successful code request and null until the first one, which is why
     * every cancel site checks it first.
     */
    private VerificationCountDownTimer countDownTimer;

    private SlidingButtonLayout slidingLayout;

    /**
     * Token from a completed slide, sent with every code request; it is cleared to empty when the
     * slider resets, so a new slide is needed before the next request.
     */
    private String dragToken;

    /**
     * Currently bound number taken from the arguments; empty or null means there is none and the
     * screen starts in bind mode.
     */
    private String phone;

    /**
     * True while the screen verifies the existing number, false while it binds a new one;
     * finishCreateView sets it from the argument and a successful code check flips it to false.
     */
    private Boolean isPhoneBound = true;

    public static Fragment newInstance(String phone) {
        Bundle args = new Bundle();
        args.putSerializable("phone", phone);
        GCRevisePhoneFragment fm = new GCRevisePhoneFragment();
        fm.setArguments(args);
        return fm;
    }

    /**
     * Toggles clickability and selected state together without touching setEnabled, so passing
     * false both blocks taps and clears the selected state.
     */
    private void setViewEnabled(View view, Boolean isEnabled) {
        view.setClickable(isEnabled);
        view.setSelected(isEnabled);
    }

    private void requestVerificationCode() {
        // In bound mode the code goes to the stored number, in bind mode to whatever is typed; the
        // two modes send bizType "3" and "4" respectively.
        final String phone = isPhoneBound ? this.phone : phoneEditText.getEditableText().toString();
        final String bizType = isPhoneBound ? "3" : "4";
        doAction(new VerificationCodeAction(phone, bizType, dragToken), new ActionRequester<VerificationCodeAction, GCBaseBean>(this) {
            @Override
            public void onSuccess(GCBaseBean gcBaseBean, GCPageBean gcPageBean) {
                super.onSuccess(gcBaseBean, gcPageBean);
                // 60 000 ms with 1 000 ms ticks, so onTick counts down the remaining seconds while
                // keeping the button disabled.
                countDownTimer = new VerificationCountDownTimer(60 * 1000, 1000);
                countDownTimer.start();
                ToastUtils.showToast(getActivity(), getActivity().getString(R.string.gc_verification_code_toast));
            }

            @Override
            public void onFailure(VerificationCodeAction action, String code, String message) {
                super.onFailure(action, code, message);
                // A failed request uses up the slide: the slider is reset, the token cleared and
                // the button disabled until the user slides again.
                if (slidingLayout != null) {
                    slidingLayout.reset();
                    dragToken = "";
                    setViewEnabled(getCodeTextView, false);
                }
            }
        });
    }

    // returns true when the permission is denied
    private boolean hasPermission(String perm) {
        return ContextCompat.checkSelfPermission(this.getActivity(), perm) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * In bind mode the typed number is first checked against the server together with the app key;
     * a real result of "1" or "2" shows a toast and stops, and any other result goes on to request
     * the code. Bound mode skips the check and requests the code at once.
     */
    public void checkPhoneThenRequestCode() {
        if (!isPhoneBound) {
            doAction(new VerificationPhoneAction(phoneEditText.getEditableText().toString(), GCEngine.getInstance().getAppKey()), new ActionRequester<VerificationPhoneAction, GCVerificationRegisterBean>(this) {
                @Override
                public void onSuccess(GCVerificationRegisterBean bean, GCPageBean gcPageBean) {
                    super.onSuccess(bean, gcPageBean);
                    if (TextUtils.equals(bean.getRealResult(), "1")) {
                        ToastUtils.showToast(getActivity(), getActivity().getString(R.string.gc_verification_register));
                    } else if (TextUtils.equals(bean.getRealResult(), "2")) {
                        ToastUtils.showToast(getActivity(), getActivity().getString(R.string.gc_user_info_empty));
                    } else {
                        requestVerificationCode();
                    }

                }
            });
        } else {
            requestVerificationCode();
        }
    }

    @Override
    protected void finishCreateView(Bundle savedInstanceState) {
        // Relies on the views found in init, so init must already have run; the argument was
        // stored with putSerializable but holds a String, so getString reads it.
        phone = getArguments().getString("phone");
        // The get-code button starts disabled; only a completed slide enables it.
        setViewEnabled(getCodeTextView, false);
        // No bound number selects bind mode: the entry field shows, the title reads binding and
        // the button submits. Otherwise the formatted current number shows and the button reads
        // next.
        if (TextUtils.isEmpty(phone)) {
            bindPhoneLayout.setVisibility(View.VISIBLE);
            showPhoneLayout.setVisibility(View.GONE);
            phoneHintText.setVisibility(View.GONE);
            isPhoneBound = false;
            ((GCBaseTitleActivity) getActivity()).setTitleText(getString(R.string.gc_binding_phone));
            submitButton.setText(R.string.gc_personal_phone_submit);
        } else {
            bindPhoneLayout.setVisibility(View.GONE);
            showPhoneLayout.setVisibility(View.VISIBLE);
            phoneHintText.setVisibility(View.VISIBLE);
            isPhoneBound = true;
            ((GCBaseTitleActivity) getActivity()).setTitleText(getString(R.string.gc_revise_phone));
            submitButton.setText(R.string.gc_phone_next);
            phoneText.setText(PhoneNumberUtil.formatPhone(phone));
        }
        phoneEditText.addTextChangedListener(this);
        clearPhoneView.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Hidden at first; onTextChanged shows it once the field has text.
        clearPhoneView.setVisibility(View.INVISIBLE);
        PermissionChecker.getInstance(getActivity()).checkPermissions(slidingLayout, TAG);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_revise_phone;
    }

    @Override
    protected void init(View view) {
        phoneEditText = (EditText) view.findViewById(R.id.revise_phone_et);
        clearPhoneView = (ImageView) view.findViewById(R.id.personal_delete_nickname);
        verificationCodeEditText = (EditText) view.findViewById(R.id.verification_code);
        getCodeTextView = (TextView) view.findViewById(R.id.get_verification_code);
        submitButton = (Button) view.findViewById(R.id.revise_button);
        bindPhoneLayout = (RelativeLayout) view.findViewById(R.id.revise_phonr_layout);
        showPhoneLayout = (RelativeLayout) view.findViewById(R.id.show_phone_layout);
        phoneText = (TextView) view.findViewById(R.id.revise_phone_text);
        phoneHintText = (TextView) view.findViewById(R.id.tvRevisePhoneHint);
        ((GCBaseTitleActivity) getActivity()).setTitleText(getString(R.string.gc_binding_phone));
        slidingLayout = (SlidingButtonLayout) view.findViewById(R.id.sliding_layout);
        slidingLayout.setDragFlag(true);

        slidingLayout.setOnFinshDragListener(new SlidingButtonLayout.OnFinishDragListener() {
            @Override
            public void onFinishDrag(String s) {
                // A non-empty result is kept as the drag token and unlocks the get-code button; an
                // empty one resets the slider so the user must slide again.
                if (!TextUtils.isEmpty(s)) {
                    dragToken = s;
                    setViewEnabled(getCodeTextView, true);
                } else {
                    slidingLayout.reset();
                }
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Switches only on a transition between empty and non-empty: typing the first digit shows
        // the clear icon and deleting the last one hides it.
        if (clearPhoneView.getVisibility() == View.INVISIBLE && !(TextUtils.isEmpty(s))) {
            clearPhoneView.setVisibility(View.VISIBLE);
        } else if (clearPhoneView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(s)) {
            clearPhoneView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Submit button: the network is checked first, then bound mode verifies the code for the
        // current number and bind mode sends the new number with its code.
        if (i == R.id.revise_button) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToastRes(getActivity(), R.string.gc_network_error);
            } else if (isPhoneBound) {
                if (StringUtils.isNotBlank(verificationCodeEditText.getEditableText().toString())) {
                    // The code is checked against the stored number with a fixed "0" argument; on
                    // success the screen switches to bind mode in place rather than closing.
                    doAction(new VerificationForgetCodeAction(phone, verificationCodeEditText.getEditableText().toString(), "0"), new ActionRequester<VerificationForgetCodeAction, GCBaseBean>(this) {
                        @Override
                        public void onSuccess(GCBaseBean gcBaseBean, GCPageBean gcPageBean) {
                            super.onSuccess(gcBaseBean, gcPageBean);
                            isPhoneBound = false;
                            submitButton.setText(R.string.gc_personal_phone_submit);
                            showPhoneLayout.setVisibility(View.GONE);
                            bindPhoneLayout.setVisibility(View.VISIBLE);
                            ((GCBaseTitleActivity) getActivity()).setTitleText(getActivity().getString(R.string.gc_binding_phone));
                            phoneHintText.setVisibility(View.GONE);
                            verificationCodeEditText.setText("");
                            // The slide and any running countdown are cleared, so the new number
                            // needs a fresh slide and a fresh code; the button label is restored
                            // and the button disabled.
                            slidingLayout.reset();
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                getCodeTextView.setText(getActivity().getString(R.string.gc_get_verification_code));
                                setViewEnabled(getCodeTextView, false);
                            }

                        }
                    });
                } else {
                    ToastUtils.showToastRes(getActivity(), R.string.gc_verification_code_error);
                }
            } else {
                // Both a valid mobile number and a non-blank code are required; if the number
                // fails the phone error is shown, otherwise the code error.
                if(AddressFormatter.isMobilePhone(phoneEditText.getEditableText().toString()) && StringUtils.isNotBlank(verificationCodeEditText.getEditableText().toString())){
                    try {
                        doAction(new GCResetPhoneNumberAction(phoneEditText.getEditableText().toString(), verificationCodeEditText.getEditableText().toString()), new ActionRequester<GCResetPhoneNumberAction, GCBaseBean>(this) {
                            @Override
                            public void onSuccess(GCBaseBean gcBaseBean, GCPageBean gcPageBean) {
                                super.onSuccess(gcBaseBean, gcPageBean);
                                // On success the new number is stored in the user service and
                                // handed back to the calling activity under "phone" with result
                                // code 101 before finishing.
                                GCEngine.getInstance().getUserService().updatePhone(phoneEditText.getEditableText().toString());
                                Intent intent = new Intent();
                                intent.putExtra("phone", phoneEditText.getEditableText().toString());
                                getActivity().setResult(101, intent);
                                getActivity().finish();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(!AddressFormatter.isMobilePhone(phoneEditText.getEditableText().toString())) {
                    ToastUtils.showToastRes(getActivity(), R.string.gc_personal_phone_error);
                }else{
                    ToastUtils.showToastRes(getActivity(), R.string.gc_verification_code_error);
                }

            }

        } else if (i == R.id.get_verification_code) {
            // Bound mode needs no typed number; bind mode checks the typed text with
            // isPhoneNumber, a different check from the isMobilePhone test used on submit.
            if (isPhoneBound || AddressFormatter.isPhoneNumber(phoneEditText.getEditableText().toString())) {
                checkPhoneThenRequestCode();
            } else {
                ToastUtils.showToastRes(getActivity(), R.string.gc_personal_phone_error);
            }

        } else if (i == R.id.personal_delete_nickname) {
            // Clearing the text fires onTextChanged, which hides this icon again.
            phoneEditText.setText("");
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Drives the get-code button label during the cooldown, touching fragment views from the
     * timer's callbacks.
     */
    private class VerificationCountDownTimer extends CountDownTimer {

        public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The label changes to a regain prompt, but when the slider exists the later
            // setViewEnabled(false) takes effect, so the button stays disabled until a new slide
            // provides a token.
            getCodeTextView.setText(getString(R.string.gc_login_regain_code));
            setViewEnabled(getCodeTextView, true);
            if (slidingLayout != null) {
                slidingLayout.reset();
                dragToken = "";
                setViewEnabled(getCodeTextView, false);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, e.g. 42 700 ms shows 42; the button is kept disabled on every
            // tick.
            getCodeTextView.setText(getString(R.string.gc_login_regain_code_second, millisUntilFinished / 1000));
            setViewEnabled(getCodeTextView, false);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer update views once the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // hasPermission returns true when denied, so the negation means READ_PHONE_STATE is
        // granted; only then is dragging re-enabled.
        if (!hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            slidingLayout.setDragFlag(true);
        }
    }
}
