package com.mivaro.goldcloud.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.goldcloud.MallTestCase;
import com.mivaro.goldcloud.bean.GCLoginBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCControl;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.LoginAction;
import com.mivaro.goldcloud.utils.ParseUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Screens of the personal centre: signed in as buyer01 the way the login screen does it. */
public abstract class PersonalTestCase extends MallTestCase {

    /** Logs buyer01 in as GCAccountLoginFragment does (LoginAction, then GCControl.doLoginSuccess). */
    protected void signIn() {
        signIn("buyer01", "abc12345");
    }

    protected void signIn(String account, String password) {
        final GCLoginBean[] reply = new GCLoginBean[1];
        GCActionProcessor.process(new LoginAction("YOUR_APP_ID", account, ParseUtils.encode(password), null, "drag"),
                new ActionRequester<LoginAction, GCLoginBean>() {
                    @Override
                    public void onSuccess(GCLoginBean bean, GCPageBean page) {
                        reply[0] = bean;
                    }
                });
        await(() -> reply[0] != null);
        GCControl.doLoginSuccess(RuntimeEnvironment.getApplication(), reply[0].formatUserBean());
    }

    /** Opens the screen the activity started last, with the intent it built. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T openNext(Activity from, Class<T> screen) {
        Intent intent = nextStarted(from);
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + ", not " + screen.getSimpleName());
        }
        return open(screen, intent);
    }

    /** Runs the main looper until no request of the app is on its way (twice in a row) and nothing waits there. */
    protected static void settle() {
        final int[] quiet = {0};
        await(() -> {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                busy |= thread.getName().startsWith("GCActionProcessor") && thread.getState() == Thread.State.RUNNABLE;
            }
            quiet[0] = busy ? 0 : quiet[0] + 1;
            return quiet[0] == 2;
        });
    }

    /** Waits for the activity to start a screen, and reads it. */
    protected static Intent awaitStarted(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return nextStarted(from);
    }

    /** Hands the screen's result back to the one that started it for that result. */
    protected static void returnResult(Activity from, Activity to) {
        Intent started = to.getIntent();
        shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** Clicks the button of the dialog shown last. */
    protected static void clickDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a shown TextView under the view reads the text. */
    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
