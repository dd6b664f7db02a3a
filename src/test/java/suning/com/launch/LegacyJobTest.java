/*
 * Drives the older launch screens end to end: each test grants permissions, opens its screen, then
 * types, slides and presses as a user would. Results come from the server's recorded calls, the
 * store's users and sessions, toasts, and the activities each screen started. signedIn takes the
 * token from AppLauncher's login task, so it only reflects logins made through that launcher. The
 * register and reset tests find their screen in the login's started-for-result queue and open it
 * with the intent the login built, so any extras it set reach the screen.
 */
package suning.com.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;
import android.app.AlertDialog;

import com.mivaro.goldcloud.bureaus.R;
import com.mivaro.goldcloud.common.slidingdraglayout.SlidingButtonLayout;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCMainActivity;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.utils.ParseUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.Store;
import suning.com.launch.control.AppLauncher;
import suning.com.launch.control.DownloadService;
import suning.com.launch.ui.ForgetPasswordActivity;
import suning.com.launch.ui.LoginActivity;
import suning.com.launch.ui.RegisterActivity;
import suning.com.launch.ui.SplashActivity;
import suning.com.launch.ui.fragment.AccountLoginFragment;
import suning.com.launch.ui.fragment.PasswordSettingFragment;
import suning.com.launch.ui.fragment.PhoneLoginFragment;
import suning.com.launch.ui.fragment.RegisterPhoneFragment;

/** The older launch generation's jobs, each from its own screen opened by its own intent. */
public class LegacyJobTest extends LaunchTestCase {

    /**
     * Permissions are granted before the screen is created, so it sees them held from its first
     * lifecycle call. The intent names the screen class directly instead of resolving an action.
     */
    private static <T extends Activity> T openOwn(Class<T> screen) {
        grantPermissions();
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * True only when the token held by AppLauncher's login task is a key in the store's sessions;
     * after a refused login it stays false.
     */
    private boolean signedIn() {
        return store.sessions.containsKey(AppLauncher.getInstance().getLoginTask().getToken());
    }

    @Test
    public void splashRenewsTheSavedLoginAndAppLauncherOpensTheMain() throws Exception {
        // The download test below leaves the versions alone and gets an update offer. Setting the
        // first version code to "0" lets the splash go past the version check to the saved login
        // instead.
        store.versions.get(0).versionCode = "0";
        Store.User buyer = store.userByAccount(PHONE);
        String refreshToken = store.refreshToken(buyer);
        // The saved user carries a session value the store never issued, plus a real refresh
        // token. The splash has to renew the login by sending that refresh token to /quietLogin.do
        // rather than reuse the old session.
        GCUserBean last = new GCUserBean();
        last.setUserId(buyer.userId);
        last.setPhoneNum(PHONE);
        last.setCipherText("a-session-of-yesterday");
        GCEngine.getInstance().getUserService().saveUser(last);
        GCEngine.getInstance().getUserService().saveRefreshToken(refreshToken);

        SplashActivity splash = openOwn(SplashActivity.class);
        // Once the splash is finishing, the test checks four things: one version check, the
        // refresh token sent to the quiet login, a session in the store and a started main screen.
        assertTrue(await(() -> splash.isFinishing()));
        assertEquals(1, server.callsTo("app.version.check").size());
        assertEquals(refreshToken, server.callsTo("/quietLogin.do").get(0).param("refreshToken"));
        assertTrue(signedIn());
        assertTrue(started(splash, GCMainActivity.class));
    }

    @Test
    @Config(shadows = SystemDownloads.class)
    public void splashDownloadsTheNewerVersionAndInstallsItThroughTheFileProvider() throws Exception {
        // The update path asks for the system downloads provider, so it is installed and enabled
        // before the splash starts. SystemDownloads, set through @Config, holds the url field read
        // further down.
        installDownloadManager();
        SplashActivity splash = openOwn(SplashActivity.class);
        // The first dialog must be the update offer, an AlertDialog with "取消" on its negative
        // button. Its positive button starts the download and brings up a ProgressDialog.
        assertTrue(await(() -> shownDialog() != null));
        AlertDialog offer = (AlertDialog) shownDialog();
        assertEquals("取消", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> shownDialog() instanceof ProgressDialog));

        // The app only starts DownloadService. runStartedService runs its onHandleIntent on the
        // test thread, so the requested URL and the finishing splash can be checked straight
        // after.
        runStartedService(DownloadService.class);
        // The download URL is the server's base URL plus the newer version's apk path. A change in
        // how the address is built fails here.
        assertEquals(server.url() + "/download/goldcloud-120.apk", SystemDownloads.url);
        assertTrue(await(() -> splash.isFinishing()));
        // The install intent must be a VIEW of the APK MIME type. Its data must be a content URI
        // whose authority is the app package, with a path ending in download/ plus the app name
        // from resources plus .apk.
        Intent install = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.mivaro.goldcloud", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/download/" + splash.getString(R.string.gc_app_name) + ".apk"));
    }

    /**
     * The slide must come before the press, because press fails the test if the slider has not
     * enabled login_button.
     */
    private void accountLogin(View form, String password) {
        type(form, R.id.account, PHONE);
        type(form, R.id.password, password);
        slide((SlidingButtonLayout) form.findViewById(R.id.sliding_layout));
        press(form, R.id.login_button);
    }

    @Test
    public void accountLoginSignsInAndTheNextLoginShowsTheRememberedAccount() {
        LoginActivity login = openOwn(LoginActivity.class);
        View form = page(login, AccountLoginFragment.class);
        // A wrong password comes first. The refusal toast shows and the button turns disabled, so
        // the next attempt has to slide again.
        accountLogin(form, "abc12346");
        assertTrue(await(() -> "账号或密码错误".equals(lastToast())));
        assertFalse(form.findViewById(R.id.login_button).isEnabled());

        ((Switch) form.findViewById(R.id.remember_password)).setChecked(true);
        // With remember_password on, the login succeeds. The second /login.do call (index 1)
        // carries the password encoded by ParseUtils.encode, not the plain text.
        accountLogin(form, PASSWORD);
        assertTrue(await(() -> login.isFinishing() && signedIn()));
        assertEquals(ParseUtils.encode(PASSWORD), server.callsTo("/login.do").get(1).param("password"));
        assertTrue(started(login, GCMainActivity.class));

        // A new login screen restores the account and the switch. Pressing login without typing a
        // password sends the same encoded password as the third call (index 2).
        LoginActivity again = openOwn(LoginActivity.class);
        View refilled = page(again, AccountLoginFragment.class);
        assertEquals(PHONE, ((TextView) refilled.findViewById(R.id.account)).getText().toString());
        assertTrue(((Switch) refilled.findViewById(R.id.remember_password)).isChecked());
        slide((SlidingButtonLayout) refilled.findViewById(R.id.sliding_layout));
        press(refilled, R.id.login_button);
        assertTrue(await(() -> again.isFinishing()));
        assertEquals(ParseUtils.encode(PASSWORD), server.callsTo("/login.do").get(2).param("password"));
    }

    @Test
    public void phoneLoginSignsInWithTheSmsCode() {
        LoginActivity login = openOwn(LoginActivity.class);
        ((TabLayout) login.findViewById(R.id.coupon_manage_tab)).getTabAt(1).select();
        // Tab index 1 was selected on the line above so the pager lays out the phone page. page
        // fails if no laid-out PhoneLoginFragment appears.
        View form = page(login, PhoneLoginFragment.class);
        type(form, R.id.account, PHONE);
        slide((SlidingButtonLayout) form.findViewById(R.id.sliding_layout));
        // Asking for the code needs the slider passed first. codeSent holds once the store has a
        // code for the phone and the code toast shows; that code is then typed into the password
        // field.
        press(form, R.id.login_get_mms);
        assertTrue(await(() -> codeSent(PHONE)));
        type(form, R.id.password, store.smsCode(PHONE));
        press(form, R.id.login_button);
        assertTrue(await(() -> login.isFinishing() && signedIn()));
        // The send-code request for phone login must carry smsScene "5".
        assertEquals("5", server.callsTo("/sms/sendCode.htm").get(0).param("smsScene"));
        assertTrue(started(login, GCMainActivity.class));
    }

    @Test
    public void registerSignsInTheNewAccount() {
        LoginActivity login = openOwn(LoginActivity.class);
        click(page(login, AccountLoginFragment.class), R.id.register_button);
        // Clicking register can start other activities for result before the register screen. The
        // for-result queue is therefore read on until an intent naming RegisterActivity comes up.
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        while (!opened.intent.getComponent().getClassName().equals(RegisterActivity.class.getName())) {
            opened = shadowOf(login).getNextStartedActivityForResult();
        }
        // The login screen uses request code 1793 for register, and RegisterJobTest expects the
        // same code from the newer login screen.
        assertEquals(1793, opened.requestCode);
        RegisterActivity register = open(RegisterActivity.class, opened.intent);
        View phoneStep = step(register, RegisterPhoneFragment.class);
        type(phoneStep, R.id.register_phone_et, NEW_PHONE);
        ((CheckBox) phoneStep.findViewById(R.id.aggree_rules)).setChecked(true);
        press(phoneStep, R.id.register_button);

        // step waits for the password-step fragment in register_info, so reaching it also shows
        // the phone step accepted NEW_PHONE.
        View passwordStep = step(register, PasswordSettingFragment.class);
        slide((SlidingButtonLayout) passwordStep.findViewById(R.id.sliding_layout));
        press(passwordStep, R.id.get_verification_code);
        assertTrue(await(() -> codeSent(NEW_PHONE)));
        type(passwordStep, R.id.verification_code, store.smsCode(NEW_PHONE));
        type(passwordStep, R.id.password_et, "new2024pwd");
        press(passwordStep, R.id.password_setting_button);
        // After the code and the new password, the register screen finishes with a store session.
        // The launcher's login task then holds the store's id for the new user.
        assertTrue(await(() -> register.isFinishing() && signedIn()));
        assertEquals(store.userByAccount(NEW_PHONE).userId, AppLauncher.getInstance().getLoginTask().getUserId());
        assertTrue(started(register, GCMainActivity.class));
    }

    @Test
    public void forgottenPasswordIsResetAndTheLoginRefillsTheAccount() {
        LoginActivity login = openOwn(LoginActivity.class);
        click(page(login, AccountLoginFragment.class), R.id.forget_password);
        // The same queue read as in the register test, this time until ForgetPasswordActivity
        // appears.
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        while (!opened.intent.getComponent().getClassName().equals(ForgetPasswordActivity.class.getName())) {
            opened = shadowOf(login).getNextStartedActivityForResult();
        }
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, opened.intent);
        View phoneStep = step(forget, RegisterPhoneFragment.class);
        type(phoneStep, R.id.register_phone_et, PHONE);
        press(phoneStep, R.id.register_button);

        // The reset reuses the register step fragments. The first press of password_setting_button
        // checks the code and shows password_et; the second press submits the new password.
        View codeStep = step(forget, PasswordSettingFragment.class);
        slide((SlidingButtonLayout) codeStep.findViewById(R.id.sliding_layout));
        press(codeStep, R.id.get_verification_code);
        assertTrue(await(() -> codeSent(PHONE)));
        type(codeStep, R.id.verification_code, store.smsCode(PHONE));
        press(codeStep, R.id.password_setting_button);
        assertTrue(await(() -> codeStep.findViewById(R.id.password_et).getVisibility() == View.VISIBLE));
        type(codeStep, R.id.password_et, "reset2024");
        press(codeStep, R.id.password_setting_button);
        assertTrue(await(() -> forget.isFinishing()));
        // The reset screen finishes with result code 2050. The login refills the account field
        // only after that result is handed back.
        assertEquals(2050, shadowOf(forget).getResultCode());

        // receiveResult hands code 2050 to the login together with the intent it started. The
        // account form is then read again.
        shadowOf(login).receiveResult(opened.intent, 2050, null);
        View form = page(login, AccountLoginFragment.class);
        assertEquals(PHONE, ((TextView) form.findViewById(R.id.account)).getText().toString());
    }
}
