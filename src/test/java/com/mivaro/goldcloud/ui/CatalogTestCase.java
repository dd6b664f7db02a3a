package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mivaro.goldcloud.MallTestCase;
import com.mivaro.goldcloud.bean.GCLoginBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCControl;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.LoginAction;
import com.mivaro.goldcloud.utils.ParseUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The shopping screens as a user drives them: taps, typed text, what the lists show. */
public abstract class CatalogTestCase extends MallTestCase {

    @Before
    public void touchMode() {
        // a user's taps put the window in touch mode, where a cleared focus stays cleared
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** buyer01 signs in as the account login screen does it. */
    protected void signIn() {
        final GCUserBean[] user = new GCUserBean[1];
        GCActionProcessor.process(new LoginAction("YOUR_APP_ID", "buyer01", ParseUtils.encode("abc12345"), null,
                "slider"), new ActionRequester<LoginAction, GCLoginBean>() {
            @Override
            public void onSuccess(GCLoginBean bean, GCPageBean page) {
                user[0] = bean.formatUserBean();
                GCEngine.getInstance().login(user[0]);
                GCControl.doLoginSuccess(RuntimeEnvironment.getApplication(), user[0].getCloneUserBean());
            }
        });
        assertTrue(await(() -> user[0] != null));
    }

    /** Opens the screen another screen asked for. */
    protected static <T extends Activity> T follow(Class<T> screen, Intent started) {
        assertTrue(started != null && screen.getName().equals(started.getComponent().getClassName()));
        return open(screen, started);
    }

    /** Types into a field the user has tapped. */
    protected static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the views with this id in each row of the list, in order. */
    protected static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** Taps what shows this text: the view itself or the row or button around it that takes taps. */
    protected static void tap(View root, String text) {
        await(() -> find(root, text) != null);
        View shown = find(root, text);
        if (shown == null) {
            throw new AssertionError("nothing shows " + text);
        }
        View target = shown;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the OK button of the dialog on screen. */
    protected static void confirmDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
    }
}
