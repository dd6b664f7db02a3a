/*
 * Launch screen that gates app start on privacy consent, permissions, a silent login and a version
 * check. On first launch it shows a privacy panel with two clickable links. Agreeing stores a flag
 * and moves on to checkPermission; on later launches it goes there directly. Once permissions are
 * granted or not needed, startInit fires a silent login and the SCM config request. Either outcome
 * of that request leads to checkUpdate, and scheduleCheck, the update helper's controller
 * callback, is the only path to enterMain.
 */
package suning.com.launch.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.goldcloud.bureaus.R;
import com.mivaro.goldcloud.common.GCLaunchType;
import com.mivaro.goldcloud.common.version.GCDownloadService;
import com.mivaro.goldcloud.common.version.GCUpdateVersionHelper;
import com.mivaro.goldcloud.entrance.GCControl;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.module.privacy.common.GCPrivacyType;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacyCheckPermissionActivity;
import com.mivaro.goldcloud.service.local.ConfigurationService;
import com.mivaro.goldcloud.ui.base.GCBaseActivity;
import com.mivaro.goldcloud.ui.widget.dialog.GCAlertDialog;

import suning.com.launch.http.action.ScmConfigAction;
import suning.com.launch.http.action.GCSilenceLoginAction;
import com.mivaro.goldcloud.bean.GCLoginBean;
import suning.com.launch.http.bean.GCScmConfigBean;
import suning.com.launch.control.PermissionHelper;

public class GCSplashActivity extends GCBaseActivity implements GCUpdateVersionHelper.UpdateCallback, GCUpdateVersionHelper.UpdateController {
	private static String TAG = GCSplashActivity.class.getCanonicalName();

	private ImageView logoView;

	private LinearLayout privacyLayout;
	private TextView privacyText;
	private TextView disagreeBtn;
	private TextView agreeBtn;

	/**
	 * Bound to the looper of the thread that constructs the activity. loginSilently uses it to
	 * post the init-failure toast.
	 */
	private Handler handler = new Handler();
	private PermissionHelper permissionHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 避免从桌面启动程序后，会重新实例化入口类的activity
		if (!isTaskRoot()) {
			// Reached only when this activity is not the root of its task. If a launcher MAIN
			// intent arrives in that case, the task is already running beneath, so this copy
			// finishes instead of restarting the flow.
			Intent intent = getIntent();
			String action = intent.getAction();
			assert action != null;
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}

		setContentView(R.layout.gc_activity_splash);

		logoView = (ImageView) findViewById(R.id.splash_ImageView_Logo);
		privacyLayout = findViewById(R.id.splash_privacy_layout);
		privacyText = findViewById(R.id.splash_privacy_contentTv);

		disagreeBtn = findViewById(R.id.splash_privacy_disagreeBtn);
		agreeBtn = findViewById(R.id.splash_privacy_agreeBtn);

		// The privacy text is built before checkFirstLaunch decides whether the panel is shown, so
		// it is ready in either case.
		setupPrivacyText();

		checkFirstLaunch();
	}

	/**
	 * Marks two clickable, blue ranges in the formatted privacy message. The first range's offsets
	 * depend on the app name length; the second is always the last six characters.
	 */
	private void setupPrivacyText() {
		String appName = getString(R.string.app_name);
		// The first link's range shifts by twice this length. For a 4-character name it runs from
		// 103 to 110.
		int firstWordIndex = appName.length();

		// The format string receives the app name twice.
		String resText = String.format(getString(R.string.privacy_info_content), appName, appName);

		SpannableStringBuilder ssb = new SpannableStringBuilder(resText);

		ClickableSpan clickableSpan1 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				GCPrivacyCheckPermissionActivity.start(GCSplashActivity.this, GCPrivacyType.PRIVACY_MEMBERSHIP_STATUTES.getType());
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Uses the paint's link colour and turns off the underline.
				int color = ds.linkColor;
				ds.setColor(color);
				ds.setUnderlineText(false);
			}
		};

		// The range must lie inside resText or setSpan throws, so the formatted text must be at
		// least 102 plus twice the name length characters long.
		ssb.setSpan(clickableSpan1, 95 + firstWordIndex * 2, 102 + firstWordIndex * 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		ClickableSpan clickableSpan2 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				GCPrivacyCheckPermissionActivity.start(GCSplashActivity.this, GCPrivacyType.PRIVACY_DECLARE.getType());
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				int color = ds.linkColor;
				ds.setColor(color);
				ds.setUnderlineText(false);
			}
		};
		// Tied to the end of the text, so this range does not move with the app name.
		ssb.setSpan(clickableSpan2, resText.length() - 6, resText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.gc_blue)), 95 + firstWordIndex * 2, 102 + firstWordIndex * 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.gc_blue)), resText.length() - 6, resText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		// A transparent highlight hides the tap flash. LinkMovementMethod is what lets the
		// ClickableSpans receive taps.
		privacyText.setHighlightColor(Color.TRANSPARENT);
		privacyText.setText(ssb);
		privacyText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Reads isFirstIntial with a default of true, so a fresh install, with nothing stored yet,
	 * shows the privacy panel.
	 */
	private void checkFirstLaunch() {
		final ConfigurationService configurationService = GCEngine.getInstance().getConfigurationService();
		boolean isFirst = GCEngine.getInstance().getConfigurationService().getBoolean("isFirstIntial", true);
		if (isFirst) {
			logoView.setVisibility(View.GONE);
			privacyLayout.setVisibility(View.VISIBLE);
			// Declining never moves the flow forward. The dialog only dismisses, which leaves the
			// panel up, or exits the app.
			disagreeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GCAlertDialog.Builder builder = new GCAlertDialog.Builder(GCSplashActivity.this);
					builder.setMessage(R.string.privacy_dialog_content);
					builder.setPositiveButton(getString(R.string.privacy_dialog_try_again), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(getString(R.string.privacy_dialog_close_app), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							GCControl.exitGCApp(getApplicationContext());
						}
					});
					builder.create().show();
				}
			});
			agreeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logoView.setVisibility(View.VISIBLE);
					privacyLayout.setVisibility(View.GONE);
					// Stores the version code and clears the first-launch flag before
					// checkPermission, so later launches skip the panel.
					configurationService.putValue("version", GCEngine.getAPPVersionCode());
					configurationService.saveBoolean("isFirstIntial", false, true);
					checkPermission();
				}
			});
		} else {
			logoView.setVisibility(View.VISIBLE);
			privacyLayout.setVisibility(View.GONE);
			checkPermission();
		}
	}

	private void checkPermission() {
		// If nothing needs requesting, startInit runs right away. Otherwise the flow continues in
		// onRequestPermissionsResult, and only for request code 1.
		permissionHelper = new PermissionHelper(this);
		boolean isNeed = permissionHelper.hasMissingPermission();
		if (!isNeed) {
			startInit();
		} else {
			permissionHelper.requestPermissions();
		}
	}

	private void requestScmConfig() {
		// Success and failure both end in checkUpdate, so a failed config request still allows the
		// update check and the main screen.
		doAction(new ScmConfigAction(), new HttpCallback(this) {

			public void handleScmSuccess(GCScmConfigBean bean) {
				// privacySwitchOpen is true only when privacyProtocol is exactly "1"; null, "0" or
				// any other value stores false.
				GCEngine.getInstance().getConfigurationService().putBoolean("privacySwitchOpen", "1".equals(bean.getPrivacyProtocol()));
				super.onSuccess(bean);
				checkUpdate();
			}

			public void handleScmFailure(ScmConfigAction action, String code, String msg) {
				checkUpdate();
			}

			@Override
			public void onFailure(BaseAction action, String code, String msg) {
				handleScmFailure((ScmConfigAction) action, code, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleScmSuccess((GCScmConfigBean) result);
			}
		});
	}

	private GCUpdateVersionHelper versionHelper;

	/**
	 * Registers this activity as both update callback and controller before checkVersion(true),
	 * which lets the helper reach scheduleCheck and exitApp.
	 */
	private void checkUpdate() {
		versionHelper = GCUpdateVersionHelper.getInstance(this);
		versionHelper.setListeners(this, this);
		versionHelper.checkVersion(true);
	}

	@Override
	public void onUpToDate() {
	}

	@Override
	public void scheduleCheck(long delay) {
		// Calls enterMain after delay milliseconds. Repeated calls do no harm because enterMain
		// acts only once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				enterMain();
			}
		}, delay);
	}

	@Override
	public void onCheckFailed() {
	}

	@Override
	public void exitApp() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 1 makes the helper download the latest version, whatever the
		// result code.
		if (requestCode == 1) {
			versionHelper.downloadLatest();
		}
	}

	/**
	 * Starts GCEngine if it is not already running. A logged-in user then gets a silent login with
	 * the stored user name and refresh token; anyone else gets no request. If the engine fails to
	 * start, the app shows a toast, finishes and exits the process.
	 */
	private void loginSilently() {
		boolean started = true;
		GCEngine engine = GCEngine.getInstance();
		if (!GCEngine.getInstance().isStarted()) {
			started = engine.start();
			Log.d(TAG, "Starts the engine from the splash screen :" + started);
		}

		if (started) {
			if (GCEngine.getInstance().getUserService().isLogin()) {// 是否登录
				final String username = GCEngine.getInstance().getUserService().getUserName();
				final String refreshToken = GCEngine.getInstance().getUserService().getRefreshToken();
				doAction(new GCSilenceLoginAction("YOUR_APP_KEY", username, refreshToken), new HttpCallback(this) {
					// A non-null bean is converted with formatUserBean, passed to GCEngine.login,
					// and login listeners are notified. A null bean leaves the session as it was.
					public void handleLoginSuccess(GCLoginBean bean) {
						super.onSuccess(bean);
						if (bean != null) {
							GCEngine.getInstance().login(bean.formatUserBean());
							GCEngine.getInstance().getUserService().notifyLoginSuccess();
						}
					}

					public void handleLoginFailure(GCSilenceLoginAction action, String code, String msg) {
					}

					@Override
					public void onFailure(BaseAction action, String code, String msg) {
						handleLoginFailure((GCSilenceLoginAction) action, code, msg);
					}

					@Override
					public void onSuccess(Object result) {
						handleLoginSuccess((GCLoginBean) result);
					}
				}, 2000L);
			}
		} else {
			// Posted to the handler rather than run inline. System.exit(1) then ends the whole
			// process after finish.
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(GCSplashActivity.this, "初始化失败。。。", Toast.LENGTH_SHORT).show();
					finish();
					System.exit(1);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops GCDownloadService when the splash screen is destroyed. dismissProgress and
		// releaseContext are called on the helper only if checkUpdate created it.
		stopService(new Intent(this, GCDownloadService.class));
		if (versionHelper != null) {
			versionHelper.dismissProgress();
			versionHelper.releaseContext(this);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 1 always leads to startInit, whether permissions were granted, denied or
		// the result array is empty, so a denial does not block startup.
		switch (requestCode) {
		case 1: {
			if (grantResults.length == 0) {
				// 获取权限失败
			} else {
				for (int result : grantResults) {
				}
			}
			startInit();
		}
		}
	}

	/**
	 * True until enterMain first runs, then false, so the main screen starts and the splash
	 * finishes only once.
	 */
	private boolean mainStarted = true;
	private void enterMain() {
		if (mainStarted) {
			mainStarted = false;
			GCEngine.getInstance().setLaunchType(GCLaunchType.MainActivity);
			GCEngine.getInstance().startMainActivity(GCSplashActivity.this);
			finish();
		}
	}

	private void startInit() {
		// Both start together: the silent login and the config request run independently, and only
		// the config path leads on to the update check and the main screen.
		loginSilently();
		requestScmConfig();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Builds an ACTION_PAUSE_ACTIVITY intent on every resume and hands it to the
		// LocalBroadcastManager instance.
		Intent intent = new Intent();
		intent.setAction("ACTION_PAUSE_ACTIVITY");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
