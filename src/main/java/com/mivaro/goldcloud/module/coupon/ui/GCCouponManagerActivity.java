/*
 * Hosts three coupon list tabs and keeps the count shown in each tab title up to date. initViews
 * creates fragments for types "1", "2" and "3" in the same order as tabTitles, registers this
 * activity as their count listener and binds them to the ViewPager and TabLayout.
 * onCouponCountChanged queries the counts and rewrites each existing tab's title with its number.
 * onStart and every fragment refresh or delete call it.
 */
package com.mivaro.goldcloud.module.coupon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.module.coupon.bean.GCQueryCouponCountBean;
import com.mivaro.goldcloud.module.coupon.http.QueryCouponCountAction;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.base.GCFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 优惠券管理 activity
 */

public class GCCouponManagerActivity extends GCBaseTitleActivity implements GCCouponManageFragment.OnCouponCountChangeListener {

    /**
     * Ordered to match the fragments of type "1", "2" and "3"; each string is formatted with that
     * tab's count in onCouponCountChanged.
     */
    private static final int[] tabTitles = new int[]{
            R.string.gc_coupon_type_available,
            R.string.gc_coupon_type_used,
            R.string.gc_coupon_type_overdue
    };
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Only assigned in the count callback, so it is still null when initViews first runs in
     * onCreate.
     */
    GCQueryCouponCountBean couponCount;
    GCFragmentPagerAdapter pagerAdapter;

    public static void start(Context context) {
        startGCActivity(context, new Intent(context, GCCouponManagerActivity.class));
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.coupon_manage_tab);
        viewPager = (ViewPager) findViewById(R.id.coupon_manage_view_page);

        pagerAdapter = new GCFragmentPagerAdapter(getSupportFragmentManager(), this);

        // The three instances differ only by type string, and their order here decides which tab
        // shows which list.
        ArrayList fragmentArrayList = new ArrayList<>();
        GCCouponManageFragment canuseFragment = GCCouponManageFragment.newInstance("1");
        GCCouponManageFragment usedFragment = GCCouponManageFragment.newInstance("2");
        GCCouponManageFragment overdueFragment = GCCouponManageFragment.newInstance("3");

        // Each fragment calls back here after a refresh or a delete to re-query the counts.
        canuseFragment.setListener(this);
        usedFragment.setListener(this);
        overdueFragment.setListener(this);

        //添加优惠券列表fragment
        Collections.addAll(fragmentArrayList, canuseFragment, usedFragment, overdueFragment);

        //设置fragment
        pagerAdapter.setFragments(fragmentArrayList);

        //设置优惠券tab数量
        if (couponCount != null) {
            // Skipped on the first build because couponCount is still null; the counts then arrive
            // through onStart.
            pagerAdapter.setTitles(new String[]{couponCount.getAvailable(), couponCount.getUsed(), couponCount.getExpired()});
        }

        //设置优惠券tab标题
        pagerAdapter.setTitleResIds(tabTitles);

        //绑定view pager viewTab layout
        viewPager.setAdapter(pagerAdapter);
        // With three fragments the limit is 2, so every tab stays alive and keeps its loaded list
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(fragmentArrayList.size() - 1);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onCouponCountChanged() {


        //查询优惠券数量
        doAction(new QueryCouponCountAction(null), new HttpCallback<QueryCouponCountAction, GCQueryCouponCountBean>(GCCouponManagerActivity.this) {
            @Override
            public void onSuccess(GCQueryCouponCountBean couponCountBean) {
                super.onSuccess(couponCountBean);
                if (couponCountBean != null) {
                    //更新couponCount
                    couponCount = couponCountBean;
                    //设置优惠券tab数量
                    if (tabLayout.getTabCount() >= 1) {
                        tabLayout.getTabAt(0).setText(
                                getString(tabTitles[0], couponCountBean.getAvailable()));
                    }
                    if (tabLayout.getTabCount() >= 2) {
                        tabLayout.getTabAt(1).setText(
                                getString(tabTitles[1], couponCountBean.getUsed()));
                    }
                    if (tabLayout.getTabCount() >= 3) {
                        tabLayout.getTabAt(2).setText(
                                getString(tabTitles[2], couponCountBean.getExpired()));
                    }
                }
            }

            @Override
            public void onFailure(QueryCouponCountAction action, String errCode, String errMsg) {
                // Leaves the tab titles unchanged when the count query fails.
                super.onFailure(action, errCode, errMsg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_coupon_manager);
        initViews();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-queries counts each time the activity becomes visible, so titles reflect changes made
        // on other screens.
        onCouponCountChanged();
    }
}
