/*
 * Registration screen that hosts one fragment at a time in the register_info container, starting
 * with the phone-entry step. Pressing back on the password step brings back the phone step with
 * the entered number instead of leaving the screen. A cancelled result from a child screen closes
 * the activity.
 */
package suning.com.launch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivaro.goldcloud.bureaus.R;
import com.mivaro.goldcloud.module.privacy.ui.fragment.GCPasswordSettingFragment;
import com.mivaro.goldcloud.module.privacy.ui.fragment.GCRegisterPhoneFragment;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;

public class GCRegisterActivity extends GCBaseTitleActivity {

    /**
     * Started for a result with request code 1793, the same code GCLoginActivity checks before
     * passing a result to its account fragment. CLEAR_TOP removes any activities above an existing
     * instance.
     */
    public static void start(Context context) {
        final Intent intent = new Intent(context, GCRegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startGCActivityForResult(context, intent, 1793);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CANCELED closes the screen; every other result code leaves it open.
        if (resultCode == Activity.RESULT_CANCELED)
            this.finish();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.register_info);
        if (fragment instanceof GCPasswordSettingFragment) {
            String phone = ((GCPasswordSettingFragment) fragment).getPhone();
            // Rebuilds the phone step with the phone taken from the password fragment, so the user
            // goes back one step and keeps the number.
            Fragment f = GCRegisterPhoneFragment.newInstance(false, phone, false);
            getSupportFragmentManager().beginTransaction().replace(R.id.register_info, f).commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_register);
        // The first step starts with an empty phone string.
        if (savedInstanceState == null) {
            Fragment f = GCRegisterPhoneFragment.newInstance(false, "", false);
            getSupportFragmentManager().beginTransaction().replace(R.id.register_info, f).commit();
        }

    }

}
