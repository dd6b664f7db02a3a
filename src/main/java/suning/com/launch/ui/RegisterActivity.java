/*
 * Registration screen with the same container flow as ForgetPasswordActivity. Here phone fragments
 * get false as their first argument, and the screen is started with request code 1793, which
 * LoginActivity matches with result code 1794.
 */
package suning.com.launch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivaro.goldcloud.bureaus.R;

import suning.com.launch.ui.fragment.PasswordSettingFragment;
import suning.com.launch.ui.fragment.RegisterPhoneFragment;

public class RegisterActivity extends BaseTitleActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startForResult(context, intent, 1793);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.register_info);
        // From the password step, back always returns to the phone step and passes the entered
        // number to a new RegisterPhoneFragment; any other fragment lets the activity close.
        if (fragment instanceof PasswordSettingFragment) {
            Fragment phoneFragment = RegisterPhoneFragment.newInstance(false, ((PasswordSettingFragment) fragment).getPhoneNumber());
            getSupportFragmentManager().beginTransaction().replace(R.id.register_info, phoneFragment).commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_register);
        if (savedInstanceState == null) {
            Fragment registerPhoneFragment = RegisterPhoneFragment.newInstance(false, "");
            getSupportFragmentManager().beginTransaction().replace(R.id.register_info, registerPhoneFragment).commit();
        }
    }

}
