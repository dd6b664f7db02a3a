/*
 * Runs the forgotten-password flow in one register_info container. It starts with a
 * RegisterPhoneFragment, and back from the password step returns to the phone step instead of
 * leaving.
 */
package suning.com.launch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivaro.goldcloud.bureaus.R;

import suning.com.launch.ui.fragment.PasswordSettingFragment;
import suning.com.launch.ui.fragment.RegisterPhoneFragment;

public class ForgetPasswordActivity extends BaseTitleActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 2049 is the one LoginActivity.onActivityResult matches, together with
        // result code 2050, to forward the result to its account fragment.
        startForResult(context, intent, 2049);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.register_info);
        if (fragment instanceof PasswordSettingFragment) {
            // In reset mode the fragment's backToPhoneStep is called. Otherwise a new phone
            // fragment is built with the entered number, so the number is not lost.
            if (((PasswordSettingFragment) fragment).isInResetMode()) {
                ((PasswordSettingFragment) fragment).backToPhoneStep();
            } else {
                Fragment phoneFragment = RegisterPhoneFragment.newInstance(true, ((PasswordSettingFragment) fragment).getPhoneNumber());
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
        if (savedInstanceState == null) {
            Fragment registerPhoneFragment = RegisterPhoneFragment.newInstance(true, "");
            getSupportFragmentManager().beginTransaction().replace(R.id.register_info, registerPhoneFragment).commit();
        }
    }
}
