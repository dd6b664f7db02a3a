/*
 * Drives the security centre through the launcher as a signed-in buyer and checks, for each row,
 * which screen starts, with which request code and extras, and what the server side records
 * afterwards. Every test signs in first, then reaches the centre through securityCentre;
 * payPasswordSetting and closeAccount carry the walk one screen further. Outcomes are read from
 * three places: intents and result codes queued on the Robolectric shadows, text on the screens
 * and the latest dialog, and the records and call logs kept in store and server.
 */
package com.mivaro.goldcloud.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCMainActivity;
import com.mivaro.goldcloud.http.action.GCPayStatusRequest;
import com.mivaro.goldcloud.http.action.LoginAction;
import com.mivaro.goldcloud.module.privacy.ui.GCForgetPasswordActivity;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacyCancellationActivity;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacyCheckPermissionActivity;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacyManagerActivity;
import com.mivaro.goldcloud.module.privacy.ui.GCPrivacySettingsActivity;
import com.mivaro.goldcloud.module.privacy.ui.fragment.GCPayPasswordSettingActivity;
import com.mivaro.goldcloud.utils.ParseUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The security centre (pay password and its rules) and closing the account. */
public class SecurityJobsTest extends ModuleTestCase {

    /**
     * Only works for explicit intents: an intent carrying just an action, like the login screen
     * start checked by its action in the first test, has no component to read.
     */
    private static String startedScreen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * openPrivacy is handed to launch as the host callback; the intent it starts is then opened as
     * the centre itself.
     */
    private static GCPrivacyManagerActivity securityCentre() {
        return open(GCPrivacyManagerActivity.class, launch(InvoiceModifyLauncher::openPrivacy));
    }

    /** The pay-password row of the security centre, for a user without one: the setting screen. */
    private static GCPayPasswordSettingActivity payPasswordSetting(GCPrivacyManagerActivity centre) {
        // The row is checked for VISIBLE before the click because performClick still runs the
        // listener on a hidden view, so the click alone would not prove the row is offered.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.gc_privacy_modify_pay).getVisibility());
        centre.findViewById(R.id.gc_privacy_modify_pay).performClick();
        // The start can arrive only after a reply comes back, so the queue is polled with
        // peekNextStartedActivity, which leaves the intent queued, before getNextStartedActivity
        // takes it.
        assertTrue(await(() -> shadowOf(centre).peekNextStartedActivity() != null));
        Intent setting = shadowOf(centre).getNextStartedActivity();
        assertEquals(GCPayPasswordSettingActivity.class.getName(), startedScreen(setting));
        // Holds only for a user without a pay password (buyer02 here); for buyer01 the same row
        // starts the reset screen for a result with code 2051 instead.
        return open(GCPayPasswordSettingActivity.class, setting);
    }

    /** The closing row of the security centre, a reason chosen, closing confirmed. */
    private static GCPrivacyCancellationActivity closeAccount() {
        GCPrivacyManagerActivity centre = securityCentre();
        assertTrue(onScreen(centre.findViewById(R.id.gc_privacy_cancellation)));
        centre.findViewById(R.id.gc_privacy_cancellation).performClick();
        GCPrivacyCancellationActivity closing = open(GCPrivacyCancellationActivity.class, nextStarted(centre));
        ViewGroup reasons = closing.findViewById(R.id.gc_privacy_cancellation_root_view);
        assertTrue(onScreen(reasons.getChildAt(reasons.getChildCount() - 1)));
        View ok = closing.findViewById(R.id.gc_privacy_ok);
        // The confirm button stays disabled until a reason is picked; find walks depth first, so
        // the first radio button under the reasons view is the one chosen.
        assertFalse(ok.isEnabled());
        find(reasons, RadioButton.class).performClick();
        assertTrue(ok.isEnabled());
        ok.performClick();
        // The final confirmation dialog's message is compared word for word, so any change to that
        // text breaks both closing tests.
        assertEquals("注销后账号的全部信息将被清除且无法恢复，确定要注销吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        // Confirming is the last step here; the outcome (toast, sign-out, removed user) is left
        // for each caller to await and assert.
        confirmDialog();
        return closing;
    }

    /**
     * A label that is INVISIBLE or GONE reads as "", so old error text left in a hidden label
     * counts as no error; the view must be a TextView.
     */
    private static String shown(View root, int id) {
        View view = root.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    @Test
    public void securityCentreLeadsToPermissionPagesAndLoginPasswordReset() {
        signIn("buyer01", "abc12345");
        GCPrivacyManagerActivity centre = securityCentre();

        centre.findViewById(R.id.gc_privacy_settings).performClick();
        GCPrivacySettingsActivity settings = open(GCPrivacySettingsActivity.class, nextStarted(centre));
        // The check view is looked up inside the location row, because other permission rows on
        // the same screen hold views with the same id.
        settings.findViewById(R.id.gc_privacy_location_check).findViewById(R.id.gc_privacy_check).performClick();
        GCPrivacyCheckPermissionActivity page = open(GCPrivacyCheckPermissionActivity.class, nextStarted(settings));
        assertEquals("位置权限说明", text(page.getWindow().getDecorView(), R.id.pubTitleBar_tv_title));

        centre.findViewById(R.id.gc_privacy_modify_login).performClick();
        ShadowActivity.IntentForResult loginReset = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(GCForgetPasswordActivity.class.getName(), startedScreen(loginReset.intent));
        // 2049 marks a login password reset; the pay-password reset in another test uses 2051 on
        // the same screen class.
        assertEquals(2049, loginReset.requestCode);
        // The default passed is true, so this passes only if the extra is present and set to
        // false.
        assertFalse(loginReset.intent.getBooleanExtra("monify_pay_password", true));

        // the login password was reset: signed out, to the login screen
        shadowOf(centre).receiveResult(loginReset.intent, 2050, null);
        assertFalse(GCEngine.getInstance().isLogin());
        // The login screen is started by an implicit intent, so it is matched by the suffix of its
        // action rather than by class name.
        assertTrue(shadowOf(centre).getNextStartedActivity().getAction().endsWith("_LOGIN"));
    }

    @Test
    public void payPasswordIsSetAndThenKnownAsSet() {
        signIn("buyer02", "pass67890");
        GCPrivacyManagerActivity centre = securityCentre();
        GCPayPasswordSettingActivity screen = payPasswordSetting(centre);
        EditText password = screen.findViewById(R.id.gc_pay_passwordInputView);
        // Two identical six-digit entries: the first completes the first entry and clears the
        // field, the second confirms it.
        password.setText("135790");
        password.setText("135790");
        screen.findViewById(R.id.gc_pay_commit_button).performClick();
        assertTrue(await(screen::isFinishing));
        // 514 is the result code the setting screen finishes with after a successful commit.
        assertEquals(514, shadowOf(screen).getResultCode());
        assertNotNull(store.user("10002").payPasswordCipher);
        // Once set, the string form of the status reply contains "1".
        assertTrue(request(new GCPayStatusRequest()).toString().contains("1"));

        // the centre keeps the status: the row now leads to resetting the password, without asking again
        centre.findViewById(R.id.gc_privacy_modify_pay).performClick();
        assertEquals(GCForgetPasswordActivity.class.getName(), startedScreen(shadowOf(centre).getNextStartedActivity()));
        // Two status queries: one made for the centre and the one sent by the request above; the
        // second click on the row added none.
        assertEquals(2, server.callsTo("payPassword.query.status").size());
    }

    @Test
    public void payPasswordIsResetAfterAnSmsCode() {
        signIn("buyer01", "abc12345");
        GCPrivacyManagerActivity centre = securityCentre();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.gc_privacy_modify_pay).getVisibility());
        centre.findViewById(R.id.gc_privacy_modify_pay).performClick();
        assertTrue(await(() -> shadowOf(centre).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult reset = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(GCForgetPasswordActivity.class.getName(), startedScreen(reset.intent));
        assertEquals(2051, reset.requestCode);
        GCForgetPasswordActivity forget = open(GCForgetPasswordActivity.class, reset.intent);

        ((EditText) forget.findViewById(R.id.register_phone_et)).setText("13800000001");
        forget.findViewById(R.id.register_button).performClick();
        assertTrue(await(() -> forget.findViewById(R.id.sliding_layout) != null));
        // This start for a result with code 1 is the permission request made by the reset screen;
        // taking it off the queue here leaves the later setting-screen start as the next one.
        assertEquals(1, shadowOf(forget).getNextStartedActivityForResult().requestCode); // permissions, asked on this screen
        View slider = forget.findViewById(R.id.sliding_layout);
        assertTrue(await(() -> slider.getWidth() > 0));
        // A drag from x=2 to the full slider width, as down, move and up events at times 0, 10 and
        // 20, completes the slider before a code is asked for.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, slider.getWidth(), 2, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, slider.getWidth(), 2, 0));
        forget.findViewById(R.id.get_verification_code).performClick();
        // The code is read back from the record the server kept for that phone, then typed in as a
        // user would.
        assertTrue(await(() -> store.smsCode("13800000001") != null));
        ((EditText) forget.findViewById(R.id.verification_code)).setText(store.smsCode("13800000001"));
        forget.findViewById(R.id.password_setting_button).performClick();

        assertTrue(await(() -> shadowOf(forget).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult setting = shadowOf(forget).getNextStartedActivityForResult();
        // The setting screen is started from the reset screen with code 513, not from the centre.
        assertEquals(513, setting.requestCode);
        GCPayPasswordSettingActivity screen = open(GCPayPasswordSettingActivity.class, setting.intent);
        EditText password = screen.findViewById(R.id.gc_pay_passwordInputView);
        password.setText("246813");
        password.setText("246813");
        screen.findViewById(R.id.gc_pay_commit_button).performClick();
        assertTrue(await(screen::isFinishing));
        // The setting screen's own result code (514 on success) is handed back to the reset
        // screen, which then finishes.
        shadowOf(forget).receiveResult(setting.intent, shadowOf(screen).getResultCode(), null);
        assertTrue(forget.isFinishing());
        // The first sendCode call must carry smsScene "2", the scene this reset sends.
        assertEquals("2", server.callsTo("/sms/sendCode.htm").get(0).params.get("smsScene"));
        assertNotNull(store.user("10001").payPasswordCipher);
    }

    @Test
    public void payPasswordIsSixDigitsEnteredTwiceAlike() {
        signIn("buyer02", "pass67890");
        GCPayPasswordSettingActivity screen = payPasswordSetting(securityCentre());
        View root = screen.getWindow().getDecorView();
        EditText password = screen.findViewById(R.id.gc_pay_passwordInputView);
        View commit = screen.findViewById(R.id.gc_pay_commit_button);

        password.setText("111111");
        // "111111" is refused as the same digit repeated.
        assertEquals("支付密码不能是相同的数字", shown(root, R.id.gc_pay_error));
        password.setText("654321");
        // A descending run such as "654321" counts as consecutive too.
        assertEquals("支付密码不能是连续的数字", shown(root, R.id.gc_pay_error));
        password.setText("13579");
        // Five digits is not a complete entry yet: no error appears and the stage does not change.
        assertEquals("", shown(root, R.id.gc_pay_error));
        password.setText("135790");
        assertEquals("请再次输入支付密码", text(root, R.id.gc_pay_notice_tv));
        // A valid first entry moves to the confirmation stage: the notice text changes and the
        // field is cleared.
        assertEquals("", password.getText().toString());

        password.setText("135791");
        assertEquals("两次输入的支付密码不一致，请重新输入", shown(root, R.id.gc_pay_error));
        // A mismatch hides the commit button with INVISIBLE, not GONE, so the button keeps its
        // place in the layout.
        assertEquals(View.INVISIBLE, commit.getVisibility());
        password.setText("135790");
        assertEquals("", shown(root, R.id.gc_pay_error));
        assertEquals(View.VISIBLE, commit.getVisibility());
        // Entering digits alone never sends the password; only the commit button does.
        assertTrue(server.callsTo("payPassword.set").isEmpty());
    }

    @Test
    public void closedAccountIsSignedOutAndCanNotLogInAgain() {
        signIn("buyer02", "pass67890");
        GCPrivacyCancellationActivity closing = closeAccount();
        assertTrue(await(() -> "账号已注销".equals(lastToast())));
        assertFalse(GCEngine.getInstance().isLogin());
        assertEquals(GCMainActivity.class.getName(), startedScreen(nextStarted(closing)));
        // The closed account's record is gone, so the login below is refused.
        assertNull(store.user("10002"));

        Object login = request(new LoginAction("YOUR_APP_ID", "buyer02", ParseUtils.encode("pass67890"), null, "t"));
        // request turns a failure into "failed:" followed by the code, so any refusal passes.
        assertTrue(String.valueOf(login).startsWith("failed:"));
    }

    @Test
    public void accountWithOpenOrdersIsNotClosed() {
        signIn("buyer01", "abc12345");
        // buyer01's closing is refused, so the toast differs, the session stays open and the
        // record is kept.
        closeAccount();
        assertTrue(await(() -> "注销失败，请稍后重试".equals(lastToast())));
        assertTrue(GCEngine.getInstance().isLogin());
        assertNotNull(store.user("10001"));
    }
}
