/*
 * Drives the mall SDK's public entry points through the real application and checks each effect
 * both in app state (the GCEngine singleton and its user service) and in what the server recorded
 * through `server.callsTo`. The areas covered are start-up configuration, keeping and updating the
 * signed-in user, opening mall screens from a host activity, joint login with a host token,
 * payment handed to a host-supplied pay action, the login gate replaying a pending screen while
 * merging the guest cart, and an expired session forcing a logout. Started intents are read back
 * from Robolectric shadows, and each read consumes one intent. Inside a test the steps depend on
 * their order: a session must exist before calls can run as that user.
 */
package com.mivaro.goldcloud.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mivaro.goldcloud.MallTestCase;
import com.mivaro.goldcloud.bean.GCShoppingDetailBean;
import com.mivaro.goldcloud.bureaus.R;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.http.HttpSpineTest.Heard;
import com.mivaro.goldcloud.http.action.QueryUserAction;
import com.mivaro.goldcloud.ui.GCOrderListActivity;
import com.mivaro.goldcloud.ui.GCPersonalActivity;
import com.mivaro.goldcloud.utils.AppConfig;
import com.mivaro.goldcloud.utils.CartCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Store;
import suning.com.launch.GCMyApplication;
import suning.com.launch.ui.GCLoginActivity;

/** The mall's SDK API as a host and the app's own screens use it. */
public class EngineJobTest extends MallTestCase {

    /**
     * The Robolectric application; j1 asserts it is the GCMyApplication instance that GCEngine
     * holds as its context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared singleton: login state set in one step of a test is what the later steps of that test
     * read.
     */
    private final GCEngine engine = GCEngine.getInstance();

    /**
     * Intents started through the application context (not through an activity) land in this
     * shadow queue; each call removes one, so two reads see two different starts.
     */
    private Intent nextStartedByApp() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Gives the activity class an intent would open, which also works for intents that carry only
     * an action (the login action) and no component; the intent must resolve, or the chained field
     * access throws.
     */
    private String resolved(Intent intent) {
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /** Types the account and password, drags the slider to its end and presses login, as a user does. */
    private static void logIn(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The login button is pressed only after this slider has been dragged, so the drag is
        // replayed with raw touch events rather than a click.
        View slider = login.findViewById(R.id.sliding_layout);
        // All three events share one timestamp; the slider is only given positions, not real
        // elapsed time.
        long now = SystemClock.uptimeMillis();
        // The events run along the vertical middle of the slider so they stay inside it.
        float y = slider.getHeight() / 2f;
        // Down just inside the left edge, then move and up 10 px past the right edge, so the drag
        // reaches the end whatever the slider's width is.
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, y, 0));
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, slider.getWidth() + 10, y, 0));
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, slider.getWidth() + 10, y, 0));
        // Pressed last, once both fields and the slider are set.
        login.findViewById(R.id.login_button).performClick();
    }

    /** The line of the user's cart at the stand-in, or null. */
    private Store.CartLine cartLine(String userId, String productId) {
        // Matches on both user and product id; a null return means that user has no line for the
        // product, and callers that read `.amount` then throw.
        return Store.find(store.carts, l -> l.userId.equals(userId) && l.productId.equals(productId));
    }

    /**
     * Start-up: the manifest's application has already initialised the engine before the test body
     * runs.
     */
    @Test
    public void j1AppStartSetsUpTheEngineTheLoginActionAndTheLifecycleCallbacks() throws Exception {
        assertTrue(app instanceof GCMyApplication);
        assertTrue(engine.isStarted());
        assertEquals(app, GCEngine.getContext());
        assertEquals("YOUR_APP_KEY", engine.getAppKey());
        assertEquals("YOUR_APP_SECRET", engine.getAppSecret());
        assertTrue(AppConfig.getInstance().isCouponOn());
        // The login action is the application id with a `_LOGIN` suffix, which is how
        // startLoginActivity finds GCLoginActivity below.
        assertEquals("com.mivaro.intent.action.com.mivaro.goldcloud_LOGIN", AppConfig.getInstance().getLoginAction());
        engine.startLoginActivity();
        assertEquals(GCLoginActivity.class.getName(), resolved(nextStartedByApp()));
        // Application keeps its registered lifecycle callbacks in a private list with no public
        // getter, so reflection is the only way to confirm GCConfigure registered its own.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        assertTrue(((List<?>) callbacks.get(app)).contains(GCConfigure.activityLifecycleCallbacks));

        // an empty key or secret: init logs and returns before anything is set up
        engine.setRequestData(null);
        GCConfigure.init(app, "", "YOUR_APP_SECRET");
        GCConfigure.init(app, "YOUR_APP_KEY", null);
        assertNull(engine.getRequestData());
        // A full init builds the request data again, carrying the key.
        GCConfigure.init(app, "YOUR_APP_KEY", "YOUR_APP_SECRET");
        assertEquals("YOUR_APP_KEY", engine.getRequestData().getAppKey());
    }

    /**
     * The session token comes from the store, so calls made as this user are accepted by the
     * server.
     */
    @Test
    public void j2EngineKeepsTheUserAndOpensTheMallScreens() {
        GCUserBean user = new GCUserBean();
        user.setUserId("10001");
        user.setPhoneNum("13800000001");
        user.setNickname("采购员小王");
        user.setCipherText(store.openSession(store.user("10001")));
        assertFalse(engine.isLogin());
        engine.login(user);
        assertTrue(engine.isLogin());
        assertEquals("10001", engine.getCurrentUser().getUserId());

        GCUserBean changed = new GCUserBean();
        changed.setNickname("小王");
        changed.setPhoneNum("13800000009");
        // Only nickname and phone are set on the update; the stored user keeps its id and picks up
        // both new values.
        engine.updateUserInfo(changed);
        assertEquals("小王", engine.getCurrentUser().getNickname());
        // kept in the preferences: a new user service (the next start) reads it back
        assertEquals("13800000009", new com.mivaro.goldcloud.service.impl.UserServiceImpl().getUser().getPhoneNum());

        // A plain Activity acts as the host app's screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        engine.startMainActivity(host);
        // In the default mode the intent names GCMainActivity directly.
        assertEquals(GCMainActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        engine.setLunchMode(true);
        engine.startMainActivity(host);
        // After setLunchMode(true) the class is checked by resolving the intent, so the intent
        // does not have to name the component.
        assertEquals(GCMainActivity.class.getName(), resolved(nextStarted(host)));

        // The invoker wraps the screen to open once login is done; startLoginActivity passes it on
        // as the EXTRA_INVOKE parcelable.
        GCJumpInvoker invoker = new GCJumpInvoker(new Intent(app, GCPersonalActivity.class));
        engine.startLoginActivity(invoker);
        Intent login = nextStartedByApp();
        assertEquals(GCLoginActivity.class.getName(), resolved(login));
        assertNotNull(login.getParcelableExtra(GCLoginConstants.EXTRA_INVOKE));

        engine.logout();
        assertFalse(engine.isLogin());
        assertNull(engine.getCurrentUser());
    }

    @Test
    public void j3JointLoginSignsTheHostUserInOrReportsWhy() {
        // The host's own intent carries the invoker, and a successful joint login starts that
        // screen from the host (checked at the end of this test).
        Intent intent = new Intent().putExtra(GCLoginConstants.EXTRA_INVOKE,
                new GCJumpInvoker(new Intent(app, GCPersonalActivity.class)));
        Activity host = Robolectric.buildActivity(Activity.class, intent).setup().get();
        // A thread-safe list, because the listener can be called from the reply path while `await`
        // polls its size.
        List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        GCLoginListener listener = new GCLoginListener() {
            @Override
            public void loginSuccess() {
                heard.add("success");
            }

            @Override
            public void loginFailed(String msg) {
                heard.add("failed " + msg);
            }
        };

        // A token with no user id fails at once: the failure is read without waiting, and no
        // request reaches /jointLogin.do.
        GCRequestBean missing = GCInstrument.getRequestBean("YOUR_APP_KEY", "YOUR_APP_SECRET");
        missing.setToken("host-token-10001");
        GCInstrument.doJointLogin(missing, host, listener);
        assertTrue(heard.get(0).startsWith("failed"));
        assertTrue(server.callsTo("/jointLogin.do").isEmpty());

        // A user id whose token the server does not accept does reach the server, but it fails and
        // leaves the engine logged out.
        GCRequestBean wrong = GCInstrument.getRequestBean("YOUR_APP_KEY", "YOUR_APP_SECRET");
        wrong.setUserId("10001");
        wrong.setToken("someone-else");
        GCInstrument.doJointLogin(wrong, host, listener);
        assertTrue(await(() -> heard.size() == 2));
        assertTrue(heard.get(1).startsWith("failed "));
        assertFalse(engine.isLogin());

        // Matching id and token succeed, and the phone number comes from the server's user record.
        GCRequestBean bean = GCInstrument.getRequestBean("YOUR_APP_KEY", "YOUR_APP_SECRET");
        bean.setUserId("10001");
        bean.setToken("host-token-10001");
        GCInstrument.doJointLogin(bean, host, listener);
        assertTrue(await(() -> heard.size() == 3));
        assertEquals("success", heard.get(2));
        assertTrue(engine.isLogin());
        assertEquals("13800000001", engine.getCurrentUser().getPhoneNum());
        // Index 1 is this call, because the refused call above was the first one recorded.
        assertEquals("YOUR_APP_KEY", server.callsTo("/jointLogin.do").get(1).param("appChannel"));
        assertEquals(GCPersonalActivity.class.getName(), nextStarted(host).getComponent().getClassName());

        // the mall's own calls go on as this user
        Heard<QueryUserAction, GCUserBean> user = new Heard<>();
        // The nickname comes back from the server, which shows the joint-login token is the one
        // now sent with the mall's own requests.
        GCActionProcessor.process(new QueryUserAction(), user);
        assertTrue(await(() -> user.done));
        assertEquals("采购员小王", user.data.getNickname());
    }

    /**
     * The callbacks run synchronously here, since each result is asserted straight after the call
     * without waiting.
     */
    @Test
    public void j5PaymentGoesToTheHostsBackend() {
        // The results are collected through `putAll` and a one-element array, so the lambdas can
        // write them.
        Map<String, String> result = new HashMap<>();
        String[] balance = new String[1];
        GWPayOrderInfo order = new GWPayOrderInfo();
        order.setOrderId("GC202600005001");
        order.setUserNo("10001");

        // With no pay action set, the balance query reports "error" and startPay answers code
        // "0001" with the missing-support message.
        GWPayHelper.getAvailableUMoney(app, ablance -> balance[0] = ablance);
        assertEquals("error", balance[0]);
        GWPayHelper.startPay(app, order, result::putAll);
        assertEquals("0001", result.get("code"));
        assertEquals(app.getString(R.string.gc_error_miss_pay_support), result.get("msg"));

        List<GWPayOrderInfo> paid = new java.util.ArrayList<>();
        // A host pay action that records each order it gets, reports success and a fixed balance.
        GWPayHelper.setPayAction(new GWPayAction() {
            @Override
            public void startPay(android.content.Context context, GWPayOrderInfo orderInfo, GWPayCallback callback) {
                paid.add(orderInfo);
                Map<String, String> ok = new HashMap<>();
                ok.put("code", "0000");
                callback.handleResult(ok);
            }

            @Override
            public void getAvailableUMoney(GWGetUMoneyCallback callback) {
                callback.handleResult("88.50");
            }
        });
        try {
            GWPayHelper.getAvailableUMoney(app, ablance -> balance[0] = ablance);
            assertEquals("88.50", balance[0]);
            result.clear();
            // An order with no fields is refused before it reaches the host action, with the
            // missing-info message and nothing recorded.
            GWPayHelper.startPay(app, new GWPayOrderInfo(), result::putAll);
            assertEquals(app.getString(R.string.gc_error_miss_pay_info), result.get("msg"));
            assertTrue(paid.isEmpty());
            GWPayHelper.startPay(app, order, result::putAll);
            assertEquals("0000", result.get("code"));
            assertEquals("GC202600005001", paid.get(0).getOrderId());
        } finally {
            // The pay action is static on GWPayHelper, so it is reset even when an assertion
            // fails, which keeps it out of other tests.
            GWPayHelper.setPayAction(null);
        }
    }

    @Test
    public void j10LoginReplaysThePendingScreenAndMergesTheGuestCart() {
        // The second constructor argument is the amount put in the guest cart: 3 pens and 1 paper.
        GCShoppingDetailBean pens = new GCShoppingDetailBean(1, 3, "");
        pens.setProductId("10011");
        pens.setSkuId("000000000610011");
        GCShoppingDetailBean paper = new GCShoppingDetailBean(1, 1, "");
        paper.setProductId("10001");
        paper.setSkuId("000000000610001");
        // Each accepted add returns 3, the same code EngineRulesTest expects for a successful add.
        assertEquals(3, engine.getUserService().addToLocalCart(CartCacheUtils.toJson(pens)));
        assertEquals(3, engine.getUserService().addToLocalCart(CartCacheUtils.toJson(paper)));

        // a screen behind the login gate, asked for while signed out, opens the login screen
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Asking for the order list while logged out opens the login screen instead, through the
        // application context.
        GCOrderListActivity.start(home, null);
        Intent loginIntent = nextStartedByApp();
        assertEquals(GCLoginActivity.class.getName(), resolved(loginIntent));
        GCLoginActivity login = open(GCLoginActivity.class, loginIntent);
        // The login screen fills its layout asynchronously, so the fields are waited for before
        // typing.
        assertTrue(await(() -> login.findViewById(R.id.account) != null));

        logIn(login, "13800000001", "abc12345");
        assertTrue(await(() -> login.isFinishing()));
        // The guest cart empties only once the merge has succeeded on the server.
        assertTrue(await(() -> engine.getUserService().getLocalShoppingCart().isEmpty()));

        assertTrue(engine.isLogin());
        // The order list is started from the login screen after sign-in: this is the pending
        // screen being replayed.
        Intent replayed = nextStarted(login);
        assertEquals(GCOrderListActivity.class.getName(), replayed.getComponent().getClassName());
        // 5 against the guest's 3 pens means the merge adds onto the line the server's cart
        // already had; paper, with no earlier line, ends at the guest's 1.
        assertEquals(5, cartLine("10001", "10011").amount);
        assertEquals(1, cartLine("10001", "10001").amount);
        StandInServer.Call merge = server.callsTo("cart.merge").get(0);
        // The merged lines go as a JSON array in one parameter, with the signed-in user's token.
        assertTrue(merge.param("subProduct"), merge.param("subProduct").startsWith("[{"));
        assertEquals(engine.getCurrentUser().getCipherText(), merge.param("token"));
    }

    @Test
    public void j10ExpiredSessionLogsOutAndOpensTheLogin() {
        GCUserBean user = new GCUserBean();
        user.setUserId("10002");
        user.setPhoneNum("13800000002");
        user.setCipherText(store.openSession(store.user("10002")));
        // doLoginSuccess copies the user's cipher text into the request data as the token that
        // every request sends.
        GCControl.doLoginSuccess(app, user);
        assertTrue(engine.isLogin());
        assertEquals(user.getCipherText(), engine.getRequestData().getToken());

        // Moving the store clock one second past the session lifetime makes the server reject that
        // token.
        store.advanceClock(Store.SESSION_TTL + 1000);
        Heard<QueryUserAction, GCUserBean> heard = new Heard<>();
        GCActionProcessor.process(new QueryUserAction(), heard);
        assertTrue(await(() -> heard.done));

        // OverTimeError is one of the two codes that StringUtils.isRefundStatus treats as a lost
        // session, so the engine logs out and opens login.
        assertEquals("OverTimeError", heard.code);
        assertFalse(engine.isLogin());
        Intent login = nextStartedByApp();
        assertEquals(GCLoginActivity.class.getName(), resolved(login));
        // The login intent clears the task, so no mall screen stays behind it once the session is
        // gone.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
