package com.mivaro.goldcloud.module.privacy.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mivaro.goldcloud.AppResources;
import com.mivaro.goldcloud.module.privacy.common.GCPrivacyType;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;

public class GCPrivacyRegisterRuleActivity extends GCBaseTitleActivity implements View.OnClickListener {

    public static void startForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, GCPrivacyRegisterRuleActivity.class);
        startGCActivityForResult(context, intent, requestCode);

    }

    public void finishWithResult(int result) {
        setResult(result == 1 ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        super.finish();
        overridePendingTransition(AppResources.AnimRes.gc_slide_bottom_in, AppResources.AnimRes.gc_slide_bottom_out);
    }

    @Override
    public int getImmersiveStatusBarColor() {
        return getResources().getColor(AppResources.ColorRes.gc_transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.gc_activity_privary_register_rule);
        findViewById(AppResources.IdRes.btn_ok).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn_cancel).setOnClickListener(this);
        WebView webView = (WebView) findViewById(AppResources.IdRes.gc_register_content);
        webView.loadUrl("file:///android_asset/web/gc_registration_agreement.html");

        findViewById(AppResources.IdRes.gc_privacy_policy).setOnClickListener(this);
        findViewById(AppResources.IdRes.gc_privacy_membership_statutes).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
         if (id == AppResources.IdRes.btn_ok) {
            finishWithResult(1);
        } else if (id == AppResources.IdRes.btn_cancel) {
            finishWithResult(2);
        } else if (id == AppResources.IdRes.gc_privacy_policy) {
            GCPrivacyType type = GCPrivacyType.PRIVACY_DECLARE;
            GCPrivacyCheckPermissionActivity.start(this, type.getType());
        } else if (id == AppResources.IdRes.gc_privacy_membership_statutes) {
            GCPrivacyType type = GCPrivacyType.PRIVACY_MEMBERSHIP_STATUTES;
            GCPrivacyCheckPermissionActivity.start(this, type.getType());
        } else {
            finishWithResult(2);
        }
    }
}
