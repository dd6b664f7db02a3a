package com.mivaro.goldcloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.mivaro.goldcloud.entrance.GCEngine;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/**
 * The app as it starts (GCMyApplication from the manifest) against the stand-in, whose store is back at its seed
 * data for each test; the main looper runs as its requests come back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class MallTestCase {

    protected StandInServer server;
    protected Store store;

    @Before
    public void startStandIn() {
        server = StandInServer.start();
        store = server.store;
        store.reset();
        server.calls.clear();
        // the statistics SDK's FPS monitor asks for every frame: frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
    }

    /**
     * GCEngine is one per process and keeps its services (the signed-in user, the preferences of the application it
     * started with): the next test's application starts a new one, as a new process would.
     */
    @After
    public void dropEngine() throws Exception {
        Field engine = GCEngine.class.getDeclaredField("mEngine");
        engine.setAccessible(true);
        engine.set(null, null);
    }

    /** Runs the main looper, its clock 100 ms a step, until the condition holds (at most 10 s). */
    protected static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Opens the screen with the intent its start method builds, and runs it to resumed. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The activity the screen started last (removed from the queue), or null. */
    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last, while it shows, or null. */
    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Whether a user can see the view: shown, laid out with a size, and on the screen once scrolled to. */
    protected static boolean onScreen(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /** Puts a singleton back to unset, as a new process would have it. */
    protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
