/*
 * Runs the account-and-password login screen, where the login button is usable only while the
 * account text, the password text and a token from the slider drag are all non-empty. The three
 * parts are kept in sync by re-checking that rule from both text watchers and from the slider
 * callback. A tap validates the input and sends a LoginAction carrying the slider token. On
 * success it stores the user through AppLauncher, may save the password and refresh token, and
 * finishes the host activity. initViews runs before initData because BaseFragment.onViewCreated
 * runs inside LazyLoadFragment.onViewCreated, so restoring saved text always finds the views
 * bound.
 */
package suning.com.launch.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import suning.com.launch.control.AppLauncher;
import suning.com.launch.http.action.LoginAction;
import com.mivaro.goldcloud.bean.GCLoginBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import suning.com.launch.http.listener.DialogRequestListener;
import suning.com.launch.ui.ForgetPasswordActivity;
import suning.com.launch.ui.RegisterActivity;
import suning.com.launch.util.InputValidator;
import suning.com.launch.util.PasswordHasher;
import com.mivaro.goldcloud.utils.ToastUtils;
import suning.com.launch.widget.RgEditText;

/**
 * 账号登录fragment
 */
public class AccountLoginFragment extends LazyLoadFragment implements TextWatcher, View.OnClickListener {
	private static final String logTag = AccountLoginFragment.class.getSimpleName();
	private RgEditText accountInput;
	private RgEditText passwordInput;
	private Button loginButton;
	private Button registerButton;
	private Switch rememberSwitch;
	private TextView forgetPasswordView;
	private SlidingButtonLayout slidingLayout;
	/**
	 * True only while the password field holds the stored password put there by
	 * restoreSavedAccount. Any edit of the password clears it, so the typed text gets hashed
	 * instead of the stored value being sent.
	 */
	private boolean autoLoginFlag;
	/**
	 * Token from the last completed slider drag. It is sent with the login and cleared on a failed
	 * login, which forces a new drag.
	 */
	private String slideToken;

	public static AccountLoginFragment newInstance() {
		AccountLoginFragment fragment = new AccountLoginFragment();

		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Dragging, and so getting a token and enabling login, is only allowed while
		// READ_PHONE_STATE is granted. The check repeats on every resume, so a grant made in
		// settings takes effect on return.
		if (isPermissionDenied(Manifest.permission.READ_PHONE_STATE)) {
			slidingLayout.setDragFlag(false);
		} else {
			slidingLayout.setDragFlag(true);
		}
	}

	/**
	 * Performs the account login and processes the response. On failure, resets
	 * the slider and disables the login button; on success, stores the user,
	 * reports the login and finishes the activity.
	 *
	 * @param account  the user's account (phone number or name)
	 * @param password the hashed or previously saved password
	 */
	private void doLogin(final String account, final String password) {
		// The sign, the account, the password and the slider token go into the request, and the
		// fourth argument is passed as null.
		final String sign = "YOUR_APP_KEY";
		LoginAction loginTask = new LoginAction(sign, account, password, null, slideToken);
		sendRequest(loginTask, new DialogRequestListener<LoginAction, GCLoginBean>(AccountLoginFragment.this) {

			@Override
			public void showError(LoginAction request, String errorCode, String errorMessage) {
				super.showError(request, errorCode, errorMessage);
				// On failure the used token is dropped and the slider is reset. The button stays
				// gray until the user drags again and edits a field, since only the watchers and
				// the slider callback re-enable it.
				if (slidingLayout != null) {
					slidingLayout.reset();
					slideToken = "";
					loginButton.setBackgroundResource(R.drawable.gc_custom_button_gray);
					setViewEnabled(loginButton, false);
				}
			}

			@Override
			public void onDataLoaded(GCLoginBean data, GCPageBean pageInfo) {
				super.onDataLoaded(data, pageInfo);
				// A null body ends the flow without storing anything or closing the screen.
				if (data != null) {
					GCUserBean userBean = data.formatUserBean();
					AppLauncher.getInstance().startWithUser(userBean);
					// The switch state is written at login time, so the save below follows the
					// switch as it is at that moment. The saved password is whatever was sent,
					// either an MD5 hash or the stored value, which keeps later auto-login sending
					// the same string.
					AppLauncher.getInstance().getLoginTask().setRememberPassword(rememberSwitch.isChecked());
					if (AppLauncher.getInstance().getLoginTask().isRememberPassword()) {
						// Clearing the phone-login mark makes initData restore these saved
						// credentials the next time the screen opens.
						AppLauncher.getInstance().getLoginTask().setPhoneLogin(false);
						AppLauncher.getInstance().getLoginTask().savePassword(password);
						AppLauncher.getInstance().getLoginTask().saveRefreshToken(data.getRefreshToken());
					}
					GCControl.doLoginSuccess(getActivity(), userBean.getCloneUserBean());
					GCControl.mergeShoppingData();
					if (getActivity() != null) {
						getActivity().finish();
					}
				}
			}
		});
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
	 * Enables or disables interaction with the given view by updating its
	 * clickable, selected, and enabled states.
	 *
	 * @param view the target view whose interaction state is changed
	 * @param enabled whether the view should be interactable
	 */
	private void applyEnabledState(View view, boolean enabled) {
		// Does the same as setViewEnabled, which the anonymous listeners use.
		view.setClickable(enabled);
		view.setSelected(enabled);
		view.setEnabled(enabled);
	}

	/**
	 * Initiates the account login flow with the given credentials.
	 *
	 * @param account the account name or phone number entered by the user
	 * @param password the password to send
	 */
	private void submitLogin(String account, String password) {
		doLogin(account, password);
	}

	/**
	 * Populates the account and password fields with previously saved credentials
	 * and sets the "remember me" toggle to the saved choice.
	 */
	private void restoreSavedAccount() {
		String savedName = AppLauncher.getInstance().getLoginTask().getSavedAccount();
		accountInput.setText(savedName);
		boolean isRemembered = AppLauncher.getInstance().getLoginTask().isRememberPassword();
		// The password text is set before the flag is raised because setText fires the password
		// watcher, which clears autoLoginFlag. In the other order the flag would always end up
		// false.
		if (isRemembered) {
			String savedPassword = AppLauncher.getInstance().getLoginTask().getSavedPassword();
			passwordInput.setText(savedPassword);
			autoLoginFlag = true;
		}
		rememberSwitch.setChecked(isRemembered);
	}

	/**
	 * Opens the main screen through the launcher and closes the current activity.
	 */
	private void logoutAndFinish() {
		// getActivity() is dereferenced, so this must run while the fragment is attached, as it is
		// from onActivityResult.
		AppLauncher.getInstance().openMainActivity(getActivity());
		getActivity().finish();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// Saved credentials are restored only when the launcher's login task is not marked as a
		// phone login.
		if (!AppLauncher.getInstance().getLoginTask().isPhoneLogin()) {
			restoreSavedAccount();
		}
	}

	@Override
	protected void initViews(View rootView) {
		accountInput = (RgEditText) rootView.findViewById(R.id.account);
		passwordInput = (RgEditText) rootView.findViewById(R.id.password);
		loginButton = (Button) rootView.findViewById(R.id.login_button);
		registerButton = (Button) rootView.findViewById(R.id.register_button);
		forgetPasswordView = (TextView) rootView.findViewById(R.id.forget_password);
		rememberSwitch = (Switch) rootView.findViewById(R.id.remember_password);

		accountInput.setOnClickListener(this);
		accountInput.addTextChangedListener(this);
		passwordInput.setOnClickListener(this);
		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Any change to the password, including deleting one character, abandons
				// auto-login with the stored password.
				autoLoginFlag = false;
				if (!TextUtils.isEmpty(accountInput.getEditableText().toString())
						&& !TextUtils.isEmpty(passwordInput.getEditableText().toString()) && !TextUtils.isEmpty(slideToken)) {
					loginButton.setBackgroundResource(R.drawable.btn_color);
					setViewEnabled(loginButton, true);
				} else {
					loginButton.setBackgroundResource(R.drawable.gc_custom_button_gray);
					setViewEnabled(loginButton, false);
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
		rememberSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// Turning the switch off also updates the launcher immediately, not only at the
				// next successful login.
				AppLauncher.getInstance().getLoginTask().setRememberPassword(isChecked);
			}
		});
		// The button starts disabled because no slider token exists yet.
		setViewEnabled(loginButton, false);

		// 添加滑动解析
		slidingLayout = (SlidingButtonLayout) rootView.findViewById(R.id.sliding_layout);
		slidingLayout.setOnFinshDragListener(new SlidingButtonLayout.OnFinishDragListener() {
			@Override
			public void onFinishDrag(String token) {
				if (!TextUtils.isEmpty(token)) {
					// 获取到token
					slideToken = token;
					if (!TextUtils.isEmpty(accountInput.getEditableText().toString())
							&& !TextUtils.isEmpty(passwordInput.getEditableText().toString()) && !TextUtils.isEmpty(slideToken)) {
						loginButton.setBackgroundResource(R.drawable.btn_color);
						setViewEnabled(loginButton, true);
					} else {
						loginButton.setBackgroundResource(R.drawable.gc_custom_button_gray);
						setViewEnabled(loginButton, false);
					}
				} else {
					// An empty token counts as a failed drag, so the slider is reset and no token
					// is stored.
					slidingLayout.reset();
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.gc_fragment_account_login;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result pair 2050 is what PasswordSettingFragment sets after a successful password
		// reset. By then the account and hashed password are already saved, so re-reading them
		// fills the fields and may turn on auto-login.
		if (requestCode == 2049 && resultCode == 2050) {
			restoreSavedAccount();
		}

		if (requestCode == 1793 && resultCode == 1794) {
			logoutAndFinish();
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.login_button) {
			String password = passwordInput.getEditableText().toString();
			String account = accountInput.getEditableText().toString();
			// The password format check is skipped while autoLoginFlag is set, because the field
			// then holds stored data rather than typed input. Example: with stored credentials
			// restored and no edits, only the account is validated, and the stored password is
			// sent as is.
			if (!InputValidator.isValidPassword(password) && !autoLoginFlag) {
				ToastUtils.showToast(getActivity(), R.string.register_phone_hint);
			} else if (!InputValidator.isValidAccount(account)) {
				ToastUtils.showToast(getActivity(), R.string.account_error);
			} else {

				// A typed password is sent as its MD5 hash, and a restored one is sent unchanged.
				submitLogin(account, autoLoginFlag ? AppLauncher.getInstance().getLoginTask().getSavedPassword() : PasswordHasher.md5(password));
			}
		} else if (viewId == R.id.register_button) {

			RegisterActivity.start(getActivity());
		} else if (viewId == R.id.forget_password) {
			ForgetPasswordActivity.start(getActivity());
		}

	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// Same enabling rule as the password watcher, except this one leaves autoLoginFlag alone,
		// so editing only the account keeps auto-login.
		if (!TextUtils.isEmpty(accountInput.getEditableText().toString()) && !TextUtils.isEmpty(passwordInput.getEditableText().toString())
				&& !TextUtils.isEmpty(slideToken)) {
			loginButton.setBackgroundResource(R.drawable.btn_color);
			applyEnabledState(loginButton, true);
		} else {
			loginButton.setBackgroundResource(R.drawable.gc_custom_button_gray);
			applyEnabledState(loginButton, false);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}
}
