/*
 * Covers GCLoginActivity as the mall opens it. openLogin calls the engine's startLoginActivity,
 * checks that the package manager resolves the started intent to GCLoginActivity, and opens the
 * screen with that intent. The tests fill the account or phone tab and read results from the
 * server's recorded calls, the store's sessions and carts, toasts and started activities. signedIn
 * takes the token from GCEngine's user service, so a pass means the engine holds a session the
 * store issued. Several tests check that bad input is refused on the device with no request sent.
 */
package suning.com.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.mivaro.goldcloud.bureaus.R;
import com.mivaro.goldcloud.common.slidingdraglayout.SlidingButtonLayout;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCMainActivity;
import com.mivaro.goldcloud.utils.ParseUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;
import suning.com.launch.ui.GCLoginActivity;
import suning.com.launch.ui.fragment.GCAccountLoginFragment;
import suning.com.launch.ui.fragment.GCPhoneLoginFragment;

/** Account login and phone login on GCLoginActivity, opened by the mall's login action. */
public class LoginJobTest extends LaunchTestCase {

    /** The login screen as the mall opens it (GCEngine.startLoginActivity: the implicit login action). */
    private GCLoginActivity openLogin() {
        // Permissions go first so the screen sees them granted when it is created.
        grantPermissions();
        GCEngine.getInstance().startLoginActivity();
        // The started intent is taken from the application's queue and resolved through the
        // package manager. This fails if the manifest stops mapping the login action to
        // GCLoginActivity.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GCLoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(login, 0).activityInfo.name);
        return open(GCLoginActivity.class, login);
    }

    /**
     * Same as page: waits for the laid-out fragment of this type in the pager and returns its
     * view.
     */
    private static View tab(GCLoginActivity login, Class<? extends Fragment> type) {
        return page(login, type);
    }

    /**
     * Selects the second tab (index 1) first, since page fails unless the phone fragment gets laid
     * out.
     */
    private static View phoneTab(GCLoginActivity login) {
        ((TabLayout) login.findViewById(R.id.coupon_manage_tab)).getTabAt(1).select();
        return tab(login, GCPhoneLoginFragment.class);
    }

    /**
     * The slide comes before the press because press asserts that login_button is enabled.
     */
    private static void accountLogin(View form, String account, String password) {
        type(form, R.id.account, account);
        type(form, R.id.password, password);
        slide((SlidingButtonLayout) form.findViewById(R.id.sliding_layout));
        press(form, R.id.login_button);
    }

    /**
     * True only when the user service's token is a session key in the store.
     */
    private boolean signedIn() {
        return store.sessions.containsKey(GCEngine.getInstance().getUserService().getToken());
    }

    @Test
    public void accountLoginSignsInMergesTheGuestCartAndRemembersTheAccount() {
        // A guest cart line, product 10002 with amount 3, is added before login. After sign-in it
        // must show up in the store's carts under user id 10001, and the local cart must be empty.
        GCEngine.getInstance().getUserService().addToLocalCart("{\"productId\":\"10002\",\"amount\":3}");
        GCLoginActivity login = openLogin();
        View form = tab(login, GCAccountLoginFragment.class);
        ((Switch) form.findViewById(R.id.remember_password)).setChecked(true);
        accountLogin(form, PHONE, PASSWORD);

        assertTrue(await(() -> login.isFinishing() && signedIn()));
        // The first /login.do call sends the typed account as username and the password encoded by
        // ParseUtils.encode.
        StandInServer.Call call = server.callsTo("/login.do").get(0);
        assertEquals(PHONE, call.param("username"));
        assertEquals(ParseUtils.encode(PASSWORD), call.param("password"));
        assertTrue(started(login, GCMainActivity.class));
        assertTrue(await(() -> Store.find(store.carts, c -> "10001".equals(c.userId)
                && "10002".equals(c.productId) && c.amount == 3) != null));
        assertTrue(await(() -> GCEngine.getInstance().getUserService().getLocalShoppingCart().isEmpty()));

        // the next login screen shows the remembered account and password, and signs in with them
        GCLoginActivity again = openLogin();
        // A second screen restores the account and the switch. Pressing login without typing sends
        // the same encoded password in the second call (index 1).
        View refilled = tab(again, GCAccountLoginFragment.class);
        assertEquals(PHONE, ((TextView) refilled.findViewById(R.id.account)).getText().toString());
        assertTrue(((Switch) refilled.findViewById(R.id.remember_password)).isChecked());
        slide((SlidingButtonLayout) refilled.findViewById(R.id.sliding_layout));
        press(refilled, R.id.login_button);
        assertTrue(await(() -> again.isFinishing()));
        assertEquals(ParseUtils.encode(PASSWORD), server.callsTo("/login.do").get(1).param("password"));
    }

    @Test
    public void accountLoginRefusesBadInputBeforeAnyRequestAndAWrongPasswordAtTheServer() {
        GCLoginActivity login = openLogin();
        View form = tab(login, GCAccountLoginFragment.class);
        type(form, R.id.account, PHONE);
        // Typing alone does not enable login; the slider has to be passed first.
        assertFalse("no slider check yet", form.findViewById(R.id.login_button).isEnabled());

        // Each bad input here is refused on the device with a toast. A 7-digit account gives
        // account_error; a 3-character password, or one containing a space, gives
        // register_phone_hint. The button stays enabled through these refusals, so no new slide is
        // needed, and no /login.do call is made.
        accountLogin(form, "1380000", PASSWORD);
        assertEquals(login.getString(R.string.account_error), lastToast());
        type(form, R.id.account, PHONE);
        type(form, R.id.password, "abc");
        press(form, R.id.login_button);
        assertEquals(login.getString(R.string.register_phone_hint), lastToast());
        type(form, R.id.password, "abc 12345");
        press(form, R.id.login_button);
        assertEquals(login.getString(R.string.register_phone_hint), lastToast());
        assertTrue(server.callsTo("/login.do").isEmpty());

        // an unknown account, then a wrong password: the server refuses both
        type(form, R.id.account, NEW_PHONE);
        // NEW_PHONE has no account, so the server refuses it with the same toast as a wrong
        // password, and the button turns disabled again.
        type(form, R.id.password, PASSWORD);
        press(form, R.id.login_button);
        assertTrue(await(() -> "账号或密码错误".equals(lastToast())));
        assertFalse("the slider check is to be passed again", form.findViewById(R.id.login_button).isEnabled());
        type(form, R.id.account, PHONE);
        type(form, R.id.password, "abc12346");
        slide((SlidingButtonLayout) form.findViewById(R.id.sliding_layout));
        // Toasts are reset so the await below can only be met by the toast from this second
        // refusal, not the earlier identical one.
        ShadowToast.reset();
        press(form, R.id.login_button);
        assertTrue(await(() -> "账号或密码错误".equals(lastToast())
                && !form.findViewById(R.id.login_button).isEnabled()));
        // Only the two server-side attempts reached /login.do. The screen stays open, starts
        // nothing and holds no session.
        assertEquals(2, server.callsTo("/login.do").size());
        assertFalse("the slider check is to be passed again", form.findViewById(R.id.login_button).isEnabled());
        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
        assertFalse(signedIn());
    }

    @Test
    public void phoneLoginSendsACodeToARegisteredPhoneAndSignsInWithIt() {
        GCLoginActivity login = openLogin();
        View form = phoneTab(login);
        type(form, R.id.account, PHONE);
        // Get-code stays disabled until the slider is passed.
        assertFalse(form.findViewById(R.id.login_get_mms).isEnabled());
        slide((SlidingButtonLayout) form.findViewById(R.id.sliding_layout));
        press(form, R.id.login_get_mms);
        assertTrue(await(() -> codeSent(PHONE)));
        // Sending is preceded by one /phoneNumCheck.htm call, and the send carries smsScene "5".
        assertEquals("5", server.callsTo("/sms/sendCode.htm").get(0).param("smsScene"));
        assertEquals(1, server.callsTo("/phoneNumCheck.htm").size());

        type(form, R.id.password, store.smsCode(PHONE));
        press(form, R.id.login_button);
        assertTrue(await(() -> login.isFinishing() && signedIn()));
        assertTrue(started(login, GCMainActivity.class));
        // The user service has to report a phone login after this path.
        assertTrue(GCEngine.getInstance().getUserService().isPhoneLogin());
    }

    @Test
    public void phoneLoginRefusesAnUnregisteredPhoneAWrongCodeAndAnExpiredOne() {
        GCLoginActivity login = openLogin();
        View form = phoneTab(login);
        // An unregistered phone stops at the phone check: the verification_phone toast shows and
        // no code is sent.
        type(form, R.id.account, NEW_PHONE);
        slide((SlidingButtonLayout) form.findViewById(R.id.sliding_layout));
        press(form, R.id.login_get_mms);
        assertTrue(await(() -> login.getString(R.string.verification_phone).equals(lastToast())));
        assertTrue(server.callsTo("/sms/sendCode.htm").isEmpty());

        type(form, R.id.account, PHONE);
        press(form, R.id.login_get_mms);
        assertTrue(await(() -> codeSent(PHONE)));
        String code = store.smsCode(PHONE);
        // A wrong code is chosen so it can never equal the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        type(form, R.id.password, code.equals("000000") ? "111111" : "000000");
        press(form, R.id.login_button);
        assertTrue(await(() -> "验证码错误或已过期".equals(lastToast())));
        assertFalse(login.isFinishing());

        // The store's clock moves ahead 5 * 60000 + 1000 = 301000 ms, just past five minutes, and
        // the server then refuses the right code. The slider is passed again because the refused
        // attempt disabled the button.
        store.advanceClock(5 * 60_000L + 1000L);
        slide((SlidingButtonLayout) form.findViewById(R.id.sliding_layout));
        type(form, R.id.password, code);
        // Recorded calls and toasts are cleared, so the single /login.do call and the awaited
        // toast both belong to this last attempt.
        server.calls.clear();
        ShadowToast.reset();
        press(form, R.id.login_button);
        assertTrue(await(() -> "验证码错误或已过期".equals(lastToast())));
        assertEquals(1, server.callsTo("/login.do").size());
        assertFalse(login.isFinishing());
    }
}
