package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.MallTestCase;
import com.mivaro.goldcloud.bean.GCLoginBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.banner.Banner;
import com.mivaro.goldcloud.common.version.GCUpdateVersionHelper;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCControl;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCRequestBean;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.LoginAction;
import com.mivaro.goldcloud.utils.ParseUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home pages' tests: each starts as a new process would, against the stand-in, the user signed out. */
public abstract class HomeTestCase extends MallTestCase {

    /** A host app's screen, for the mall's home embedded as a fragment and for starting screens from. */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(com.mivaro.goldcloud.R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.custom);
            setContentView(content);
        }
    }

    /** Singletons would keep the test before's engine, login and context: a new process has none. */
    @Before
    public void newProcess() throws Exception {
        GCRequestBean requestData = GCEngine.getInstance().getRequestData();
        setStatic(GCEngine.class, "mEngine", null);
        setStatic(GCUpdateVersionHelper.class, "instance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        GCEngine.getInstance().start();
        GCEngine.getInstance().setRequestData(requestData);
    }

    /** Signs buyer01 in as the login screen does: the login request, then GCControl.doLoginSuccess. */
    protected static void signIn() {
        final GCLoginBean[] login = new GCLoginBean[1];
        GCActionProcessor.execute(new LoginAction("YOUR_APP_ID", "buyer01",
                ParseUtils.encode("abc12345"), null, null), new ActionRequester<LoginAction, GCLoginBean>() {
            @Override
            public void onSuccess(GCLoginBean result, GCPageBean pageInfo) {
                login[0] = result;
            }
        });
        assertTrue(await(() -> login[0] != null));
        GCControl.doLoginSuccess(RuntimeEnvironment.getApplication(), login[0].formatUserBean());
    }

    /** Adds goods to the floor (copies of one of the seed's), as the mall's operators would. */
    protected void addGoods(String floorId, int count) {
        for (int i = 0; i < count; i++) {
            Store.Product copy = server.gson.fromJson(server.gson.toJson(store.product("10031")), Store.Product.class);
            copy.productId = copy.skuId = copy.groupId = "9" + i;
            copy.shopName = "办公椅 " + i;
            copy.floors = new ArrayList<>(java.util.Collections.singletonList(floorId));
            store.products.add(copy);
        }
    }

    /** Runs until the condition holds, failing the test when it never does. */
    protected static void waitFor(java.util.function.BooleanSupplier condition) {
        assertTrue(await(condition));
    }

    /** The texts of the text views on the screen under the view, in order (an empty field's hint in brackets). */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            texts.add("[" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The shown view with the text (the first found), or null. */
    protected static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text view with the text under the view, shown or not, or null. */
    protected static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the type under the view, or null. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The number of pictures the banner turns through (its dots). */
    protected static int bannerCount(Banner banner) {
        return ((ViewGroup) banner.getChildAt(1)).getChildCount();
    }

    /** Turns the banner to its picture (0-based) and taps it. */
    protected static void tapBanner(Banner banner, int picture) {
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        pager.setCurrentItem(picture + 1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no banner page shown");
    }

    /** A finger drags the view from right to left and lets go. */
    protected static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float x = view.getWidth() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * 80, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The status the code exits the process with while it runs and the main looper runs a second after it
     * (a dialog's buttons act through the looper), or -1 when it does not exit.
     */
    protected static int exitStatus(Runnable code) {
        final int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int exitStatus) {
                status[0] = exitStatus;
                throw new SecurityException("exit " + exitStatus);
            }
        });
        try {
            code.run();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } catch (SecurityException exited) {
            // the process would end here
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
    }

    /**
     * Writes a picture of the screen to target/NAME.png, a dialog it shows dimming it (pictures fading in are
     * drawn to the end). A true picture needs @GraphicsMode(NATIVE) on the caller's class.
     */
    protected static File screenshot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (shownDialog() != null) {
            View dialog = shownDialog().getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((bitmap.getWidth() - dialog.getWidth()) / 2f, (bitmap.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
