/*
 * Follows the newer login screen's links into registration, password reset, the pay-password check
 * and the document pages. Each screen is opened with the intent its caller built, taken from the
 * caller's started queue. Results are handed back with receiveResult, the way the system delivers
 * them. openRegister also accepts the agreement screen that GCRegisterActivity starts first, so
 * each register test begins on the phone step. Results are read from the server's recorded calls,
 * the store's users and sessions, toasts, result codes and started activities.
 */
package suning.com.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaro.goldcloud.bureaus.R;
import com.mivaro.goldcloud.common.slidingdraglayout.SlidingButtonLayout;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCMainActivity;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.module.privacy.ui.GCForgetPasswordActivity;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacyCheckPermissionActivity;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacyRegisterRuleActivity;
import com.mivaro.goldcloud.module.privacy.ui.fragment.GCPasswordSettingFragment;
import com.mivaro.goldcloud.module.privacy.ui.fragment.GCPayPasswordSettingActivity;
import com.mivaro.goldcloud.module.privacy.ui.fragment.GCRegisterPhoneFragment;
import com.mivaro.goldcloud.utils.ParseUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;

import standin.Store;
import suning.com.launch.ui.GCLoginActivity;
import suning.com.launch.ui.GCRegisterActivity;

/** Register, forgotten password and documents, from the login screen's links. */
public class RegisterJobTest extends LaunchTestCase {

    /**
     * The login screen that loginForm opened last. Later steps use it as the caller for follow and
     * receiveResult.
     */
    private GCLoginActivity login;

    /**
     * The form is reached through register_button's parent, once that button has a width, which
     * means it has been laid out. The account, password and link views are looked up inside that
     * parent.
     */
    private View loginForm() {
        grantPermissions();
        login = open(GCLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), GCLoginActivity.class));
        View[] form = new View[1];
        assertTrue(await(() -> {
            form[0] = login.findViewById(R.id.register_button);
            return form[0] != null && form[0].getWidth() > 0;
        }));
        return (View) form[0].getParent();
    }

    /** Opens the screen the activity started (the next one queued), with the intent it built. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the next started intent, asserts it names the expected class and opens that class
        // with it, so the extras the caller set reach the new screen.
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private GCRegisterActivity openRegister() {
        // Register is started for result with request code 1793, the same code the older login
        // screen uses.
        click(loginForm(), R.id.register_button);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1793, started.requestCode);
        GCRegisterActivity register = open(GCRegisterActivity.class, started.intent);
        // the registration agreement comes first; the user accepts it
        ShadowActivity.IntentForResult agreement = shadowOf(register).getNextStartedActivityForResult();
        // The register screen starts the agreement screen for result, which must load the bundled
        // registration agreement from assets.
        assertEquals(GCPrivacyRegisterRuleActivity.class.getName(), agreement.intent.getComponent().getClassName());
        GCPrivacyRegisterRuleActivity rules = open(GCPrivacyRegisterRuleActivity.class, agreement.intent);
        assertEquals("file:///android_asset/web/gc_registration_agreement.html",
                shadowOf((WebView) rules.findViewById(R.id.gc_register_content)).getLastLoadedUrl());
        // Accepting finishes the agreement screen with RESULT_OK. That result is delivered to the
        // register screen, which must stay open.
        click(rules.getWindow().getDecorView(), R.id.btn_ok);
        assertTrue(rules.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rules).getResultCode());
        shadowOf(register).receiveResult(agreement.intent, Activity.RESULT_OK, null);
        assertFalse(register.isFinishing());
        return register;
    }

    @Test
    public void registerANewPhoneWithASmsCodeAndAPasswordSignsIn() {
        GCRegisterActivity register = openRegister();
        View phoneStep = step(register, GCRegisterPhoneFragment.class);
        type(phoneStep, R.id.register_phone_et, NEW_PHONE);
        // The register button stays disabled until the rules box is checked. The rules link opens
        // a dialog whose text must contain the agreement title; the box is then checked by hand.
        assertFalse("the rules are not agreed yet", phoneStep.findViewById(R.id.register_button).isEnabled());
        click(phoneStep, R.id.register_rules);
        assertTrue(await(() -> shownDialog() != null));
        assertTrue(((TextView) shownDialog().findViewById(R.id.rules_statute)).getText().toString()
                .contains("金云商城用户注册协议"));
        shownDialog().dismiss();
        ((CheckBox) phoneStep.findViewById(R.id.aggree_rules)).setChecked(true);
        press(phoneStep, R.id.register_button);

        // Reaching the password step takes one /phoneNumCheck.htm call for the new phone. Get-code
        // waits for the slider.
        View passwordStep = step(register, GCPasswordSettingFragment.class);
        assertEquals(1, server.callsTo("/phoneNumCheck.htm").size());
        assertFalse(passwordStep.findViewById(R.id.get_verification_code).isEnabled());
        slide((SlidingButtonLayout) passwordStep.findViewById(R.id.sliding_layout));
        press(passwordStep, R.id.get_verification_code);
        assertTrue(await(() -> codeSent(NEW_PHONE)));
        // Codes for registration go out with smsScene "1".
        assertEquals("1", server.callsTo("/sms/sendCode.htm").get(0).param("smsScene"));
        type(passwordStep, R.id.verification_code, store.smsCode(NEW_PHONE));
        type(passwordStep, R.id.password_et, "new2024pwd");
        press(passwordStep, R.id.password_setting_button);

        assertTrue(await(() -> register.isFinishing()));
        Store.User created = store.userByAccount(NEW_PHONE);
        // The test checks only that the sent password differs from the plain text, whatever the
        // encryption.
        assertNotEquals("the password goes RSA-encrypted", "new2024pwd",
                server.callsTo("/register.htm").get(0).param("password"));
        // The user service's id must match the new store user, and its token must be a live store
        // session.
        assertEquals(created.userId, GCEngine.getInstance().getUserService().getUserId());
        assertTrue(store.sessions.containsKey(GCEngine.getInstance().getUserService().getToken()));
        assertTrue(started(register, GCMainActivity.class));
    }

    @Test
    public void registerRefusesABadPhoneARegisteredOneAWrongCodeAndABadPassword() {
        GCRegisterActivity register = openRegister();
        View phoneStep = step(register, GCRegisterPhoneFragment.class);
        ((CheckBox) phoneStep.findViewById(R.id.aggree_rules)).setChecked(true);
        // A ten-digit number starting with 2 is refused on the device with personal_phone_error,
        // and no phone check is sent.
        type(phoneStep, R.id.register_phone_et, "2380000000");
        press(phoneStep, R.id.register_button);
        assertEquals(register.getString(R.string.personal_phone_error), lastToast());
        assertTrue(server.callsTo("/phoneNumCheck.htm").isEmpty());
        // PHONE already has an account, so the phone check answers with verification_register and
        // the phone step stays in register_info.
        type(phoneStep, R.id.register_phone_et, PHONE);
        press(phoneStep, R.id.register_button);
        assertTrue(await(() -> register.getString(R.string.verification_register).equals(lastToast())));
        assertTrue(register.getSupportFragmentManager().findFragmentById(R.id.register_info)
                instanceof GCRegisterPhoneFragment);

        type(phoneStep, R.id.register_phone_et, NEW_PHONE);
        press(phoneStep, R.id.register_button);
        View passwordStep = step(register, GCPasswordSettingFragment.class);
        slide((SlidingButtonLayout) passwordStep.findViewById(R.id.sliding_layout));
        press(passwordStep, R.id.get_verification_code);
        assertTrue(await(() -> codeSent(NEW_PHONE)));
        type(passwordStep, R.id.verification_code, store.smsCode(NEW_PHONE));
        // The code is correct here, so only the five-character password is at fault. It is refused
        // with register_phone_hint before any /register.htm call.
        type(passwordStep, R.id.password_et, "short");
        press(passwordStep, R.id.password_setting_button);
        assertEquals(register.getString(R.string.register_phone_hint), lastToast());
        assertTrue(server.callsTo("/register.htm").isEmpty());

        // Now the password is valid but the code is wrong (111111 if the real code is 000000,
        // otherwise 000000). The code toast shows, no user is created and the screen stays open.
        String code = store.smsCode(NEW_PHONE);
        type(passwordStep, R.id.verification_code, code.equals("000000") ? "111111" : "000000");
        type(passwordStep, R.id.password_et, "new2024pwd");
        press(passwordStep, R.id.password_setting_button);
        assertTrue(await(() -> "验证码错误或已过期".equals(lastToast())));
        assertNull(store.userByAccount(NEW_PHONE));
        assertFalse(register.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithASmsCodeAndTheLoginRefillsTheAccount() {
        click(loginForm(), R.id.forget_password);
        GCForgetPasswordActivity forget = follow(login, GCForgetPasswordActivity.class);
        View phoneStep = step(forget, GCRegisterPhoneFragment.class);
        // In the reset flow the phone step hides the rules box, and the code step starts with
        // password_et hidden.
        assertEquals(View.GONE, phoneStep.findViewById(R.id.aggree_rules).getVisibility());
        type(phoneStep, R.id.register_phone_et, PHONE);
        press(phoneStep, R.id.register_button);

        View codeStep = step(forget, GCPasswordSettingFragment.class);
        assertEquals(View.GONE, codeStep.findViewById(R.id.password_et).getVisibility());
        slide((SlidingButtonLayout) codeStep.findViewById(R.id.sliding_layout));
        press(codeStep, R.id.get_verification_code);
        assertTrue(await(() -> codeSent(PHONE)));
        // Reset codes go out with smsScene "2". The first press of password_setting_button checks
        // the code with one /sms/validateCode.htm call and then shows password_et.
        assertEquals("2", server.callsTo("/sms/sendCode.htm").get(0).param("smsScene"));
        type(codeStep, R.id.verification_code, store.smsCode(PHONE));
        press(codeStep, R.id.password_setting_button);
        assertTrue(await(() -> codeStep.findViewById(R.id.password_et).getVisibility() == View.VISIBLE));
        assertEquals(1, server.callsTo("/sms/validateCode.htm").size());

        type(codeStep, R.id.password_et, "reset2024");
        press(codeStep, R.id.password_setting_button);
        // The reset screen finishes with result 2050. The store's stored password for PHONE no
        // longer equals the encoded old one.
        assertTrue(await(() -> forget.isFinishing()));
        assertEquals(2050, shadowOf(forget).getResultCode());
        assertNotEquals(ParseUtils.encode(PASSWORD), store.userByAccount(PHONE).passwordMd5);

        // back on the login screen: the account is filled in, and the new password signs in
        shadowOf(login).receiveResult(new Intent(login, GCForgetPasswordActivity.class), 2050, null);
        // The result was delivered just above with a newly built intent. The form, found again
        // through register_button's parent, has the account refilled. Logging in with the new
        // password leaves the store holding its encoded form.
        View form = (View) login.findViewById(R.id.register_button).getParent();
        assertEquals(PHONE, ((TextView) form.findViewById(R.id.account)).getText().toString());
        type(form, R.id.password, "reset2024");
        slide((SlidingButtonLayout) form.findViewById(R.id.sliding_layout));
        press(form, R.id.login_button);
        assertTrue(await(() -> login.isFinishing()));
        assertEquals(ParseUtils.encode("reset2024"), store.userByAccount(PHONE).passwordMd5);
    }

    @Test
    public void payPasswordChangeChecksTheAccountsOwnPhoneThenOpensThePayPasswordSetting() {
        // The engine is logged in as user 10001 with a session the store opened, so this path has
        // an account phone to compare against.
        GCUserBean buyer = new GCUserBean();
        buyer.setUserId("10001");
        buyer.setPhoneNum(PHONE);
        buyer.setCipherText(store.openSession(store.userByAccount(PHONE)));
        GCEngine.getInstance().login(buyer);
        grantPermissions();
        GCLoginActivity host = open(GCLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GCLoginActivity.class));
        // startForResult with true and code 2049 opens the reset screen the way the pay-password
        // change does, with the login screen as host.
        GCForgetPasswordActivity.startForResult(host, true, 2049);
        GCForgetPasswordActivity forget = follow(host, GCForgetPasswordActivity.class);
        View phoneStep = step(forget, GCRegisterPhoneFragment.class);
        // A phone other than the account's own is refused with verification_pay_phonenum.
        type(phoneStep, R.id.register_phone_et, "13800000002");
        press(phoneStep, R.id.register_button);
        assertTrue(await(() -> forget.getString(R.string.verification_pay_phonenum).equals(lastToast())));

        type(phoneStep, R.id.register_phone_et, PHONE);
        press(phoneStep, R.id.register_button);
        View codeStep = step(forget, GCPasswordSettingFragment.class);
        slide((SlidingButtonLayout) codeStep.findViewById(R.id.sliding_layout));
        press(codeStep, R.id.get_verification_code);
        assertTrue(await(() -> codeSent(PHONE)));
        type(codeStep, R.id.verification_code, store.smsCode(PHONE));
        // After the code check this path starts GCPayPasswordSettingActivity for result.
        press(codeStep, R.id.password_setting_button);
        assertTrue(await(() -> shadowOf(forget).peekNextStartedActivity() != null));
        assertEquals(GCPayPasswordSettingActivity.class.getName(),
                shadowOf(forget).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void privacyAndAgreementPagesShowTheAppsOwnDocuments() throws Exception {
        // The privacy link opens the document screen on the bundled privacy page, titled with
        // gc_title_privacy_rules. Reading one byte of the asset shows the file is packaged.
        click(loginForm(), R.id.login_privacy_tv);
        GCPrivacyCheckPermissionActivity page = follow(login, GCPrivacyCheckPermissionActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.gc_privacy_permission_description)).getLastLoadedUrl();
        assertEquals("file:///android_asset/web/gc_declare_privacy.html", url);
        assertEquals(page.getString(R.string.gc_title_privacy_rules),
                ((TextView) page.findViewById(R.id.pubTitleBar_tv_title)).getText().toString());
        try (InputStream html = page.getAssets().open("web/gc_declare_privacy.html")) {
            assertTrue(html.read() >= 0);
        }

        // The rules screen is opened directly here. Its membership-statutes link opens the
        // document screen on another asset page, and cancel sets RESULT_CANCELED.
        GCPrivacyRegisterRuleActivity rules = open(GCPrivacyRegisterRuleActivity.class,
                new Intent(login, GCPrivacyRegisterRuleActivity.class));
        click(rules.getWindow().getDecorView(), R.id.gc_privacy_membership_statutes);
        GCPrivacyCheckPermissionActivity statutes = follow(rules, GCPrivacyCheckPermissionActivity.class);
        assertEquals("file:///android_asset/web/gc_membership_statutes.html", shadowOf((WebView)
                statutes.findViewById(R.id.gc_privacy_permission_description)).getLastLoadedUrl());
        click(rules.getWindow().getDecorView(), R.id.btn_cancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rules).getResultCode());
    }
}
