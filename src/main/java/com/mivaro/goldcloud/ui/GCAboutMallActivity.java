/*
 * Shows the mall description text fetched from the server. onCreate inflates the layout, caches
 * the text view and the info and empty layouts, then calls loadContent. loadContent sends a
 * RuleStatuteAction through doAction, and the callback swaps between the info layout on success
 * and the empty layout on failure.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCRuleStatuteBean;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.RuleStatuteAction;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;

/**
 * Description：关于商城
 */
public class GCAboutMallActivity extends GCBaseTitleActivity {

    private TextView shoppingInfoText;
    private LinearLayout infoLayout, emptyLayout;

    public static void start(Context context) {
        startGCActivity(context, new Intent(context, GCAboutMallActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_shopping_about);

        shoppingInfoText = (TextView) findViewById(R.id.gc_shopping_info);
        infoLayout = (LinearLayout) findViewById(R.id.gc_shopping_info_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.get_data_empty);
        // Called after the three lookups because both callbacks write to these fields.
        loadContent();
    }

    /**
     * 加载商城说明
     */
    private void loadContent() {
        doAction(new RuleStatuteAction(3), new HttpCallback<RuleStatuteAction, GCRuleStatuteBean>(this) {
            @Override
            public void onSuccess(GCRuleStatuteBean ruleStatuteBean) {
                super.onSuccess(ruleStatuteBean);
                // A successful but null response changes neither layout, so both keep whatever
                // visibility they already had.
                if (ruleStatuteBean != null) {
                    shoppingInfoText.setText(ruleStatuteBean.getContent());
                    infoLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(RuleStatuteAction requst, String errCode, String errMsg) {
                super.onFailure(requst, errCode, errMsg);
                // This mirrors the success branch: the info layout is hidden and the empty
                // placeholder is shown.
                infoLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
