package suning.com.launch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.goldcloud.bureaus.R;
import com.mivaro.goldcloud.MallTestCase;
import com.mivaro.goldcloud.common.slidingdraglayout.SlidingButtonLayout;
import com.mivaro.goldcloud.common.version.GCUpdateVersionHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import suning.com.launch.control.AppLauncher;
import suning.com.launch.control.PermissionHelper;

/** The launch screens' tests: each starts as a new process would (no singleton left from the test before). */
public abstract class LaunchTestCase extends MallTestCase {

    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "abc12345";
    protected static final String NEW_PHONE = "13900000009";

    /**
     * Robolectric makes a new Application for each test, but static singletons stay from the test before (MallTestCase
     * drops the engine): the launch screens' others go too, as in a new process (the update helper with its last
     * prompt time and receiver, the broadcast manager of the last application, the older generation's launcher and
     * permission helper with their last activity).
     */
    @Before
    public void newProcess() throws Exception {
        setStatic(GCUpdateVersionHelper.class, "instance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        setStatic(AppLauncher.class, "instance", null);
        setStatic(PermissionHelper.class, "instance", null);
    }

    /** The user grants what the app asks for (the system's permission dialog). */
    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    /** The device's download manager (the system's downloads provider), which the update checks ask for. */
    protected static void installDownloadManager() {
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(downloads);
        app.getPackageManager().setApplicationEnabledSetting(downloads.packageName,
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
    }

    /** Runs the intent service the app started last, as its worker thread would, and checks what it asked for. */
    protected static void runStartedService(Class<? extends IntentService> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        IntentService service = Robolectric.buildService(type, intent).create().get();
        Method handle = type.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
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

    /** The stand-in has sent the phone a code and the screen has its reply (it says the code is on its way). */
    protected boolean codeSent(String phone) {
        return store.smsCode(phone) != null && RuntimeEnvironment.getApplication()
                .getString(R.string.verification_code_toast).equals(lastToast());
    }

    /** Whether the activity started this screen (the queue of started activities is read up to it). */
    protected static boolean started(Activity from, Class<? extends Activity> screen) {
        for (Intent next = nextStarted(from); next != null; next = nextStarted(from)) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** The step a register / reset screen shows now (its register_info fragment), once committed and laid out. */
    protected static View step(android.support.v4.app.FragmentActivity screen, Class<?> type) {
        org.junit.Assert.assertTrue("no " + type.getSimpleName(), await(() -> {
            android.support.v4.app.Fragment f = screen.getSupportFragmentManager()
                    .findFragmentById(com.mivaro.goldcloud.R.id.register_info);
            return type.isInstance(f) && f.getView() != null && f.getView().getWidth() > 0;
        }));
        return screen.getSupportFragmentManager().findFragmentById(com.mivaro.goldcloud.R.id.register_info).getView();
    }

    /** The form of the pager page of this type (a login tab), once the pager has laid it out. */
    protected static View page(android.support.v4.app.FragmentActivity screen, Class<?> type) {
        View[] form = new View[1];
        org.junit.Assert.assertTrue("no " + type.getSimpleName(), await(() -> {
            for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && f.getView().getWidth() > 0) {
                    form[0] = f.getView();
                }
            }
            return form[0] != null;
        }));
        return form[0];
    }
}
