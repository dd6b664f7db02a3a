/*
 * Shows one privacy document. The caller passes a GCPrivacyType code as the file_type extra, and
 * onCreate resolves that code to set the title and load the asset URL into a WebView.
 */
package com.mivaro.goldcloud.module.privacy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.module.privacy.common.GCPrivacyType;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;

public class GCPrivacyCheckPermissionActivity extends GCBaseTitleActivity {

    public static void start(Context context,int fileType) {
        Intent intent = new Intent(context, GCPrivacyCheckPermissionActivity.class);
        intent.putExtra("file_type", fileType);
        startGCActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_privacy_check_permission);

        int type = -1;
        if(getIntent() != null){
            // A missing extra yields 0, which getPrivacyType maps to PRIVACY_DECLARE. The value
            // stays -1 only without an intent or when a caller passes -1, as
            // GCPrivacySettingsActivity does for an unmatched id, and then nothing is loaded.
            type = getIntent().getIntExtra("file_type",0);
        }
        if (type != -1){
            GCPrivacyType privacyType = GCPrivacyType.getPrivacyType(type);
            setTitleText(getString(privacyType.getTitleResId()));
            WebView webView = (WebView) findViewById(R.id.gc_privacy_permission_description);
            webView.loadUrl(privacyType.getUrl());
        }
    }
}
