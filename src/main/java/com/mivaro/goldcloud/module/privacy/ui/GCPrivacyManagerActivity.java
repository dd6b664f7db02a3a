/*
 * Privacy and account menu with four rows: privacy settings, account cancellation, login password
 * and pay password. The pay-password row appears only when GCAppUtils.isPayPasswordEnabled()
 * holds. Its click chooses between setting a first pay password and changing an existing one,
 * using a status cached under haspaypwd or fetched with GCPayStatusRequest. A login-password flow
 * that finishes with result 2050 logs the user out and restarts at login.
 */
package com.mivaro.goldcloud.module.privacy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCPayStatusBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionCallback;
import com.mivaro.goldcloud.http.action.GCPayStatusRequest;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.module.privacy.ui.fragment.GCPayPasswordSettingActivity;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.GCArrowRowView;
import com.mivaro.goldcloud.utils.GCAppUtils;
import com.mivaro.goldcloud.utils.Logger;

public class GCPrivacyManagerActivity extends GCBaseTitleActivity implements View.OnClickListener {
    private GCArrowRowView settingsRow;
    private GCArrowRowView cancellationRow;
    private GCArrowRowView modifyLoginRow;
    private GCArrowRowView modifyPayRow;
    // -1: unknown, 0: no pay password yet, 1: pay password set
    int payPasswordStatus = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, GCPrivacyManagerActivity.class);
        startGCActivity(context, intent);
    }

    private void initViews() {
        settingsRow = (GCArrowRowView) findViewById(R.id.gc_privacy_settings);
        cancellationRow = (GCArrowRowView) findViewById(R.id.gc_privacy_cancellation);
        modifyLoginRow = (GCArrowRowView) findViewById(R.id.gc_privacy_modify_login);
        modifyPayRow = (GCArrowRowView) findViewById(R.id.gc_privacy_modify_pay);

        settingsRow.setOnClickListener(this);
        cancellationRow.setOnClickListener(this);
        modifyLoginRow.setOnClickListener(this);
        modifyPayRow.setOnClickListener(this);
        // While the row is GONE, the pay branch of onClick cannot be reached by tapping.
        modifyPayRow.setVisibility(GCAppUtils.isPayPasswordEnabled() ? View.VISIBLE : View.GONE);

    }

    private void openPayPasswordPage() {
        // Status 0 opens the first-time setup page. Status 1, or any other value, opens
        // GCForgetPasswordActivity in pay mode with request code 2051.
        if (payPasswordStatus == 0) {
            GCPayPasswordSettingActivity.start(this);
        } else {
            GCForgetPasswordActivity.startForResult(this, true,2051);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2049 is the request code GCForgetPasswordActivity.start uses for the login-password row.
        // The stored password is cleared before logout, and login starts with NEW_TASK |
        // CLEAR_TASK, which drops the existing back stack.
        if(requestCode == 2049 && resultCode == 2050){
            GCEngine.getInstance().getUserService().setPassword("");
            GCEngine.getInstance().logout();
            GCEngine.getInstance().startLoginActivity(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
       if(id == R.id.gc_privacy_settings){
            GCPrivacySettingsActivity.start(this);
        }else if(id == R.id.gc_privacy_cancellation){
            GCPrivacyCancellationActivity.start(this);
        }else if(id == R.id.gc_privacy_modify_login){
            GCForgetPasswordActivity.start(this);
        }else if(id == R.id.gc_privacy_modify_pay){
           // The cache is read on every tap, so once loadPayPasswordStatus has stored a status,
           // later taps skip the request; -1 means nothing is cached yet.
           payPasswordStatus = GCEngine.getInstance().getConfigurationService().getInt("haspaypwd", -1);
           if (payPasswordStatus == -1) {
               loadPayPasswordStatus();
           } else {
               openPayPasswordPage();
           }
        } else {
            Logger.d("Nothing is click!");
        }
    }

    public void loadPayPasswordStatus() {
        doAction(new GCPayStatusRequest(), new ActionCallback<GCPayStatusRequest, GCPayStatusBean>(this, false) {

            @Override
            public void onPostingComplete(GCPayStatusRequest action, GCHttpReply data) {
                super.onPostingComplete(action, data);
                // On a null or failed reply nothing opens and payPasswordStatus stays -1, so the
                // next tap sends the request again.
                if (data != null) {
                    if (data.isResultOK()) {
                        // Any 1 in the payload's text counts as set: a payload printing as 1 gives
                        // 1, and one printing as 0 gives 0. The result is then cached under
                        // haspaypwd.
                        payPasswordStatus = data.getData().toString().contains("1") ? 1 : 0;

                        GCEngine.getInstance().getConfigurationService().putInt("haspaypwd", payPasswordStatus);
                        openPayPasswordPage();
                    }
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_privacy_manager);
        initViews();
    }
}
