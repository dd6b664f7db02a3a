/*
 * Runs three flows chosen by the arguments, for the pair of screens of registration and forgotten
 * password. Registration sends the code and an RSA-encrypted password in one step. The
 * forgot-password flow first verifies the phone's code, then switches in place to a reset step
 * whose request carries the same code field and a new encrypted password. A verification code can
 * only be requested after a slider drag yields a token, which enables the get-code view. Each sent
 * code starts a 60-second countdown, and when it ends the slider and token are cleared. The host
 * reads isInResetMode, backToPhoneStep and getPhoneNumber to step back from the reset step.
 */
package suning.com.launch.ui.fragment;

import android.Manifest;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.common.slidingdraglayout.SlidingButtonLayout;
import com.mivaro.goldcloud.bureaus.R;
import com.mivaro.goldcloud.entrance.GCControl;

import com.mivaro.goldcloud.entrance.GCUserBean;
import suning.com.launch.control.AppLauncher;
import suning.com.launch.control.PermissionHelper;
import suning.com.launch.http.action.RegisterAction;
import suning.com.launch.http.action.ResetPasswordAction;
import suning.com.launch.http.action.VerificationCodeAction;
import suning.com.launch.http.action.VerificationForgetCodeAction;
import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.bean.GCRegisterBean;
import suning.com.launch.http.listener.DialogRequestListener;
import suning.com.launch.ui.BaseTitleActivity;
import suning.com.launch.util.InputValidator;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.CryptoUtils;
import suning.com.launch.util.PasswordHasher;
import com.mivaro.goldcloud.utils.PhoneNumberUtil;
import com.mivaro.goldcloud.utils.ToastUtils;
import suning.com.launch.widget.RgEditText;

/**
 * 密码设置fragment
 * 三种模式：注册，新密码设置（忘记密码），重设密码
 *
 */
public class PasswordSettingFragment extends LazyLoadFragment implements TextWatcher, View.OnClickListener {
	private static final String logTag = PasswordSettingFragment.class.getSimpleName();
	private RgEditText codeInput;
	private RgEditText passwordInput;
	private TextView codeView;
	private Button submitButton;
	private RelativeLayout codeLayout;
	private TextView forgetPhoneView;
	private View dividerLine;
	private CodeCountDownTimer countDownTimer;
	/**
	 * Only meaningful in forgot-password mode. switchToResetMode sets it after the code check
	 * succeeds, and backToPhoneStep clears it; onClick uses it to choose between verifying the
	 * code and resetting.
	 */
	private boolean inResetMode = false;// 标志是否进入了重设模式
	private boolean isForgetPassword;
	private String phoneNumber;
	private SlidingButtonLayout slideLayout;
	private String slideToken;
	/**
	 * initData reads both keys from these arguments, so the fragment must be created through this
	 * method.
	 */
	public static Fragment newInstance(String phone, boolean isForgetNumber) {
		Bundle args = new Bundle();
		args.putString("phone", phone);
		args.putBoolean("is_forget_number", isForgetNumber);
		PasswordSettingFragment fragment = new PasswordSettingFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 设置提交按钮的资源和是否可用
	 * @param drawableResId 按钮背景drawable的资源ID
	 * @param clickable 按钮是否可点击
	 */
	private void setSubmitButtonState(int drawableResId, boolean clickable) {
		submitButton.setBackgroundResource(drawableResId);
		setViewEnabled(submitButton, clickable);
	}

	/**
	 *
	 * @param permission the name of the permission being checked
	 * @return {@code true} if the permission has been denied; {@code false} if
	 *         it has been granted
	 */
	private boolean isPermissionDenied(String permission) {
		return ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_DENIED;
	}

	/**
	 * Checks the password field, not the phone. On failure it shows a toast and returns false, so
	 * the callers stop before encrypting or sending anything.
	 */
	private boolean validatePhoneInput() {
		String textInput = passwordInput.getEditableText().toString();
		if (!InputValidator.isValidPassword(textInput)) {
			ToastUtils.showToast(getContext(), R.string.register_phone_hint);
			return false;
		}
		return true;
	}

	/**
	 * Sends a request to obtain the verification code.
	 */
	private void requestVerificationCode() {
		// The scene code sent is "2" in forgot-password mode and "1" for registration.
		String sceneCode = isForgetPassword ? "2" : "1";
		VerificationCodeAction codeAction = new VerificationCodeAction(phoneNumber, sceneCode, slideToken);
		sendRequest(codeAction, new DialogRequestListener<VerificationCodeAction, GCBaseBean>(this) {
			@Override
			public void showError(VerificationCodeAction request, String errorCode, String errorMessage) {
				super.showError(request, errorCode, errorMessage);
				// A failed code request resets the slider, empties the token and grays the submit
				// button.
				if (slideLayout != null) {
					slideLayout.reset();
					slideToken = "";
					setSubmitButtonState(R.drawable.gc_custom_button_gray, false);
				}
			}

			@Override
			public void onDataLoaded(GCBaseBean responseBean, GCPageBean pageBean) {
				super.onDataLoaded(responseBean, pageBean);
				// 60000 ms with 1000 ms ticks. onTick shows whole seconds left, for example 42500
				// ms displays 42 because of integer division.
				countDownTimer = new CodeCountDownTimer(60000, 1000);
				countDownTimer.start();
				ToastUtils.showToast(getActivity(), getActivity().getString(R.string.verification_code_toast));
			}
		});

	}

	/**
	 * Performs the verification-code request.
	 */
	private void onSendCodeClicked() {
		requestVerificationCode();
	}

	/**
	 * Switches to reset-password mode, hiding the verification code field and
	 * updating the title and button to show password entry step.
	 */
	public void switchToResetMode() {
		((BaseTitleActivity) getActivity()).setTitleText(getActivity().getString(R.string.reset_password));
		submitButton.setText(getActivity().getString(R.string.personal_phone_submit));
		setSubmitButtonState(R.drawable.gc_custom_button_gray, false);
		passwordInput.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the code row's space and its text. The code typed in step one stays in
		// codeInput and is sent again with ResetPasswordAction.
		codeLayout.setVisibility(View.INVISIBLE);
		forgetPhoneView.setVisibility(View.GONE);
		inResetMode = true;
		// The submit button is grayed here. onTextChanged now requires the visible password field
		// to be non-empty as well, so typing a password with the code still present enables it.
		slideLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Bundle savedData = getArguments();
		phoneNumber = savedData.getString("phone");
		isForgetPassword = savedData.getBoolean("is_forget_number", false);
		// The first forgot-password step hides the password field, so the submit button is enabled
		// by the code alone. The slider is also passed to PermissionHelper with this log tag.
		if (isForgetPassword) {
			forgetPhoneView.setText(getString(R.string.get_phone_number_text, PhoneNumberUtil.formatPhone(phoneNumber)));
			forgetPhoneView.setVisibility(View.VISIBLE);
			passwordInput.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
			((BaseTitleActivity) getActivity()).setTitleText(getString(R.string.phone_number));
			slideLayout.setVisibility(View.VISIBLE);// 滑动解析
			submitButton.setText(getString(R.string.phone_next));
			PermissionHelper.getInstance(getActivity()).applyPermissionGate(slideLayout, logTag);
		} else {
			forgetPhoneView.setVisibility(View.GONE);
			passwordInput.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
			((BaseTitleActivity) getActivity()).setTitleText(getString(R.string.set_password));
			slideLayout.setVisibility(View.VISIBLE);// 滑动解析
			submitButton.setText(getString(R.string.register_done));
		}
		// Watchers and click handlers are attached only after the visibilities are set, so the
		// first text change is judged against the right layout.
		codeInput.addTextChangedListener(this);
		passwordInput.addTextChangedListener(this);
		codeView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		setSubmitButtonState(R.drawable.gc_custom_button_gray, false);
	}
	@Override
	protected void initViews(View rootView) {
		codeInput = (RgEditText) rootView.findViewById(R.id.verification_code);
		passwordInput = (RgEditText) rootView.findViewById(R.id.password_et);
		codeView = (TextView) rootView.findViewById(R.id.get_verification_code);
		submitButton = (Button) rootView.findViewById(R.id.password_setting_button);
		forgetPhoneView = (TextView) rootView.findViewById(R.id.get_forget_phone);
		codeLayout = (RelativeLayout) rootView.findViewById(R.id.verification_code_layout);
		dividerLine = rootView.findViewById(R.id.view_line);
		slideLayout = (SlidingButtonLayout) rootView.findViewById(R.id.sliding_layout);
		// Dragging starts allowed here, but the get-code view stays disabled until the slider
		// returns a non-empty token.
		slideLayout.setDragFlag(true);
		setViewEnabled(codeView, false);

		// 添加滑动解析View
		slideLayout.setOnFinshDragListener(new SlidingButtonLayout.OnFinishDragListener() {
			@Override
			public void onFinishDrag(String token) {
				if (!TextUtils.isEmpty(token)) {
					// 获取到token
					slideToken = token;
					setViewEnabled(codeView, true);
				} else {
					slideLayout.reset();
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.gc_fragment_password_setting;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// Submit is enabled when the code is non-empty and the password field is either hidden or
		// filled. Example: in the first forgot-password step the password field is GONE, so a code
		// such as 1234 alone enables it. In registration an empty password keeps it gray.
		if (!TextUtils.isEmpty(codeInput.getEditableText().toString()) && (passwordInput.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(passwordInput.getEditableText().toString()))) {
			setSubmitButtonState(R.drawable.btn_color, true);
		} else {
			setSubmitButtonState(R.drawable.gc_custom_button_gray, false);
		}

	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	public boolean isInResetMode() {

		return inResetMode;
	}

	/**
	 * Returns to the phone-number step from the reset-password step.
	 */
	public void backToPhoneStep() {
		inResetMode = false;
		forgetPhoneView.setText(getString(R.string.get_phone_number_text, PhoneNumberUtil.formatPhone(phoneNumber)));
		forgetPhoneView.setVisibility(View.VISIBLE);
		passwordInput.setVisibility(View.GONE);
		dividerLine.setVisibility(View.GONE);
		codeLayout.setVisibility(View.VISIBLE);
		((BaseTitleActivity) getActivity()).setTitleText(getString(R.string.phone_number));
		submitButton.setText(getString(R.string.phone_next));
		setSubmitButtonState(R.drawable.gc_custom_button_gray, false);
		// Clearing the code fires onTextChanged, which keeps the submit button gray until a new
		// code is typed.
		codeInput.setText("");// 清空输入框
		// The countdown is cancelled and the get-code label restored only if a code was requested
		// at some point, so a fresh code can be asked for at once.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			codeView.setText(getString(R.string.get_verification_code));
			setViewEnabled(codeView, true);
		}
	}

	public String getPhoneNumber() {

		return phoneNumber;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (R.id.get_verification_code == viewId) {
			onSendCodeClicked();
		} else if (R.id.password_setting_button == viewId) {
			if (isForgetPassword) {
				if (inResetMode) {
					// 密码重设
					try {
						// Encryption may throw. Anything thrown here is logged by the catch below
						// and no request is sent.
						if (!validatePhoneInput()) {
							return;
						}
						String encryptedPassword = CryptoUtils.encryptWithRsa(passwordInput.getEditableText().toString());
						ResetPasswordAction resetComplete = new ResetPasswordAction(phoneNumber, encryptedPassword, codeInput
								.getEditableText().toString(), "YOUR_APP_KEY");
						sendRequest(resetComplete, new DialogRequestListener<ResetPasswordAction, GCBaseBean>(
								PasswordSettingFragment.this) {
							/**
							 * 密码重设失败
							 */
							@Override
							public void showError(ResetPasswordAction request, String errorCode, String errorMessage) {
								super.showError(request, errorCode, errorMessage);
								// On failure the register_info container is replaced with a
								// ResetPasswordSettingFragement built from the current code and
								// the plain password text.
								Fragment frag = new ResetPasswordSettingFragement();
								frag = ResetPasswordSettingFragement.newInstance(codeInput.getEditableText().toString(),
										passwordInput.getEditableText().toString());
								getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.register_info, frag)
										.commit();
							}

							/**
							 * 密码重设成功后的回调
							 */
							@Override
							public void onDataLoaded(GCBaseBean responseBean, GCPageBean pageBean) {
								super.onDataLoaded(responseBean, pageBean);
								// The account and the MD5 hash are saved as a non-phone login
								// before result 2050 is set. AccountLoginFragment reacts to that
								// result by restoring exactly these values.
								AppLauncher.getInstance().getLoginTask().saveAccount(phoneNumber);
								AppLauncher.getInstance().getLoginTask().setPhoneLogin(false);
								AppLauncher.getInstance().getLoginTask().savePassword(PasswordHasher
										.md5(passwordInput.getEditableText().toString()));
								getActivity().setResult(2050);
								getActivity().finish();
							}
						});
					} catch (Exception e) {
						Logger.logException(e);
					}
				} else {
					// The first forgot-password step only checks the code. The third argument is
					// passed as "0", and only success moves on to the reset step.
					VerificationForgetCodeAction forgetCode = new VerificationForgetCodeAction(phoneNumber, codeInput
							.getEditableText().toString(),"0");
					sendRequest(forgetCode, new DialogRequestListener<VerificationForgetCodeAction, GCBaseBean>(
							PasswordSettingFragment.this) {
						@Override
						public void onDataLoaded(GCBaseBean responseBean, GCPageBean pageBean) {
							super.onDataLoaded(responseBean, pageBean);
							switchToResetMode();
						}
					});
				}

			} else {

				try {
					if (!validatePhoneInput()) {
						return;
					}
					// Registration sends the password RSA-encrypted, while the copy kept locally
					// below is its MD5 hash.
					String encryptedPassword = CryptoUtils.encryptWithRsa(passwordInput.getEditableText().toString());
					RegisterAction register = new RegisterAction("YOUR_APP_KEY", phoneNumber,
							encryptedPassword, codeInput.getEditableText().toString());
					sendRequest(register, new DialogRequestListener<RegisterAction, GCRegisterBean>(PasswordSettingFragment.this) {
						@Override
						public void onDataLoaded(GCRegisterBean responseBean, GCPageBean pageBean) {
							super.onDataLoaded(responseBean, pageBean);
							GCUserBean user = responseBean.formatUserBean();
							AppLauncher.getInstance().startWithUser(user);
							// The hash is stored only if remember-password is already on in the
							// launcher's login task.
							if (AppLauncher.getInstance().getLoginTask().isRememberPassword()) {
								String pwd = passwordInput.getEditableText().toString();
								String md5Pwd = PasswordHasher.md5(pwd);
								AppLauncher.getInstance().getLoginTask().setPhoneLogin(false);
								AppLauncher.getInstance().getLoginTask().savePassword(md5Pwd);
							}
							GCControl.doLoginSuccess(getActivity(), user.getCloneUserBean());
							if (getActivity() != null) {
								getActivity().finish();
							}
						}
					});
				} catch (Exception e) {
					Logger.logException(e);
				}

			}

		}

	}

	/**
	 * Countdown shown on the get-code view after a verification code was sent.
	 */
	private class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			codeView.setText(getString(R.string.login_regain_code));
			setViewEnabled(codeView, true);
			// When the countdown ends, the slider is reset and the token emptied, so the next code
			// request needs a new drag, and the submit button is grayed.
			if (slideLayout != null) {
				slideLayout.reset();
				slideToken = "";
				setSubmitButtonState(R.drawable.gc_custom_button_gray, false);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			codeView.setText(getString(R.string.login_regain_code_second, millisUntilFinished / 1000));
			// Disabled on every tick so that nothing re-enables the get-code view while the
			// countdown runs.
			setViewEnabled(codeView, false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick and onFinish calls, which touch this fragment's views.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	/**
	 * Enables dragging on the slider when the phone-state permission is granted.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// This only ever turns dragging on. A denied permission leaves the current drag setting
		// unchanged.
		if (!isPermissionDenied(Manifest.permission.READ_PHONE_STATE)) {
			slideLayout.setDragFlag(true);
		}
	}
}
