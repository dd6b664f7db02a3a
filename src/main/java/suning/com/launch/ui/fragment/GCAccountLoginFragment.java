/*
 * Runs the password login screen: it can pre-fill a saved account and password, and it keeps the
 * login button disabled until both fields are filled and a slider drag has produced a token. On
 * tap, the password is validated and encoded, or the saved encoded value is reused, and then sent
 * with the slider token as a LoginAction. Success hands the user to the engine, applies the
 * remember-password choice and finishes the host activity. Failure resets the slider and clears
 * the token, so a new drag is needed before the next attempt. The shared phone-login flag decides
 * whether this screen or the phone screen pre-fills.
 */
package suning.com.launch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.mivaro.goldcloud.bureaus.R;
import com.mivaro.goldcloud.common.slidingdraglayout.SlidingButtonLayout;
import com.mivaro.goldcloud.entrance.GCControl;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.ActionCallback;
import com.mivaro.goldcloud.module.privacy.common.GCPrivacyType;
import com.mivaro.goldcloud.module.privacy.ui.GCForgetPasswordActivity;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacyCheckPermissionActivity;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.GCRgEditText;
import com.mivaro.goldcloud.utils.ParseUtils;

import suning.com.launch.util.InputValidator;
import com.mivaro.goldcloud.utils.ToastUtils;
import com.mivaro.goldcloud.http.action.LoginAction;
import com.mivaro.goldcloud.bean.GCLoginBean;
import suning.com.launch.ui.GCRegisterActivity;

public class GCAccountLoginFragment extends GCLazyLoadFragment implements TextWatcher, View.OnClickListener {

    private static final String TAG = GCAccountLoginFragment.class.getSimpleName();

    private GCRgEditText accountInput;      //账号输入框
    private GCRgEditText passwordInput;     //密码输入框
    private Button loginButton;             //登录按钮
    private Button registerButton;          //注册按钮
    private TextView forgetPasswordView;    //忘记密码
    private Switch rememberPasswordSwitch;  //记住密码
    private SlidingButtonLayout slidingLayout;
    /**
     * Set only when a slider drag finishes with a non-empty token and cleared to "" after a failed
     * login; it is sent with every login and must be non-empty for the button to enable.
     */
    private String sliderToken;
    /**
     * True while the password field holds the saved, already encoded password loaded by
     * fillSavedAccount; any edit to the password field clears it, so a typed password is then
     * validated and encoded again.
     */
    private boolean rememberedUser;
    private TextView privacyTextView;

    public static GCAccountLoginFragment newInstance() {
        GCAccountLoginFragment accountLoginFragment = new GCAccountLoginFragment();
        return accountLoginFragment;
    }

    /**
     * Sets clickable, selected and enabled together, so the button's drawable state matches
     * whether it reacts to taps.
     */
    private void setButtonEnabled(View btn, boolean isSelect){
        btn.setClickable(isSelect);
        btn.setSelected(isSelect);
        btn.setEnabled(isSelect);
    }

    /**
     * pwd arrives already encoded from onClick, either freshly encoded or the saved value, and the
     * code argument is null because this is the password path.
     */
    private void loginByPassword(String userName, final String pwd) {
        doAction(new LoginAction("YOUR_APP_ID", userName, pwd, null, sliderToken),
                new ActionCallback<LoginAction, GCLoginBean>(this) {
                    @Override
                    public void onSuccess(GCLoginBean loginBean) {
                        super.onSuccess(loginBean);
                        // A null bean does nothing further, so the activity stays open with the
                        // slider still completed.
                        if (loginBean != null) {
                            GCUserBean userBean = loginBean.formatUserBean();
                            GCEngine.getInstance().login(userBean);
                            // Each successful password login overwrites these two configuration
                            // ints with -1.
                            GCEngine.getInstance().getConfigurationService().putInt("haspaypwd", -1);
                            GCEngine.getInstance().getConfigurationService().putInt("user_authentication_status", -1);
                            // The switch state at success time decides whether credentials are
                            // kept. The saved pwd is the encoded form, which is why onClick can
                            // resend getSavedPassword() without encoding it again.
                            GCEngine.getInstance().getUserService().setRememberPassword(rememberPasswordSwitch.isChecked());
                            if (GCEngine.getInstance().getUserService().isRememberPassword()) {
                                // Clearing the phone-login flag makes this fragment, not the phone
                                // one, pre-fill on the next visit (see finishCreateView).
                                GCEngine.getInstance().getUserService().setPhoneLogin(false);
                                GCEngine.getInstance().getUserService().savePassword(pwd);
                                GCEngine.getInstance().getUserService().saveRefreshToken(loginBean.getRefreshToken());
                            }
                            GCControl.doLoginSuccess(getActivity(), userBean.getCloneUserBean());
                            GCControl.mergeShoppingData();
                            GCEngine.getInstance().getUserService().onLoginComplete();
                            // The response can arrive after the fragment is detached, when
                            // getActivity() returns null.
                            if (null != getActivity()) {
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(LoginAction request, String errorCode, String errorMessage) {
                        super.onFailure(request, errorCode, errorMessage);
                        // Resetting the slider and clearing the token greys out the button, so the
                        // user must drag again for a fresh token before retrying.
                        if (slidingLayout != null) {
                            slidingLayout.reset();
                            sliderToken = "";
                            loginButton.setBackgroundResource(R.drawable.gc_custom_button_gray);
                            setViewClickable(loginButton, false);
                        }
                    }
                });

    }

    /**
     * Order matters: setText on the password fires the password watcher, which sets rememberedUser
     * to false once init has attached it, so the flag is set afterwards.
     */
    private void fillSavedAccount() {
        String accountNo = GCEngine.getInstance().getUserService().getSavedAccount();
        accountInput.setText(accountNo);

        boolean isRememberPwd = GCEngine.getInstance().getUserService().isRememberPassword();
        if (isRememberPwd) {
            String pwd = GCEngine.getInstance().getUserService().getSavedPassword();
            passwordInput.setText(pwd);
            rememberedUser = true;
        }
        rememberPasswordSwitch.setChecked(isRememberPwd);
    }

    private void submitLogin(String userName, String pwd) {
        loginByPassword(userName, pwd);
    }

    /**
     * Starts the main screen and closes the host; getActivity() is not null-checked here.
     */
    private void enterMainPage() {
        GCEngine.getInstance().startMainActivity(getActivity());
        getActivity().finish();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Pre-fills only when the last remembered login was not a phone login, so the account and
     * phone screens never both restore the same session.
     */
    @Override
    protected void finishCreateView(Bundle state) {
        if(!GCEngine.getInstance().getUserService().isPhoneLogin()) {
            fillSavedAccount();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_account_login;
    }

    @Override
    protected void init(View rootView) {
        //界面初始化
        accountInput = (GCRgEditText) rootView.findViewById(R.id.account);
        passwordInput = (GCRgEditText) rootView.findViewById(R.id.password);
        loginButton = (Button) rootView.findViewById(R.id.login_button);
        registerButton = (Button) rootView.findViewById(R.id.register_button);
        forgetPasswordView = (TextView) rootView.findViewById(R.id.forget_password);
        rememberPasswordSwitch = (Switch) rootView.findViewById(R.id.remember_password);
        privacyTextView = (TextView) rootView.findViewById(R.id.login_privacy_tv);
        // The whole privacy line is clickable (see onClick). The string resource needs at least
        // six characters, or setSpan below gets a negative start and throws.
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.privacy_login_info));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.gc_blue));
        //末尾6个字符显示为蓝色
        ssb.setSpan(colorSpan, ssb.length() - 6, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        privacyTextView.setText(ssb);
        //界面监听
        accountInput.setOnClickListener(this);
        accountInput.addTextChangedListener(this);
        passwordInput.setOnClickListener(this);
        privacyTextView.setOnClickListener(this);

        // Unlike accountInput, which uses this fragment's own onTextChanged, this watcher also
        // drops rememberedUser on any password edit.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                rememberedUser = false;
                // Login is enabled only when account, password and slider token are all non-empty;
                // one empty value greys the button.
                if(TextUtils.isEmpty(accountInput.getEditableText().toString()) || TextUtils.isEmpty(passwordInput.getEditableText().toString())
                        || TextUtils.isEmpty(sliderToken)) {
                    loginButton.setBackgroundResource(R.drawable.gc_custom_button_gray);
                    setViewClickable(loginButton, false);
                } else {
                    loginButton.setBackgroundResource(R.drawable.btn_color);
                    setViewClickable(loginButton, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        // The choice is stored as soon as the switch flips, even before a login; onSuccess writes
        // it again from the switch.
        rememberPasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                GCEngine.getInstance().getUserService().setRememberPassword(isChecked);
            }
        });
        // The button starts disabled because no slider token exists yet.
        setViewClickable(loginButton, false);
        slidingLayout = (SlidingButtonLayout) rootView.findViewById(R.id.sliding_layout);
        slidingLayout.setOnFinshDragListener(new SlidingButtonLayout.OnFinishDragListener() {
            @Override
            public void onFinishDrag(String token) {
                // A finished drag re-checks the same gate, so with both fields already filled, for
                // example, the button enables with no text change. An empty token just resets the
                // slider.
                if (!TextUtils.isEmpty(token)) {
                    sliderToken = token;
                    if(TextUtils.isEmpty(accountInput.getEditableText().toString()) || TextUtils.isEmpty(passwordInput.getEditableText().toString())
                            || TextUtils.isEmpty(sliderToken)) {
                        loginButton.setBackgroundResource(R.drawable.gc_custom_button_gray);
                        setViewClickable(loginButton, false);
                    } else {
                        loginButton.setBackgroundResource(R.drawable.btn_color);
                        setViewClickable(loginButton, true);
                    }
                } else {
                    slidingLayout.reset();
                }
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 2049/2050 pair reloads the saved credentials, and 1793/1794 goes straight to the
        // main page; other codes are ignored.
        if (requestCode == 2049
                && resultCode == 2050) {
            fillSavedAccount();
            return;
        }

        if (requestCode == 1793
                && resultCode == 1794) {
            enterMainPage();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_button) {
            String pwd = passwordInput.getEditableText().toString();
            String userName = accountInput.getEditableText().toString();
            // A remembered user skips isValidPassword because the field holds the encoded saved
            // value. An untouched pre-filled form sends getSavedPassword() as is, while editing
            // one character clears the flag, so the new text is validated and then encoded.
            if (InputValidator.isValidPassword(pwd) || rememberedUser) {
                if (InputValidator.isValidAccount(userName)) {
                    if (rememberedUser)
                        pwd = GCEngine.getInstance().getUserService().getSavedPassword();
                    else
                        pwd = ParseUtils.encode(pwd);
                    submitLogin(userName, pwd);
                } else {
                    ToastUtils.show(getActivity(), R.string.account_error);
                }
            } else {
                // Shown when the typed password fails validation and no remembered password
                // applies.
                ToastUtils.show(getActivity(), R.string.register_phone_hint);
            }
        } else if(id == R.id.register_button) {
            GCRegisterActivity.start(getActivity());
        } else if(id == R.id.forget_password) {
            GCForgetPasswordActivity.start(getActivity());
        } else if (id == R.id.login_privacy_tv) {
            GCPrivacyCheckPermissionActivity.start(getActivity(), GCPrivacyType.PRIVACY_DECLARE.getType());
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Dragging is switched back on each time the fragment resumes.
        slidingLayout.setDragFlag(true);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Same gate as the password watcher, but for the account field, and it does not touch
        // rememberedUser.
        if(TextUtils.isEmpty(accountInput.getEditableText().toString()) || TextUtils.isEmpty(passwordInput.getEditableText().toString())
                || TextUtils.isEmpty(sliderToken)) {
            loginButton.setBackgroundResource(R.drawable.gc_custom_button_gray);
            setButtonEnabled(loginButton, false);
        } else {
            loginButton.setBackgroundResource(R.drawable.btn_color);
            setButtonEnabled(loginButton, true);
        }
    }
}
