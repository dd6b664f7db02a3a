package suning.com.launch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.goldcloud.MallTestCase;
import com.mivaro.goldcloud.common.slidingdraglayout.SlidingButtonLayout;
import com.mivaro.goldcloud.common.version.GCUpdateVersionHelper;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCRequestBean;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import suning.com.launch.control.AppLauncher;
import suning.com.launch.control.PermissionHelper;

/** The launch screens' tests: each starts as a new process would (no singleton left from the test before). */
public abstract class LaunchTestCase extends MallTestCase {

    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "abc12345";
    protected static final String NEW_PHONE = "13900000009";

    /**
     * Robolectric makes a new Application for each test, but static singletons stay from the test before (the
     * engine keeps the first test's preferences and login): a new process has none, so they are made anew here,
     * as GCConfigure.init made them.
     */
    @Before
    public void newProcess() throws Exception {
        GCRequestBean requestData = GCEngine.getInstance().getRequestData();
        setStatic(GCEngine.class, "mEngine", null);
        setStatic(GCUpdateVersionHelper.class, "instance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        setStatic(AppLauncher.class, "instance", null);
        setStatic(PermissionHelper.class, "instance", null);
        GCEngine.getInstance().start();
        GCEngine.getInstance().setRequestData(requestData);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The user grants what the app asks for (the system's permission dialog). */
    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    /** Drags the slider's button to the right end, as a finger does. */
    protected static void slide(SlidingButtonLayout slider) {
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        float end = slider.getWidth();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, end / 2, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, end + 10, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, end + 10, y, 0));
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** A click on a button the screen has enabled (a user can't press a disabled one). */
    protected static void press(View root, int id) {
        View button = root.findViewById(id);
        org.junit.Assert.assertTrue("enabled: " + button, button.isEnabled());
        button.performClick();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static boolean isFinishing(Activity activity) {
        return activity.isFinishing();
    }
}
