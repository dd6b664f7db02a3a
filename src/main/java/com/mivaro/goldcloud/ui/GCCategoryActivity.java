/*
 * Hosts the category fragment in a shared container layout. DecorateNavigator opens this page
 * through start for PAGE_CATEGORY.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.base.GCBaseActivity;
import com.mivaro.goldcloud.ui.fragment.GCCategoryFragment;

/**
 * 商品分类页，页面内容由GCCategoryFragment提供
 */
public class GCCategoryActivity extends GCBaseActivity {

    /**
     * 打开分类页
     */
    public static void start(Context context) {
        // Goes through the base class's startGCActivity instead of calling context.startActivity
        // directly.
        startGCActivity(context, new Intent(context, GCCategoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The common layout must be set first, because the fragment is placed into its
        // gc_common__container view.
        setContentView(R.layout.gc_common_activity);

        // 页面重建时由FragmentManager恢复分类Fragment
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.gc_common__container, new GCCategoryFragment())
                    .commit();
        }
    }
}
