/*
 * Hosts a password flow in the register_info container, starting with a phone-entry fragment. The
 * monify_pay_password extra is read in onCreate and handed to every phone fragment this activity
 * creates. When the container holds a GCPasswordSettingFragment, a back press returns to the phone
 * step instead of closing the activity.
 */
package com.mivaro.goldcloud.module.privacy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.module.privacy.ui.fragment.GCPasswordSettingFragment;
import com.mivaro.goldcloud.module.privacy.ui.fragment.GCRegisterPhoneFragment;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;

/**
 * 设置密码
 *
 */
public class GCForgetPasswordActivity extends GCBaseTitleActivity {


    private boolean monifyPayPassword;

    private void showRegisterPhoneFragment() {
        Fragment fragment = GCRegisterPhoneFragment.newInstance(true, "", monifyPayPassword);
        getSupportFragmentManager().beginTransaction().replace(R.id.register_info, fragment).commit();
    }


    public static void start(Context context) {
        // Plain entry uses request code 2049 with the pay-password flag off.
        // GCPrivacyManagerActivity reacts to 2049 with result 2050 by logging out.
        startForResult(context, false, 2049);
    }

    public static void startForResult(Context context, boolean monifyPay, int requestCode) {
        Intent intent = new Intent(context, GCForgetPasswordActivity.class);
        // CLEAR_TOP clears the activities above an instance of this activity that is already in
        // the task, rather than stacking a second flow on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("monify_pay_password", monifyPay);
        startGCActivityForResult(context, intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this flow when a child started with request code 513 reports result 514.
        if (requestCode == 513 && resultCode == 514) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment;
        fragment = getSupportFragmentManager().findFragmentById(R.id.register_info);
        if (fragment instanceof GCPasswordSettingFragment) {
            GCPasswordSettingFragment pwdFragment = (GCPasswordSettingFragment) fragment;
            // In reset mode the fragment handles its own step back. Otherwise a fresh phone
            // fragment replaces it, prefilled with the phone already entered.
            if (pwdFragment.isResetMode()) {
                pwdFragment.backToPhoneStep();
            } else {
                Fragment phoneFragment = GCRegisterPhoneFragment.newInstance(true, pwdFragment.getPhone(), monifyPayPassword);
                getSupportFragmentManager().beginTransaction().replace(R.id.register_info, phoneFragment).commit();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_register);
        monifyPayPassword = getIntent().getBooleanExtra("monify_pay_password", false);
        // On recreation the fragment manager restores the current step itself, and replacing it
        // here would throw away the user's progress.
        if (savedInstanceState == null) {
            showRegisterPhoneFragment();
        }
    }
}
