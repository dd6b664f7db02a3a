/*
 * Shows a tabbed screen of three coupon lists, one page each for coupon types "1", "2" and "3",
 * with tab titles that include counts. The counts first come from the GCWelfareCountBean handed to
 * start(). Each page's fragment reports back through onWelfareChanged whenever it is refreshed.
 * The activity then queries the welfare service for fresh counts and rewrites the three tab texts
 * in place, so titles and lists are updated together.
 */
package com.mivaro.goldcloud.module.welfare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.module.welfare.bean.GCWelfareCountBean;
import com.mivaro.goldcloud.module.welfare.http.WelfareCountRequest;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.base.GCFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GCWelfareManageActivity extends GCBaseTitleActivity implements GCWelfareManageFragment.OnWelfareChangeListener{

    /**
     * Title resources in tab order: available, used, overdue. The same index is used when the
     * counts are rewritten, so the order must match the fragment order built in initViews.
     */
    private static final int[] tabTitleIds = {R.string.gc_welfare_type_available, R.string.gc_welfare_type_used, R.string.gc_welfare_type_overdue};

    TabLayout tabLayout;
    ViewPager viewPager;

    GCWelfareCountBean countBean;
    GCFragmentPagerAdapter pagerAdapter;

    /**
     * Wraps the bean in a nested Bundle under "coupon_count", and onCreate unwraps it the same
     * way. Launching this activity any other way leaves onCreate without that Bundle.
     */
    public static void start(Context context, GCWelfareCountBean countBean){
        Intent intent = new Intent(context, GCWelfareManageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("coupon_count", countBean);
        intent.putExtra("coupon_count", bundle);
        startGCActivity(context, intent);
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.welfare_manage_tab);
        viewPager = (ViewPager) findViewById(R.id.welfare_manage_viewPage);
        // The pager holds fragments created here, each given a type code and this activity as its
        // change listener. The listener must be set before a fragment can refresh, because the
        // fragment calls it without a null check.
        pagerAdapter = new GCFragmentPagerAdapter(getSupportFragmentManager(), this);
        List<Fragment> fragments = new ArrayList<>();
        GCWelfareManageFragment fragment1 = GCWelfareManageFragment.newInstance("1");
        GCWelfareManageFragment fragment2 = GCWelfareManageFragment.newInstance("2");
        GCWelfareManageFragment fragment3 = GCWelfareManageFragment.newInstance("3");
        fragment1.setListener(this);
        fragment2.setListener(this);
        fragment3.setListener(this);
        Collections.addAll(fragments, fragment1, fragment2, fragment3);
        pagerAdapter.setFragments(fragments);
        // Count titles are supplied only when a bean arrived. The title resource ids are set
        // either way, so tabs still get titles with no counts.
        if (countBean!=null){
            pagerAdapter.setTitles(new String[]{countBean.getAvailable(),countBean.getUsed(),countBean.getExpired()});
        }
        pagerAdapter.setTitleResIds(tabTitleIds);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive. Each fragment loads its list once
        // and stays attached to this listener while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_welfare_manager);
        // Reads the bean back out of the nested Bundle. It must be assigned before initViews,
        // which reads countBean to build the tab titles.
        countBean = (GCWelfareCountBean) getIntent().getBundleExtra("coupon_count").getSerializable("coupon_count");
        initViews();
    }

    @Override
    public void onWelfareChanged() {
        // The overrides below route the generic callbacks to typed helpers: onSuccess casts the
        // result to GCWelfareCountBean, and onFailure casts the action to WelfareCountRequest.
        GCEngine.getInstance().getWelfareService().queryWelfareCount(new HttpCallback(null) {
            public void handleCounts(GCWelfareCountBean gcWelfareCountBean) {
                super.onSuccess(gcWelfareCountBean);
                if (gcWelfareCountBean != null){
                    // TabLayout.getTabAt returns null for an index past the last tab, so each
                    // update is guarded by the tab count. Each title is rebuilt by formatting the
                    // tab's string resource with the new count.
                    if (tabLayout.getTabCount()>=1){
                        tabLayout.getTabAt(0).setText(getString(tabTitleIds[0], gcWelfareCountBean.getAvailable()));
                    }
                    if (tabLayout.getTabCount()>=2){
                        tabLayout.getTabAt(1).setText(getString(tabTitleIds[1], gcWelfareCountBean.getUsed()));
                    }
                    if (tabLayout.getTabCount()>=3){
                        tabLayout.getTabAt(2).setText(getString(tabTitleIds[2], gcWelfareCountBean.getExpired()));
                    }
                }
            }

            public void handleFailure(WelfareCountRequest welfareCountRequest, String code, String detail) {
                super.onFailure(welfareCountRequest, code, detail);
            }

            @Override
            public void onFailure(BaseAction action, String code, String detail) {
                handleFailure((WelfareCountRequest) action, code, detail);
            }

            @Override
            public void onSuccess(Object result) {
                handleCounts((GCWelfareCountBean) result);
            }
        });
    }
}
