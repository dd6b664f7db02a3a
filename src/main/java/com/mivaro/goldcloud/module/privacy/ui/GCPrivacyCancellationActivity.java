/*
 * Lets the user close their account. The user picks a reason from radio buttons built from the
 * cancelType string array, confirms in a dialog, and then GCCancelAccountRequest is sent. The OK
 * button starts disabled and the first radio check enables it. On success the user is logged out
 * and sent to the main activity; on failure a toast is shown before going to the main activity.
 */
package com.mivaro.goldcloud.module.privacy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.module.privacy.dialog.GCPrivacyDialog;
import com.mivaro.goldcloud.module.privacy.http.GCCancelAccountRequest;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.base.GCRadioGroup;
import com.mivaro.goldcloud.ui.widget.dialog.DialogListeners.GCDialogOkListener;
import com.mivaro.goldcloud.utils.ToastUtils;

public class GCPrivacyCancellationActivity extends GCBaseTitleActivity {

    private void initViews() {

        final String[] cancelTypeStr = getResources().getStringArray(R.array.cancelType);
        final GCRadioGroup radioGroup = (GCRadioGroup) findViewById(R.id.gc_privacy_cancellation_root_view);

        LayoutInflater inflater = LayoutInflater.from(this);
        for(String reason : cancelTypeStr){
            // Inflating with the group as parent but attachToRoot false gives the row the group's
            // layout params; addView below then attaches it exactly once.
            View reasonView = inflater.inflate(R.layout.gc_privacy_item_radiobutton,radioGroup,false);
            RadioButton radioButton = (RadioButton) reasonView.findViewById(R.id.gc_privacy_radio_item);
            radioButton.setText(reason);
            radioGroup.addView(reasonView);
        }

        final Button button = (Button) findViewById(R.id.gc_privacy_ok);
        // Stays disabled until onCheckedChanged fires, so the first tap can only come after a
        // reason is chosen.
        button.setEnabled(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second guard: -1 means no button is checked, which shows a reminder toast
                // instead of the dialog.
                if(radioGroup.getCheckedRadioButtonId() != -1) {
                    String title = getString(R.string.gc_privacy_cancellation_title);
                    String content = getString(R.string.gc_privacy_cancellation_content);
                    String ok = getString(R.string.gc_privacy_dialog_button_ok);
                    String cancel = getString(R.string.gc_privacy_dialog_button_cancel);
                    GCPrivacyDialog.show(GCPrivacyCancellationActivity.this, title, content, ok, cancel, new GCDialogOkListener() {
                        @Override
                        public void clickOk(int requestCode) {
                            cancelAccount();
                        }
                    }, 1, R.layout.gc_privacy_custom_center_dialog, false);

                } else {
                    ToastUtils.showToast(GCPrivacyCancellationActivity.this,
                            R.string.gc_privacy_cancellation_reason);
                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new GCRadioGroup.OnRadioCheckedListener() {
            @Override
            public void onCheckedChanged(GCRadioGroup group, int checkedId) {
                // Enabled on any check and never disabled again while the screen lives.
                button.setEnabled(true);
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GCPrivacyCancellationActivity.class);
        startGCActivity(context, intent);
    }


    private void cancelAccount() {
        doAction(new GCCancelAccountRequest(), new HttpCallback(GCPrivacyCancellationActivity.this){
            // Reached only from the onSuccess override below. It calls super.onSuccess rather than
            // onSuccess, so the base handling runs without looping back into that override.
            public void handleCancelSuccess(String data) {
                super.onSuccess(data);
                ToastUtils.showToast(GCPrivacyCancellationActivity.this, R.string.gc_privacy_cancellation_success);
                // Logout runs before the main activity starts, so the main screen opens with the
                // session already cleared.
                GCEngine.getInstance().logout();
                GCEngine.getInstance().startMainActivity(GCPrivacyCancellationActivity.this);

            }

            public void handleCancelFailure(GCCancelAccountRequest httpAction, String retCode, String errMsg) {
                // Same pattern as the success path: super.onFailure runs the base handling and
                // avoids recursion into the override below.
                super.onFailure(httpAction, retCode, errMsg);
                ToastUtils.showToast(GCPrivacyCancellationActivity.this, R.string.gc_privacy_cancellation_fail);
                GCEngine.getInstance().startMainActivity(GCPrivacyCancellationActivity.this);
            }

            @Override
            public void onFailure(BaseAction httpAction, String retCode, String errMsg) {
                // The cast expects the action handed back to be the GCCancelAccountRequest given
                // to doAction.
                handleCancelFailure((GCCancelAccountRequest) httpAction, retCode, errMsg);
            }

            @Override
            public void onSuccess(Object data) {
                // The payload is expected to be a String; any other type would fail this cast.
                handleCancelSuccess((String) data);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_privacy_cancellaction);
        initViews();

    }
}
