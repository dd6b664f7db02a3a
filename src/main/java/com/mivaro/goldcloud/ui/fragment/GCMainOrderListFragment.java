/*
 * Shows a tab bar of order types above a child container, and each tab selection swaps in a new
 * GCOrderListFragment for that type with this fragment registered as its listener. Detail clicks
 * from the list come back here and are routed according to the hosting activity. The starting tab
 * comes from the "orderCategory" argument, or from GCMainActivity when that argument is absent.
 * setupTabs reads orderTypes (filled in onCreate) and tabLayout (bound in init), so both must be
 * set before finishCreateView calls it. Refresh and page requests go to whichever list fragment is
 * current.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.entrance.GCMainActivity;
import com.mivaro.goldcloud.ui.GCOrderDetailActivity;
import com.mivaro.goldcloud.ui.GCOrderListActivity;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;

public class GCMainOrderListFragment extends GCLazyLoadFragment implements GCOrderListFragment.OrderListListener {

    /**
     * Type whose tab is selected at startup. It stays null when neither the argument nor the
     * activity supplies one, and then no tab is explicitly selected.
     */
    private GCOrderType selectedOrderType;
    private TabLayout tabLayout;
    private GCOrderType[] orderTypes;
    private GCOrderListFragment orderListFragment;
    private FragmentManager childFragmentManager;
    private GCOrderType currentOrderType;

    private Activity activity;
    /**
     * Set only after the startup tab has been selected. The selection made during setup is
     * therefore not reported back to GCMainActivity, but later user taps are. If no type matches,
     * it stays false and taps are never reported.
     */
    private boolean tabSelectionDone = false;
    private TextView titleView;
    private ImageView phoneView;

    public static GCMainOrderListFragment newInstance(GCOrderType selectedOrderType) {
        GCMainOrderListFragment fragment = new GCMainOrderListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("orderCategory", selectedOrderType);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void readOrderCategoryArgument() {
        // get order category from bundle
        Bundle args = getArguments();
        if (args != null && args.containsKey("orderCategory")) {
            selectedOrderType = (GCOrderType) args.getSerializable("orderCategory");
        }
    }

    private void setupTabs() {
        if (childFragmentManager == null) {
            childFragmentManager = getChildFragmentManager();
        }
        // The listener is registered before the tabs are added, so selections made while the tabs
        // are being built already run it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are added in the order of orderTypes, so a tab's position indexes directly
                // into that array.
                currentOrderType = orderTypes[tab.getPosition()];
                if (activity != null && tabSelectionDone && activity instanceof GCMainActivity) {
                    ((GCMainActivity) activity).setSelectedOrderType(currentOrderType);
                }

                // Every selection builds a new list fragment and replaces the old one, so the
                // fragment under orderListFragment is always the one for the current tab.
                orderListFragment = GCOrderListFragment.newInstance(currentOrderType);
                childFragmentManager.beginTransaction().replace(R.id.fl_order_container, orderListFragment).commit();
                // commit only schedules the transaction, so setting the listener here still
                // happens before the new fragment is attached.
                orderListFragment.setOrderListListener(GCMainOrderListFragment.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // set tab titles
        for (GCOrderType orderType : orderTypes) {
            // The all-orders type gets a fixed label instead of its own name.
            if (GCOrderType.ORDER_ALL == orderType) {
                tabLayout.addTab(tabLayout.newTab().setText("全部订单"));
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(orderType.getName()));
            }
        }

        if (selectedOrderType == null && activity instanceof GCMainActivity) {
            selectedOrderType = ((GCMainActivity) activity).getSelectedOrderType();
        }
        // select specified tab
        for (int i = 0; i < orderTypes.length; i++) {
            if (selectedOrderType == orderTypes[i]) {
                tabLayout.getTabAt(i).select();
                tabSelectionDone = true;
            }
        }
    }

    /**
     * Does nothing until a tab has been selected and a list fragment exists.
     */
    public void setChildPage(int page) {
        if (orderListFragment != null) {
            orderListFragment.setChildPage(page);
        }
    }

    @Override
    public void onOrderDetailClick(GCOrderDetailBean orderDetailBean) {
        if (activity != null) {
            // Inside GCOrderListActivity the activity opens the detail itself. Elsewhere a detail
            // screen is started, with its flag true only when the current tab is the
            // wait-for-comment type.
            if (activity instanceof GCOrderListActivity) {
                ((GCOrderListActivity) activity).openOrderDetail(orderDetailBean, currentOrderType);
            } else {
                GCOrderDetailActivity.start(activity, orderDetailBean, currentOrderType == GCOrderType.ORDER_WAIT_COMMENT);
            }
        }
    }

    @Override
    protected void finishCreateView(Bundle state) {
        readOrderCategoryArgument();
        setupTabs();

        doQueryPhoneNumber(phoneView);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_activity_orde_list;
    }

    @Override
    protected void init(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.product_order_tab);
        Toolbar toolBar = (Toolbar) view.findViewById(R.id.pubTitleBar_toolBar);
        // The toolbar navigation icon depends on whether the host is GCOrderListActivity.
        setToolbarNavigationIcon(toolBar, getActivity() instanceof GCOrderListActivity);
        phoneView = (ImageView) toolBar.findViewById(R.id.pub_toolbar_phone);
        titleView = (TextView) toolBar.findViewById(R.id.pubTitleBar_tv_title);
        titleView.setText(getString(R.string.gc_title_order_list));

        // The phone icon starts hidden. finishCreateView passes it to doQueryPhoneNumber.
        phoneView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the instanceof checks in tab selection and detail clicks. It is null before
        // attach.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get order types
        this.orderTypes = GCOrderType.getOrderTypes();
    }

    @Override
    public void onRefresh() {
        if (orderListFragment != null) {
            orderListFragment.onRefresh();
        }
    }

    /**
     * Order-type changes from the list fragment are ignored.
     */
    @Override
    public void onOrderTypeChanged(GCOrderType newOrderType) {

    }
}
