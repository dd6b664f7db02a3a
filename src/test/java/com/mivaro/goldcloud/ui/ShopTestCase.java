package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivaro.goldcloud.MallTestCase;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCLoginBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCControl;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.LoginAction;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.AccountEndpoints;

/** Signs a buyer in as the login screen does, opens screens through their start methods, reads their views. */
abstract class ShopTestCase extends MallTestCase {

    /** The replies to the screens' last requests come back within the test, not in the next one. */
    @After
    public void repliesDelivered() {
        long[] last = {-1, 0};
        MallTestCase.await(() -> {
            if (server.calls.size() != last[0]) {
                last[0] = server.calls.size();
                last[1] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - last[1] > 1000L;
        });
    }

    /** MallTestCase's await, with more time: the build machine may be busy. */
    protected static boolean await(BooleanSupplier condition) {
        return MallTestCase.await(condition) || MallTestCase.await(condition) || MallTestCase.await(condition);
    }

    /** Runs the app for two seconds, for what should not happen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 2000L;
        MallTestCase.await(() -> System.currentTimeMillis() > end);
    }

    /** The login screen's request and what it does with the answer. */
    protected void signIn(String username, String password) {
        final boolean[] done = {false};
        GCActionProcessor.process(new LoginAction("YOUR_APP_ID", username, AccountEndpoints.md5(password), null, "slider"),
                new ActionRequester<LoginAction, GCLoginBean>() {
                    @Override
                    public void onSuccess(GCLoginBean bean, GCPageBean page) {
                        GCEngine.getInstance().login(bean.formatUserBean());
                        GCEngine.getInstance().getConfigurationService().putInt("haspaypwd", -1);
                        GCEngine.getInstance().getConfigurationService().putInt("user_authentication_status", -1);
                        GCControl.doLoginSuccess(RuntimeEnvironment.getApplication(), bean.formatUserBean());
                        done[0] = true;
                    }
                });
        assertTrue("signed in", await(() -> done[0]));
        server.calls.clear();
    }

    /** The intent a screen's start method builds when called from another screen. */
    protected static Intent startedBy(Consumer<Activity> start) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(from);
        Intent intent = nextStarted(from);
        assertNotNull("a screen was started", intent);
        return intent;
    }

    /** Opens the screen a start method opens. */
    protected static <T extends Activity> T open(Class<T> screen, Consumer<Activity> start) {
        return open(screen, startedBy(start));
    }

    /** Signs buyer01 in and opens the cart, its lines loaded. */
    protected GCShoppingCartActivity openCart() {
        signIn("buyer01", "abc12345");
        GCShoppingCartActivity cart = open(GCShoppingCartActivity.class, GCShoppingCartActivity::start);
        assertTrue(await(() -> row(cart, R.id.gc_shopping_list, "晨光中性笔") != null));
        return cart;
    }

    /** The pens alone, raised to the amount, checked out from the cart: the confirm screen once it can pay. */
    protected GCOrderConfirmActivity checkOutPens(int amount, String cartTotal) {
        GCShoppingCartActivity cart = openCart();
        click(row(cart, R.id.gc_shopping_list, "晨光中性笔"), R.id.gc_item_shopping_checkout);
        for (int i = 2; i < amount; i++) {
            click(row(cart, R.id.gc_shopping_list, "晨光中性笔"), R.id.btnIncrease);
        }
        assertTrue(await(() -> text(cart, R.id.gc_total_price).equals("合计：¥" + cartTotal)));
        cart.findViewById(R.id.gc_shopping_buy).performClick();
        GCOrderConfirmActivity confirm = open(GCOrderConfirmActivity.class, nextStarted(cart));
        assertTrue(await(() -> confirm.findViewById(R.id.doPay).isEnabled() && !text(confirm, R.id.tv_coupon_money).isEmpty()
                && (!GCEngine.hasPayMethod() || ((RadioButton) confirm.findViewById(R.id.iv_order_confirm_unionpay)).isChecked())));
        return confirm;
    }

    /** The next screen the screen starts, once it has started one. */
    protected static Intent awaitStarted(Activity screen) {
        Intent[] next = {null};
        assertTrue("a screen was started", await(() -> (next[0] = nextStarted(screen)) != null));
        return next[0];
    }

    /** Hands the result the started screen finished with back to the screen that started it. */
    protected static void returnResult(Activity from, Intent started, Activity screen) {
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    protected static String text(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    /** The row of a screen's list showing the text, or null. */
    protected static View row(Activity screen, int listId, String text) {
        return row((ViewGroup) screen.findViewById(listId), text);
    }

    protected static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row once the list shows it. */
    protected static View shownRow(ViewGroup list, String text) {
        assertTrue(text, await(() -> row(list, text) != null));
        return row(list, text);
    }

    /** Whether a visible text view in the view shows the text. */
    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        } else if (view instanceof TextView) {
            return String.valueOf(((TextView) view).getText()).contains(text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static void click(View row, int id) {
        row.findViewById(id).performClick();
    }
}
