/*
 * Runs the phone-and-password login screen, gated by a sliding check and an SMS code. Dragging the
 * sliding layout to the end supplies a token that is stored in verifyToken and unlocks the
 * get-code text. Tapping that text checks that the account is registered, requests a code and
 * starts a 60-second countdown. The login button is enabled only while account, password and
 * verifyToken are all non-empty. A failed login or an expired countdown resets the slider and
 * clears the token, so the user must slide again. A successful login hands the user to AppLauncher
 * and GCControl, then closes the host activity.
 */
package suning.com.launch.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.mivaro.goldcloud.common.slidingdraglayout.SlidingButtonLayout;
import com.mivaro.goldcloud.bureaus.R;
import com.mivaro.goldcloud.entrance.GCControl;

import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.bean.GCVerificationRegisterBean;
import suning.com.launch.control.AppLauncher;
import suning.com.launch.http.action.LoginAction;
import suning.com.launch.http.action.VerificationCodeAction;
import suning.com.launch.http.action.VerificationPhoneAction;
import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.bean.GCLoginBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import suning.com.launch.http.listener.BaseRequestListener;
import suning.com.launch.http.listener.DialogRequestListener;
import suning.com.launch.ui.ForgetPasswordActivity;
import suning.com.launch.ui.RegisterActivity;
import suning.com.launch.util.InputValidator;
import com.mivaro.goldcloud.utils.ToastUtils;
import suning.com.launch.widget.RgEditText;

public class PhoneLoginFragment extends LazyLoadFragment implements TextWatcher,
		View.OnClickListener {

	private static final String TAG = PhoneLoginFragment.class.getSimpleName();
	private RgEditText accountInput;
	private RgEditText passwordInput;
	private Button loginButton;
	private Button registerButton;
	private TextView forgetPasswordText;
	private Switch rememberPasswordSwitch;
	private SlidingButtonLayout slidingLayout;
	private TextView getCodeText;

	public static PhoneLoginFragment newInstance() {
		return new PhoneLoginFragment();
	}

	/**
	 * Token from the sliding layout. It is sent with both the code request and the login request.
	 * It is cleared to "" whenever the slider is reset, which blocks the login button until the
	 * next drag.
	 */
	private String verifyToken;
	/**
	 * Created anew for each successful code request. It is kept only so that onDestroy can cancel
	 * it.
	 */
	private CodeCountDownTimer codeTimer;

	/**
	 * Called only after checkAccountAndSendCode confirms the account exists. The countdown starts
	 * only once the server call succeeds, so a failed request leaves the get-code text clickable.
	 */
	private void requestVerificationCode(String account) {
		sendRequest(new VerificationCodeAction(account, "5",
				verifyToken),
				new BaseRequestListener<VerificationCodeAction, GCBaseBean>(this) {
					@Override
					public void onDataLoaded(GCBaseBean result, GCPageBean pageBean) {
						super.onDataLoaded(result, pageBean);
						// 60 * 1000 = 60000 ms total with a 1000 ms interval, so onTick fires
						// about once per second and shows 59, 58 … remaining seconds.
						codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
						codeTimer.start();
						ToastUtils.showToast(getActivity(),
								getActivity()
										.getString(R.string.verification_code_toast));
					}
				});

	}

	private void login(String userId, String pwd) {
		sendRequest(new LoginAction("YOUR_APP_KEY", userId,
				null, pwd, verifyToken), new DialogRequestListener<LoginAction, GCLoginBean>(this) {

			// A rejected login invalidates the slide token. The slider is reset, the token cleared
			// and the login button greyed out, so the next attempt needs a fresh drag.
			@Override
			public void showError(LoginAction request, String statusCode, String statusMessage) {
				super.showError(request, statusCode, statusMessage);
				if (slidingLayout != null) {
					slidingLayout.reset();
					verifyToken = "";
					loginButton
							.setBackgroundResource(R.drawable.gc_custom_button_gray);
					setViewEnabled(loginButton, false);
				}
			}

			@Override
			public void onDataLoaded(GCLoginBean result,
					GCPageBean pageBean) {
				super.onDataLoaded(result, pageBean);
				// After super has handled the response, a null body ends the flow with no user
				// started and the activity left open.
				if (result == null)
					return;

				// 保存用户信息
				GCUserBean user = result.formatUserBean();
				AppLauncher.getInstance().startWithUser(user);

				AppLauncher.getInstance().getLoginTask().setRememberPassword(true);

				if (AppLauncher.getInstance().getLoginTask().isRememberPassword()) {
					AppLauncher.getInstance().getLoginTask().setPhoneLogin(true);
					AppLauncher.getInstance().getLoginTask()
							.saveRefreshToken(result.getRefreshToken());
				}

				// The launcher is started with the user before GCControl is told about the login,
				// and the shopping data merge follows that notification.
				GCControl.doLoginSuccess(getActivity(),
						user.getCloneUserBean());
				GCControl.mergeShoppingData();
				
				// The activity may already be detached when the response arrives, so it is
				// finished only if still present.
				if(getActivity() != null)
					getActivity().finish();
			}
		});
	}

	/**
	 * Keeps clickable, selected and enabled in step, so the button's look and its responsiveness
	 * always agree.
	 */
	private void updateViewEnabled(View view, boolean isEnabled) {
		view.setClickable(isEnabled);
		view.setSelected(isEnabled);
		view.setEnabled(isEnabled);
	}

	private void checkAccountAndSendCode(final String account) {
		sendRequest(new VerificationPhoneAction(account,
				"YOUR_APP_KEY"),
				new DialogRequestListener<VerificationPhoneAction, GCVerificationRegisterBean>(this) {
					@Override
					public void onDataLoaded(GCVerificationRegisterBean result,
							GCPageBean pageBean) {
						super.onDataLoaded(result, pageBean);

						// "1" 表示账户已注册
						if (TextUtils.equals(result.getRealResult(), "1")) {
							requestVerificationCode(account);

						} else {
							ToastUtils.showToast(getActivity(),
									getString(R.string.verification_phone));
						}

					}
				});
	}

	private boolean isPermissionDenied(String permission) {
		// Returns true only when the reported status equals PackageManager.PERMISSION_DENIED.
		// Granted, or any other value, yields false.
		return android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_DENIED;
	}

	/**
	 * Pre-fills the account field and syncs the switch with the saved remember-password flag.
	 * Setting the switch here runs before initViews attaches its change listener only if initViews
	 * runs first, so any listener present will write the same value back.
	 */
	private void restoreSavedAccount() {
		String account = AppLauncher.getInstance().getLoginTask().getSavedAccount();
		accountInput.setText(account);

		boolean isRememberPassword = AppLauncher.getInstance().getLoginTask()
				.isRememberPassword();
		rememberPasswordSwitch.setChecked(isRememberPassword);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (AppLauncher.getInstance().getLoginTask().isPhoneLogin()) {
			restoreSavedAccount();
		}
	}

	@Override
	protected void initViews(View contentView) {
		accountInput = (RgEditText) contentView.findViewById(R.id.account);
		passwordInput = (RgEditText) contentView.findViewById(R.id.password);
		loginButton = (Button) contentView.findViewById(R.id.login_button);
		registerButton = (Button) contentView.findViewById(R.id.register_button);
		forgetPasswordText = (TextView) contentView.findViewById(R.id.forget_password);
		rememberPasswordSwitch = (Switch) contentView.findViewById(R.id.remember_password);
		slidingLayout = (SlidingButtonLayout) contentView.findViewById(R.id.sliding_layout);
		getCodeText = (TextView) contentView.findViewById(R.id.login_get_mms);
		// Disabled until a non-empty slide token arrives in onFinishDrag.
		getCodeText.setEnabled(false);
		getCodeText.setOnClickListener(this);
		slidingLayout.setOnFinshDragListener(new SlidingButtonLayout.OnFinishDragListener() {

			@Override
			public void onFinishDrag(String verifyCode) {
				// An empty token means the drag did not yield a usable result, so the slider is
				// reset for another try and the get-code text stays disabled.
				if (!TextUtils.isEmpty(verifyCode)) {

					verifyToken = verifyCode;
					getCodeText.setEnabled(true);
				} else {
					slidingLayout.reset();
				}
			}
		});
		accountInput.setOnClickListener(this);
		accountInput.addTextChangedListener(this);

		passwordInput.setOnClickListener(this);
		// Applies the same three-field rule as this fragment's own onTextChanged, but for edits to
		// the password field. The button is re-evaluated only when text changes, so a token set by
		// the slider takes effect on the next edit of either field.
		passwordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(accountInput.getEditableText()
						.toString())
						&& !TextUtils.isEmpty(passwordInput.getEditableText()
								.toString())
						&& !TextUtils.isEmpty(verifyToken)) {

					loginButton.setBackgroundResource(R.drawable.btn_color);
					setViewEnabled(loginButton, true);
				} else {
					loginButton
							.setBackgroundResource(R.drawable.gc_custom_button_gray);
					setViewEnabled(loginButton, false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		rememberPasswordSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Written straight to the login task on every toggle, so the stored
						// preference follows the switch without waiting for a login.
						AppLauncher.getInstance().getLoginTask()
								.setRememberPassword(isChecked);
					}
				});

		// Starts disabled. The text watchers are the only place that turn it on.
		updateViewEnabled(loginButton, false);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Watches the account field. The button is enabled only if account, password and
		// verifyToken are all non-empty. For example, a typed account and password with a cleared
		// token still leave the button grey.
		if (!TextUtils.isEmpty(accountInput.getEditableText().toString())
				&& !TextUtils.isEmpty(passwordInput.getEditableText()
						.toString()) && !TextUtils.isEmpty(verifyToken)) {

			loginButton.setBackgroundResource(R.drawable.btn_color);
			updateViewEnabled(loginButton, true);
		} else {
			loginButton.setBackgroundResource(R.drawable.gc_custom_button_gray);
			updateViewEnabled(loginButton, false);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.gc_fragment_phone_login;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.login_button) {

			final String pass = passwordInput.getEditableText().toString();
			final String account = accountInput.getEditableText().toString();
			// The empty-password check runs before account validation, so an empty password
			// reports the password hint even when the account is also invalid.
			if (TextUtils.isEmpty(pass)) {
				ToastUtils.showToast(getActivity(),R.string.register_phone_hint);
			} else {
				if (InputValidator.isAccountValid(account)) {
					login(account, pass);
				} else {
					ToastUtils.showToast(getActivity(),R.string.account_error);
				}

			}

		} else if (id == R.id.register_button) {

			RegisterActivity.start(getActivity());

		} else if (id == R.id.forget_password) {

			ForgetPasswordActivity.start(getActivity());

		} else if (id == R.id.login_get_mms) {
			String account = accountInput.getEditableText().toString();
			// Account format is checked locally before any network call. Only a valid account
			// leads on to the registration check and then the code request.
			if (InputValidator.isAccountValid(account)) {

			   checkAccountAndSendCode(account);
			} else {
				ToastUtils.showToast(getActivity(),R.string.account_error);
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops further onTick and onFinish callbacks, which call getString and update views that
		// may be gone after the fragment is destroyed.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The slider can be dragged only when the phone-state permission is not denied. Otherwise
		// no token can be produced and login stays blocked.
		if (!isPermissionDenied(Manifest.permission.READ_PHONE_STATE)) {
			slidingLayout.setDragFlag(true);
		}
	}

	private class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the get-code text is re-enabled as a "get again" prompt.
			// The slide token is invalidated, so getting a new code first needs a new drag.
			getCodeText.setText(getString(R.string.login_regain_code));
			setViewEnabled(getCodeText, true);
			if (slidingLayout != null) {
				slidingLayout.reset();
				verifyToken = "";
				loginButton
						.setBackgroundResource(R.drawable.gc_custom_button_gray);
				setViewEnabled(loginButton, false);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// millisUntilFinished / 1000 uses integer division. For example, 42750 ms shows 42.
			// The text is disabled on every tick so it cannot be tapped mid-countdown.
			getCodeText.setText(getString(R.string.login_regain_code_second,
					millisUntilFinished / 1000));
			setViewEnabled(getCodeText, false);
		}
	}

}
