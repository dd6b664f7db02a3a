package com.mivaro.goldcloud.module;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.goldcloud.MallTestCase;
import com.mivaro.goldcloud.bean.GCLoginBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCControl;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.LoginAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.utils.ParseUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/**
 * The module screens are opened by InvoiceModifyLauncher from a screen of the mall (GCPersonalFragment): here a
 * plain host activity calls it, and each test drives the screens it opens against the stand-in.
 */
public abstract class ModuleTestCase extends MallTestCase {

    /** Signs in as the account login screen does on success (login.do, then the user and token kept). */
    protected static void signIn(String username, String password) {
        Object[] reply = {null};
        GCActionProcessor.process(new LoginAction("YOUR_APP_ID", username, ParseUtils.encode(password), null, "t"),
                new ActionRequester<LoginAction, GCLoginBean>() {
                    @Override
                    public void onSuccess(GCLoginBean bean, GCPageBean page) {
                        reply[0] = bean;
                    }

                    @Override
                    public void onFailure(LoginAction action, String code, String msg) {
                        reply[0] = code;
                    }
                });
        assertTrue(await(() -> reply[0] != null));
        assertTrue("login refused: " + reply[0], reply[0] instanceof GCLoginBean);
        GCUserBean user = ((GCLoginBean) reply[0]).formatUserBean();
        GCEngine.getInstance().login(user);
        GCEngine.getInstance().getConfigurationService().putInt("haspaypwd", -1);
        GCControl.doLoginSuccess(RuntimeEnvironment.getApplication(), user.getCloneUserBean());
    }

    /** Runs an action as a screen does and returns what came back: the data, or the failure code. */
    protected static Object request(BaseAction action) {
        Object[] reply = {null};
        GCActionProcessor.process(action, new ActionRequester<BaseAction, Object>() {
            @Override
            public void onSuccess(Object data, GCPageBean page) {
                reply[0] = data == null ? "" : data;
            }

            @Override
            public void onFailure(BaseAction action, String code, String msg) {
                reply[0] = "failed:" + code;
            }
        });
        assertTrue(await(() -> reply[0] != null));
        return reply[0];
    }

    /** Calls the launcher from a host screen and returns the intent of the screen it started. */
    protected static Intent launch(Consumer<Activity> call) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        call.accept(host);
        // a start for a result is listed twice (started, started for a result): take it from both lists
        shadowOf(host).getNextStartedActivityForResult();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing started", started);
        return started;
    }

    /** The row at the position as the list shows it (none while the list has no room on the screen). */
    protected static View row(RecyclerView list, int position) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null && !list.isLayoutRequested());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Presses the confirm button of the dialog shown last. */
    protected static void confirmDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        dialog.findViewById(com.mivaro.goldcloud.R.id.positiveButton).performClick();
    }

    /** The first view of the type under the root (depth first), or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
