/*
 * Shows the registration agreement from a local asset in a WebView and returns the user's answer
 * to the caller. Confirm gives RESULT_OK; cancel, or a click from any unmatched id, gives
 * RESULT_CANCELED. Two links open the privacy policy and the membership statutes through
 * GCPrivacyCheckPermissionActivity without closing this screen.
 */
package com.mivaro.goldcloud.module.privacy.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.module.privacy.common.GCPrivacyType;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;

public class GCPrivacyRegisterRuleActivity extends GCBaseTitleActivity implements View.OnClickListener {

    public static void startForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, GCPrivacyRegisterRuleActivity.class);
        startGCActivityForResult(context, intent, requestCode);

    }

    public void finishWithResult(int result) {
        // 1 is the only accepting value; 2 and every other value map to RESULT_CANCELED.
        setResult(result == 1 ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        super.finish();
        // Called right after finish, so the bottom slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.gc_slide_bottom_in, R.anim.gc_slide_bottom_out);
    }

    @Override
    public int getImmersiveStatusBarColor() {
        return getResources().getColor(R.color.gc_transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_privary_register_rule);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.gc_register_content);
        // Same asset URL as PRIVACY_REGISTRATION_AGREEMENT, loaded directly rather than through
        // GCPrivacyType.
        webView.loadUrl("file:///android_asset/web/gc_registration_agreement.html");

        findViewById(R.id.gc_privacy_policy).setOnClickListener(this);
        findViewById(R.id.gc_privacy_membership_statutes).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
         if (id == R.id.btn_ok) {
            finishWithResult(1);
        } else if (id == R.id.btn_cancel) {
            finishWithResult(2);
        } else if (id == R.id.gc_privacy_policy) {
            GCPrivacyType type = GCPrivacyType.PRIVACY_DECLARE;
            GCPrivacyCheckPermissionActivity.start(this, type.getType());
        } else if (id == R.id.gc_privacy_membership_statutes) {
            GCPrivacyType type = GCPrivacyType.PRIVACY_MEMBERSHIP_STATUTES;
            GCPrivacyCheckPermissionActivity.start(this, type.getType());
        } else {
            // Any other id that reaches this listener is treated as a refusal.
            finishWithResult(2);
        }
    }
}
