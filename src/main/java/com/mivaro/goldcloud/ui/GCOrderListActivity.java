/*
 * Shows the order centre as a TabLayout with one tab per order type from
 * GCOrderType.getOrderTypes(), and swaps a fresh GCOrderListFragment into the container whenever a
 * tab is selected. Tab titles get per-type counts from QueryOrderQuantityAction. updateTabCounts
 * then reselects whichever type was last recorded in selectedOrderType. The fragment reports
 * refreshes and pay clicks back through OrderActionListener. Payment success, a successful return
 * from GCOrderReturnedActivity and a restart of this screen all trigger refreshOrders, which
 * reloads the counts and the current list. onCreate must fill orderCategory and orderTypes before
 * initViews, because initTabs reads both.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCOrderQuantityBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.common.GCPaymentMethod;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.QueryOrderQuantityAction;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.fragment.GCOrderListFragment;
import com.mivaro.goldcloud.utils.StringUtils;

/**
 * 订单中心页
 */
public class GCOrderListActivity extends GCBaseTitleActivity implements GCOrderListFragment.OrderActionListener {

    private FragmentManager fragmentManager;
    private TabLayout tabLayout;
    /**
     * Type of the currently shown tab; set on tab selection and by onOrderRefresh, and used by
     * updateTabCounts to restore the selection after titles are rewritten.
     */
    private GCOrderType selectedOrderType;
    /**
     * Type requested by the caller through the intent; may be null, in which case the first tab
     * stays selected.
     */
    private GCOrderType orderCategory;
    /**
     * Fragment for the current tab, replaced on every tab selection; null until the first tab is
     * selected.
     */
    private GCOrderListFragment orderListFragment;
    private GCOrderType[] orderTypes;
    /**
     * Set when a successful return result arrives; it makes the next onRestart skip its refresh,
     * and onRestart clears it every time.
     */
    private boolean hasReturned;
    private ImageView toolbarPhoneView;
    /**
     * payOrderId and orderNumber are stored by onPayClicked and read by doConfirmPayResult, so a
     * pay click must precede the confirmation.
     */
    private String payOrderId;
    private String orderNumber;

    /**
     * 跳转到本页面
     *
     * @param context 上下文
     */
    public static void start(Context context, GCOrderType orderCategory) {
        Intent intent = new Intent(context, GCOrderListActivity.class);
        intent.putExtra("orderCategory", orderCategory);
        // CLEAR_TOP brings an existing instance forward by finishing activities stacked above it,
        // rather than stacking a second order centre.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startGCActivity(context, intent);
    }

    /**
     * 更新各TAB的订单数量，并选中当前订单类型
     */
    private void updateTabCounts(GCOrderQuantityBean result) {
        // Rewrites every tab title as "name(count)", choosing the count getter by type; a type
        // with no branch here keeps its previous title.
        for (int i = 0; i < orderTypes.length; i++) {
            GCOrderType orderType = orderTypes[i];
            // Example: a type named "All" with getOrderAll() of 5 yields "All(%s)", then "All(5)"
            // after formatting.
            String tabTitle = orderType.getName() + "(%s)";
            if (orderType == GCOrderType.ORDER_ALL) {
                tabLayout.getTabAt(i).setText(String.format(tabTitle, result.getOrderAll()));
            } else if (orderType == GCOrderType.ORDER_WAIT_SEND) {
                tabLayout.getTabAt(i).setText(String.format(tabTitle, result.getOrderWaitSend()));
            } else if (orderType == GCOrderType.ORDER_WAIT_PAY) {
                tabLayout.getTabAt(i).setText(String.format(tabTitle, result.getOrderPay()));
            } else if (orderType == GCOrderType.ORDER_WAIT_RECEIVER) {
                tabLayout.getTabAt(i).setText(String.format(tabTitle, result.getOrderCollect()));
            } else if (orderType == GCOrderType.ORDER_RETURNED) {
                tabLayout.getTabAt(i).setText(String.format(tabTitle, result.getOrderReturn()));
            } else if (orderType == GCOrderType.ORDER_WAIT_COMMENT) {
                tabLayout.getTabAt(i).setText(String.format(tabTitle, result.getOrderEvaluate()));
            } else if (orderType == GCOrderType.ORDER_WAIT_EXAMINE) {
                tabLayout.getTabAt(i).setText(String.format(tabTitle, result.getOrderAudit()));
            }
        }

        // Reselecting the current tab reaches the empty onTabReselected, so the list is not
        // rebuilt; selecting another tab replaces the fragment.
        for (int i = 0; i < orderTypes.length; i++) {
            if (selectedOrderType == orderTypes[i]) {
                tabLayout.getTabAt(i).select();
            }
        }
    }

    /**
     * 读取入口传递的订单类型
     */
    private void readIntentCategory() {
        orderCategory = (GCOrderType) getIntent().getSerializableExtra("orderCategory");
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.product_order_tab);
        Toolbar toolbar = (Toolbar) findViewById(R.id.pubTitleBar_toolBar);
        toolbarPhoneView = (ImageView) toolbar.findViewById(R.id.pub_toolbar_phone);
        toolbarPhoneView.setVisibility(View.GONE);
        initTabs();
    }

    /**
     * 初始化订单TAB
     */
    private void initTabs() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // The listener is attached before any tab is added, so the automatic selection of the
        // first added tab already loads its fragment.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions match indexes in orderTypes because tabs are added in array order
                // below.
                selectedOrderType = orderTypes[tab.getPosition()];
                orderListFragment = GCOrderListFragment.newInstance(selectedOrderType);
                fragmentManager.beginTransaction()
                        .replace(R.id.fl_order_container, orderListFragment)
                        .commit();
                // The listener is set on the new fragment right after the commit is queued, so it
                // is present before the fragment reports back.
                orderListFragment.setOrderActionListener(GCOrderListActivity.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (GCOrderType type : orderTypes) {
            tabLayout.addTab(tabLayout.newTab().setText(type.getName()));
        }
        // Moves the selection to the caller's category; if no type matches, the first tab chosen
        // on add stays selected.
        for (int i = 0; i < orderTypes.length; i++) {
            if (orderCategory == orderTypes[i]) {
                tabLayout.getTabAt(i).select();
            }
        }
    }

    private void refreshOrders() {
        queryOrderQuantity();
        // The fragment is null until a tab has been selected, so only the counts are reloaded in
        // that case.
        if (orderListFragment != null) {
            orderListFragment.refreshList();
        }
    }

    /**
     * 查询订单个数
     */
    public void queryOrderQuantity() {
        GCUserBean userBean = getCurrentUser();
        // Assumes a logged-in user; the count response feeds straight into updateTabCounts.
        doAction(new QueryOrderQuantityAction(userBean.getUserId()), new ActionRequester<QueryOrderQuantityAction, GCOrderQuantityBean>(this) {
            @Override
            public void onSuccess(GCOrderQuantityBean result, GCPageBean pageBean) {
                updateTabCounts(result);
            }
        });
    }

    /**
     * 打开订单详情，待评价订单进入评价
     */
    public void openOrderDetail(GCOrderDetailBean orderDetail, GCOrderType orderType) {
        // The last argument is true only for the waiting-for-comment type, which opens the detail
        // screen in its evaluation mode.
        GCOrderDetailActivity.start(this, orderDetail, orderType == GCOrderType.ORDER_WAIT_COMMENT);
    }

    @Override
    public void onOrderRefresh(final GCOrderType selectedOrderType) {
        // Records the fragment's type so that the selection is restored to it when the new counts
        // arrive.
        this.selectedOrderType = selectedOrderType;
        queryOrderQuantity();
    }

    @Override
    public void onPayClicked(final String orderId,
                             final String productTitle,
                             final String payPrice) {
        this.payOrderId = orderId;
        this.orderNumber = productTitle;
        // The product title doubles as the order label in the success dialog; the price string is
        // parsed with a 0.0 fallback and payment is always started with the ALI method.
        startPay(getOrderBean(productTitle, StringUtils.parseDoubleOr(payPrice, 0.0), orderId), payPrice, GCPaymentMethod.ALI);
    }

    @Override
    protected void doConfirmPayResult() {
        if (orderListFragment != null) {
            // The current list is cleared before refreshOrders reloads it together with the
            // counts.
            orderListFragment.onListEmpty();
        }
        refreshOrders();
        showPaySuccessDialog(getString(R.string.gc_pay_success_dialog_msg, orderNumber), getString(R.string.gc_pay_success_dialog_title), payOrderId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 260 is the request code GCOrderReturnedActivity.start uses, and 516 is what that screen
        // passes to finishResult after a successful submission.
        if (requestCode == 260 && resultCode == 516) {
            hasReturned = true;
            refreshOrders();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_orde_list);
        readIntentCategory();
        // Must precede initViews, since initTabs iterates orderTypes to build and select the tabs.
        orderTypes = GCOrderType.getOrderTypes();
        // initViews assigns toolbarPhoneView, which the next call needs.
        initViews();
        doQueryPhoneNumber(toolbarPhoneView);
        queryOrderQuantity();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes on every return to this screen except once right after a successful return
        // result.
        if (!hasReturned) {
            refreshOrders();
        }
        hasReturned = false;
    }
}
