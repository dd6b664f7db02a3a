/*
 * Shows the user's coupons in three tabs (available, used, expired), each backed by a
 * GCCouponManageFragment created with type code "1", "2" or "3" and paged by a ViewPager linked to
 * a TabLayout. Counts handed in through start become the initial tab titles. The fragments call
 * back into refresh, which asks the coupon service for fresh counts and rewrites each tab's text.
 * Tab index, fragment order, title resource order and count getters all follow the same available,
 * used, expired order.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCCouponCountBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.QueryCouponCountAction;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.base.GCFragmentPagerAdapter;
import com.mivaro.goldcloud.ui.fragment.GCCouponManageFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 优惠管理界面
 */
public class GCCouponManageActivity extends GCBaseTitleActivity implements
        GCCouponManageFragment.CouponManageListener {

    TabLayout tabLayout;

    ViewPager viewPager;

    GCFragmentPagerAdapter pagerAdapter;
    GCCouponCountBean couponCount;

    /**
     * Tab title resources in tab order. refresh uses them as format strings, filling in the count
     * for that tab, so each string must take one argument.
     */
    private static final int[] couponTypeTitleIds = {
            R.string.gc_coupon_type_available,
            R.string.gc_coupon_type_used,
            R.string.gc_coupon_type_overdue
    };

    /**
     * The bean is wrapped in its own Bundle under "coupon_count", and that Bundle is stored as an
     * extra under the same key. onCreate reads it back with getBundleExtra, so both keys and the
     * nesting must stay in step with this method.
     */
    public static void start(Context context, GCCouponCountBean couponCount) {
        Intent intent = new Intent(context, GCCouponManageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("coupon_count", couponCount);
        intent.putExtra("coupon_count", bundle);
        startGCActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_coupon_manager);
        Bundle bundle = getIntent().getBundleExtra("coupon_count");
        // Reads back the nested bundle written by start.
        couponCount = (GCCouponCountBean) bundle.getSerializable("coupon_count");
        initViews();
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.coupon_manage_tab);
        viewPager = (ViewPager) findViewById(R.id.coupon_manage_viewPage);

        pagerAdapter = new GCFragmentPagerAdapter(getSupportFragmentManager(), this);

        List<GCCouponManageFragment> fragments = new ArrayList<>();

        // The type codes follow the tab order of couponTypeTitleIds: "1" available, "2" used, "3"
        // expired.
        GCCouponManageFragment availableCouponFragment = GCCouponManageFragment.newInstance("1");
        GCCouponManageFragment usedCouponFragment = GCCouponManageFragment.newInstance("2");
        GCCouponManageFragment overdueCouponFragment = GCCouponManageFragment.newInstance("3");

        // All three fragments report to this activity, so any of them can trigger refresh of the
        // shared tab headers.
        availableCouponFragment.setCouponManageListener(this);
        usedCouponFragment.setCouponManageListener(this);
        overdueCouponFragment.setCouponManageListener(this);

        Collections.addAll(fragments, availableCouponFragment, usedCouponFragment, overdueCouponFragment);
        pagerAdapter.setFragments(fragments);
        // Count titles are given only when a count bean arrived. Their order must match the
        // fragment list built above.
        if (couponCount != null) {
            String tab1 = couponCount.getAvailable();
            String tab2 = couponCount.getUsed();
            String tab3 = couponCount.getExpired();
            pagerAdapter.setTitles(new String[]{tab1, tab2, tab3});
        }
        pagerAdapter.setTitleResIds(couponTypeTitleIds);

        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of two on each side keeps all fragments alive, so switching
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);// 将TabLayout和ViewPager关联起来。

    }

    /**
     * 用于在优惠券管理界面，刷新Tab标头内容
     */
    @Override
    public void refresh() {
        // Counts are fetched asynchronously. On success each tab is updated only if it exists,
        // checked against getTabCount before getTabAt. For example, getAvailable() returning "5"
        // makes tab 0 read the available title formatted with "5".
        GCEngine.getInstance().getCouponService().queryCouponCount(
                new ActionRequester<QueryCouponCountAction, GCCouponCountBean>(null) {

                    @Override
                    public void onSuccess(GCCouponCountBean bean, GCPageBean pageBean) {
                        super.onSuccess(bean, pageBean);
                        if (bean != null) {
                            if (tabLayout.getTabCount() >= 1)
                                tabLayout.getTabAt(0).setText(getString(couponTypeTitleIds[0], bean.getAvailable()));
                            if (tabLayout.getTabCount() >= 2)
                                tabLayout.getTabAt(1).setText(getString(couponTypeTitleIds[1], bean.getUsed()));
                            if (tabLayout.getTabCount() >= 3)
                                tabLayout.getTabAt(2).setText(getString(couponTypeTitleIds[2], bean.getExpired()));
                        }
                    }

                    // Failure only defers to the base requester, so the tab texts keep their
                    // previous values.
                    @Override
                    public void onFailure(QueryCouponCountAction action, String error, String message) {
                        super.onFailure(action, error, message);
                    }

                });
    }

}
