/*
 * Runs the shopping cart screen for signed-in users, whose cart comes from ShoppingListAction, and
 * for guests, whose cart is parsed from the user service's local store. Loading runs as a chain:
 * lazyLoad or finishCreateView calls loadAddress, which fixes cityId and areaId from a saved
 * address, the consignee list or an IP lookup, and each branch ends in loadCart. The cart is held
 * in cartItems (shop header rows followed by product rows), invalidItems and selectedItems, and
 * buildDisplayList joins them for CartAdapter. refreshView then asks QueryFreightAction for
 * freight and stock prices, refreshStock rebuilds the lists from the reply, and queryCoupons
 * computes the discounted total. Along the way orderDetail collects the address, freight and price
 * that GCOrderConfirmActivity receives.
 */
package com.mivaro.goldcloud.module.shoppingcart.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCAreaBean;
import com.mivaro.goldcloud.bean.GCCityBean;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.GCIpLocationBean;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.bean.GCProductPriceBean;
import com.mivaro.goldcloud.bean.GCProductSimpleBean;
import com.mivaro.goldcloud.bean.GCProvinceBean;
import com.mivaro.goldcloud.bean.base.GCConsigneePageBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionCallback;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.ConsigneeListAction;
import com.mivaro.goldcloud.http.action.IpLocationAction;
import com.mivaro.goldcloud.http.action.QueryFreightAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.request.GCProductDetailGreeting;
import com.mivaro.goldcloud.http.action.response.GCQueryFreightReply;
import com.mivaro.goldcloud.module.InvoiceModifyLauncher;
import com.mivaro.goldcloud.module.coupon.bean.GCQueryValidCouponBean;
import com.mivaro.goldcloud.module.coupon.http.QueryCouponAction;
import com.mivaro.goldcloud.module.decorate.utils.DecorateNavigator;
import com.mivaro.goldcloud.module.shoppingcart.adapter.CartAdapter;
import com.mivaro.goldcloud.module.shoppingcart.bean.GCShoppingDetailBean;
import com.mivaro.goldcloud.module.shoppingcart.bean.GCShoppingItemBean;
import com.mivaro.goldcloud.module.shoppingcart.bean.GCShoppingListBean;
import com.mivaro.goldcloud.module.shoppingcart.bean.GCShoppingValidItemBean;
import com.mivaro.goldcloud.module.shoppingcart.http.DeleteShoppingItemAction;
import com.mivaro.goldcloud.module.shoppingcart.http.ShoppingListAction;
import com.mivaro.goldcloud.module.shoppingcart.http.UpdateShoppingCountAction;
import com.mivaro.goldcloud.module.shoppingcart.http.request.GCUpdateShoppingCountGreeting;
import com.mivaro.goldcloud.module.welfare.bean.GCWelfareBean;
import com.mivaro.goldcloud.ui.GCOrderConfirmActivity;
import com.mivaro.goldcloud.ui.base.AreaSelectCallback;
import com.mivaro.goldcloud.ui.base.GCBaseAdapter;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.AddressListPopup;
import com.mivaro.goldcloud.ui.widget.GCCastrolCustomPopupWindow;
import com.mivaro.goldcloud.ui.widget.GCSwipeRefreshLayout;
import com.mivaro.goldcloud.ui.widget.area.AreaPickerDialog;
import com.mivaro.goldcloud.utils.EventBus;
import com.mivaro.goldcloud.utils.GCAppUtils;
import com.mivaro.goldcloud.utils.JsonUtils;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.NumberUtils;
import com.mivaro.goldcloud.utils.ParseUtils;
import com.mivaro.goldcloud.utils.PriceUtils;
import com.mivaro.goldcloud.utils.ShippingUtils;
import com.mivaro.goldcloud.utils.TimestampFormatter;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车页面
 */
public class GCShoppingCartFragment extends GCLazyLoadFragment implements View.OnClickListener,
        CartAdapter.CartListener, AreaSelectCallback, GCCastrolCustomPopupWindow.AddressListener,
        AddressListPopup.ConsigneeListener {

    /**
     * Rows shown above the invalid section, in display order: a shop header row (type 2) followed
     * by that shop's product rows (type 1), as built by addItems or the signed-in branch of
     * loadCart; removeIsvHeader drops headers left without products after a removal.
     */
    private List<GCShoppingDetailBean> cartItems = new ArrayList<GCShoppingDetailBean>();
    /**
     * Products that cannot be bought; buildDisplayList shows them after a count header row, and
     * getItemCount includes them in the title count.
     */
    private List<GCShoppingDetailBean> invalidItems = new ArrayList<GCShoppingDetailBean>();
    /**
     * The checked type-1 rows of cartItems. Prices, freight, coupons and the buy button count are
     * all computed from this list, and shouldSelect consults it by product ID so a selection
     * survives a reload.
     */
    private List<GCShoppingDetailBean> selectedItems = new ArrayList<GCShoppingDetailBean>();
    /**
     * Coupons passed to the coupon picker and to orderDetail; queryCoupons refills it with only
     * the first coupon returned.
     */
    private List<GCQueryValidCouponBean> selectedCoupons = new ArrayList<GCQueryValidCouponBean>();
    private List<GCWelfareBean> welfareList;
    /**
     * 地址信息
     */
    private LinearLayout addressLayout;
    private TextView addressText;
    /**
     * Current consignee: parsed from the saved address in loadAddress, taken as the first server
     * consignee in multi-address mode, or set by onConsigneeSelected; the multi-address dialog is
     * shown only when it is non-null.
     */
    private GCConsigneeDetailBean consignee;
    private TextView titleText;

    private TextView confirmButton;
    private Activity activity;

    private RecyclerView recyclerView;
    private TextView buyButton;

    private TextView welfarePriceText;
    private TextView couponPriceText;
    private TextView totalPriceText;
    private TextView freightText;

    private RelativeLayout allPriceLayout;
    private RelativeLayout bottomLayout;
    /**
     * True until the first cart load finishes; while true, shouldSelect also checks whether a
     * product was added recently, so recent items are selected automatically only on the first
     * load.
     */
    private boolean firstLoad = true;
    /**
     * Set while the toolbar button shows the done label; in this mode the buy button deletes the
     * selected items and refreshView leaves its text alone.
     */
    private boolean editMode = false;
    private CartAdapter cartAdapter;
    private CheckBox selectAllCheckBox;
    private AddressListPopup addressListPopup;
    private List<GCConsigneeDetailBean> consigneeList = new ArrayList<GCConsigneeDetailBean>();
    private AreaPickerDialog addressPopup;
    private GCCastrolCustomPopupWindow castrolPopup;
    private ArrayList<GCUpdateShoppingCountGreeting> updateCountRequests =
            new ArrayList<GCUpdateShoppingCountGreeting>();
    /**
     * <pre>
     * 游客购物车查询运费的方式
     * 为true时以全部显示项查询运费，并用返回的库存价格刷新列表
     * 为false时只以选中项查询运费
     * </pre>
     */
    private boolean selectionChanged = true;
    /**
     * Order draft shared across the screen: address, freight, total price, coupons and integral
     * access are written into it as they change, and it is passed to GCOrderConfirmActivity on
     * buy.
     */
    private GCOrderDetailBean orderDetail = new GCOrderDetailBean();
    private LinearLayout welfareLayout;
    private GCSwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout couponLayout;

    // 用全局变量存储优惠券的值
    private double welfareDiscount;
    /**
     * Discount of the selected coupon; queryCoupons zeroes it before each query, getPayPrice
     * subtracts it and getCouponDiscount caps it.
     */
    private double couponDiscount;
    /**
     * Region used by the cart list, freight query and adapter until a saved address, consignee, IP
     * lookup or area pick replaces it.
     */
    private String cityId = "025";
    private String areaId = "01";
    /**
     * 是否有本地保存的地址
     */
    private boolean hasSavedAddress = false;

    /**
     * Creates the fragment with an empty arguments bundle; all data is loaded later through
     * finishCreateView or lazyLoad.
     */
    public static Fragment newInstance() {
        Bundle args = new Bundle();
        GCShoppingCartFragment fragment = new GCShoppingCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reloads the cart after returning from other screens: request codes 769 and 16 reload only
     * when signed in, while request code 785 or result code 786 reload whether or not the user is
     * signed in.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 769 || requestCode == 16) {
            if (GCEngine.getInstance().isLogin()) {
                loadCart();
            }
        } else if (requestCode == 785 || resultCode == 786) {
            loadCart();
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
        // Registered here and unregistered in onDetach, so address-change events reach the
        // fragment only while it is attached.
        EventBus.getInstance().register(addressChangeListener);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_activity_shopping_center;
    }

    @Override
    protected void init(final View contentView) {
        // Only looks up views and sets their starting visibility; the adapter and most listeners
        // are set up later in finishCreateView.
        swipeRefreshLayout = (GCSwipeRefreshLayout) contentView.findViewById(R.id.srlRefreshNotify);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.gc_shopping_list);
        Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.pubTitleBar_toolBar);

        // Passes whether the host activity is GCShoppingCartActivity, so the navigation icon
        // setting depends on the host.
        setToolbarNavigationIcon(toolbar, getActivity() instanceof GCShoppingCartActivity);
        confirmButton = (TextView) toolbar.findViewById(R.id.gc_shopping_confirm);
        confirmButton.setVisibility(View.GONE);
        addressLayout = (LinearLayout) toolbar.findViewById(R.id.gc_select_address_layout);
        addressText = (TextView) toolbar.findViewById(R.id.gc_select_address);
        titleText = (TextView) toolbar.findViewById(R.id.pubTitleBar_tv_title);

        welfareLayout = (LinearLayout) contentView.findViewById(R.id.gc_welfare_layout);
        couponLayout = (LinearLayout) contentView.findViewById(R.id.gc_coupon_layout);
        welfarePriceText = (TextView) contentView.findViewById(R.id.gc_welfare_price);
        couponPriceText = (TextView) contentView.findViewById(R.id.gc_coupon_price);

        freightText = (TextView) contentView.findViewById(R.id.gc_shopping_freight);
        buyButton = (TextView) contentView.findViewById(R.id.gc_shopping_buy);
        selectAllCheckBox = (CheckBox) contentView.findViewById(R.id.gc_select_all_check);
        totalPriceText = (TextView) contentView.findViewById(R.id.gc_total_price);
        allPriceLayout = (RelativeLayout) contentView.findViewById(R.id.gc_shopping_all_price_layout);
        welfareLayout.setOnClickListener(this);
        // The welfare, coupon and bottom bars start hidden; loadCart, queryFreight and
        // queryCoupons show them once there is something to price.
        welfareLayout.setVisibility(View.GONE);
        couponLayout.setOnClickListener(this);
        couponLayout.setVisibility(View.GONE);
        bottomLayout = (RelativeLayout) contentView.findViewById(R.id.gc_bottom_layout);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    protected void finishCreateView(final Bundle state) {
        // Marks the view ready so lazyLoad may proceed, zeroes the displayed totals, builds the
        // adapter from the current (at first empty) lists and then starts the address-to-cart
        // chain through loadAddress.
        isPrepared = true;

        resetTotals();
        cartAdapter = new CartAdapter(buildDisplayList(), getContext(), this);
        cartAdapter.setSelectable(true);
        cartAdapter.setEditMode(false);
        cartAdapter.setShowIsvHeader(true);
        cartAdapter.setMaxAmount(100);
        loadAddress();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        confirmButton.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        updateTitle();
        // The buy label starts with the current selection count.
        buyButton.setText(activity.getString(R.string.gc_buy_price_shopping, String.valueOf(selectedItems.size())));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCart();
            }
        });
        addEmptyView();
    }

    /**
     * 购物车为空时，在Adapter中添加空布局
     */
    private void addEmptyView() {
        // The empty layout's button opens the decorate navigator with argument 1, and the
        // adapter's load-more callback for this empty view reloads the cart.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.gc_view_empty_add_button, null);
        Button btn = (Button) emptyView.findViewById(R.id.gc_buy_shopping);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DecorateNavigator.open(getContext(), 1);
            }
        });
        cartAdapter.setEmptyView(recyclerView, emptyView, true, new GCBaseAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCart();
            }

        });
    }

    /**
     * 更新Adapter中的地址信息
     */
    private void updateAddressParams() {
        // No-op until finishCreateView has created the adapter.
        if (null != cartAdapter) {
            cartAdapter.setRegion(cityId, areaId);
        }
    }

    @Override
    public void onClick(final View v) {
        // The toolbar button toggles between the edit and done labels; the label it currently
        // shows, not editMode, decides which way it switches.
        if (v.getId() == R.id.gc_shopping_confirm) {
            // 编辑按钮
            if (TextUtils.equals(confirmButton.getText(), activity.getString(R.string.gc_menu_edit))) {
                // 编辑模式下改变为完成状态
                confirmButton.setText(activity.getString(R.string.gc_menu_done));
                // Entering edit mode hides the price bar and turns the buy button into a delete
                // button with its own background color.
                cartAdapter.setEditMode(true);
                cartAdapter.refresh();
                // 隐藏总价布局
                allPriceLayout.setVisibility(View.GONE);
                buyButton.setText(activity.getString(R.string.gc_shopping_delete));
                buyButton.setBackgroundColor(activity.getResources().getColor(R.color.gc_welfare_price_selected));
                editMode = true;
                // Returns before the editMode = false below, which only the done branch must
                // reach.
                return;
            } else {
                // 完成按钮
                confirmButton.setText(activity.getString(R.string.gc_menu_edit));
                // Leaving edit mode restores the price bar, the buy label with the selection count
                // and the pay background.
                cartAdapter.setEditMode(false);
                cartAdapter.refresh();
                allPriceLayout.setVisibility(View.VISIBLE);
                buyButton.setText(activity.getString(R.string.gc_buy_price_shopping, String.valueOf(selectedItems.size())));
                buyButton.setBackgroundResource(R.drawable.gc_reform_pay_background);
            }
            editMode = false;
        } else if (v.getId() == R.id.gc_select_address_layout) {
            // 选择地址
            if (GCAppUtils.isMultiAddress()) {
                // In multi-address mode the dialog needs a known consignee; without one, control
                // falls through to the area picker of type 2 below.
                if (consignee != null) {
                    showAddressDialog();
                    return;
                }
            } else if (consigneeList.size() != 0) {
                // Single-address mode with consignees loaded shows a new list popup and dims the
                // window to half opacity until it is dismissed.
                addressListPopup = new AddressListPopup(getContext(), consigneeList);
                addressListPopup.setListener(this);
                addressListPopup.setConsignees(consigneeList);
                addressListPopup.show(addressLayout);
                setWindowAlpha(0.5f);
                addressListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1f);
                    }
                });
                return;
            }
            // Reached in multi-address mode with no consignee, or in single-address mode with an
            // empty consignee list.
            showAddressPopup(2);
        } else if (v.getId() == R.id.gc_shopping_buy) {
            // 购买未选中
            if (selectedItems.size() == 0) {
                // Both deleting and buying need at least one selected item.
                ToastUtils.show(getContext(), activity.getString(R.string.gc_select_empty));
                return;
            }
            if (editMode) {
                // 编辑模式
                if (!GCEngine.getInstance().isLogin()) {
                    List<String> localProductIds = new ArrayList<String>();
                    List<GCShoppingDetailBean> removeItems = new ArrayList<GCShoppingDetailBean>();
                    // Iterates over a copy because removeProductById removes from selectedItems,
                    // which would break iteration over that list itself.
                    removeItems.addAll(selectedItems);
                    for (GCShoppingDetailBean item : removeItems) {
                        localProductIds.add(item.getProductId());
                        removeProductById(item.getProductId());
                    }
                    // Guest deletion removes the IDs from local storage and then reloads the cart
                    // from it, rebuilding all lists.
                    GCEngine.getInstance().getUserService().removeLocalCartItems(localProductIds);
                    loadCart();
                } else {
                    // Signed-in deletion joins the selected product IDs with commas, e.g. p1 and
                    // p2 become "p1,p2", and sends them through onItemDelete with amount 0; the
                    // size check above keeps the buffer from staying null.
                    StringBuffer productIdsSB = null;
                    for (GCShoppingDetailBean item : selectedItems) {
                        if (productIdsSB == null) {
                            productIdsSB = new StringBuffer(item.getProductId());
                        } else {
                            productIdsSB.append(",").append(item.getProductId());
                        }
                    }
                    String productIDS = productIdsSB.toString();
                    onItemDelete(productIDS, 0);
                }
            } else {
                // 购买模式
                // 直接跳转详情页面
                int totalGoodsQuantity = 0;
                // Sums the amounts of the selected rows, e.g. amounts 2 and 3 give a total
                // quantity of 5.
                for (GCShoppingDetailBean bean : selectedItems) {
                    totalGoodsQuantity += bean.getAmount();
                }
                orderDetail.setTotalQuantity(totalGoodsQuantity);
                orderDetail.setShippingMethod(activity.getString(R.string.gc_order_shipping_logistics));
                List<GCOrderProductBean> orderProductBeanList = new ArrayList<GCOrderProductBean>();
                for (GCShoppingDetailBean detailBean : selectedItems) {
                    // Each selected row becomes an order product carrying its extra infos and full
                    // price bean.
                    GCOrderProductBean orderProductBean = new GCOrderProductBean(detailBean);
                    orderProductBean.setStrproductExtrainfos(detailBean.getStrproductExtrainfos());
                    orderProductBean.setAllPriceBean(detailBean.getAllPriceBean());
                    orderProductBeanList.add(orderProductBean);
                }
                // The total includes freight, using the shipping price stored from the last
                // freight reply.
                orderDetail.setTotalPrice(getPriceArray(true)[0]);
                orderDetail.setOrderProductList(orderProductBeanList);
                orderDetail.setIntegralAccess(GCEngine.getInstance().getIntegralAccess());
                // Opens order confirmation with the filled-in draft; the cart lists are not
                // changed here.
                GCOrderConfirmActivity.start(getContext(), orderDetail, true, 1);
            }
        } else if (v.getId() == R.id.gc_welfare_layout) {
            // 选择福利
            InvoiceModifyLauncher.launchWelfare(getContext(), ParseUtils.formatDouble(getPayPrice()), welfareDiscount, welfareList,
                    null, true);
        } else if (v.getId() == R.id.gc_select_all_check) {
            // 全部选择
            selectAll(selectAllCheckBox.isChecked());
        } else if (v.getId() == R.id.gc_coupon_layout) {
            // 选择优惠券
            InvoiceModifyLauncher.launchCoupon(getContext(), getPriceArray(false)[0], 0, selectedCoupons, null, true);
        }
    }

    /**
     * 展示地址选择Dialog
     */
    private void showAddressDialog() {
        // The castrol dialog is created once, reused, and shown in the child fragment manager
        // under the tag AddressDialog.
        if (castrolPopup == null) {
            castrolPopup = GCCastrolCustomPopupWindow.newInstance();
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        castrolPopup.show(fragmentManager, "AddressDialog");
    }

    @Override
    public void updateProductAmount(int amount, final String productId) {
        // Signed-in changes go to the server and the view refreshes only after success; guest
        // changes are saved locally and applied in memory right away.
        if (GCEngine.getInstance().isLogin()) {
            // 登录用户，请求Server更新该Item的购买数量
            doAction(new UpdateShoppingCountAction(productId, amount), new HttpCallback(this) {
                // Failure goes to the four-argument onFailure with false, and no refresh follows.
                public void handleFailure(UpdateShoppingCountAction action, String errorCode, String errorMsg) {
                    super.onFailure(action, errorCode, errorMsg, false);
                }

                // Only a successful update re-prices the cart.
                public void handleSuccess(Void response) {
                    super.onSuccess(response);
                    refreshView();
                }

                // These overrides forward the generic callbacks to the typed handle methods by
                // casting the action and response; each callback in this class uses the same
                // pattern.
                @Override
                public void onFailure(BaseAction action, String errorCode, String errorMsg) {
                    handleFailure((UpdateShoppingCountAction) action, errorCode, errorMsg);
                }

                @Override
                public void onSuccess(Object response) {
                    handleSuccess((Void) response);
                }
            });
        } else {
            // 未登录用户，直接更新该项商品购买数量
            GCEngine.getInstance().getUserService().saveCartParameter(productId, String.valueOf(amount),
                    "gc_shopping_parameter_amount", false);
            // Sets the amount on the matching cart row before refreshView re-queries freight for
            // the guest.
            updateItemAmount(productId, amount);
            refreshView();
        }
    }

    @Override
    public void onConsigneeSelected(final GCConsigneeDetailBean consigneeBean) {
        // Only signed-in users save the picked consignee as the stored address here.
        if (GCEngine.getInstance().isLogin()) {
            GCEngine.getInstance().getUserService().saveAddress(JsonUtils.toJson(consigneeBean));
        }
        // Multi-address mode keeps the consignee; single-address mode instead checks the entry in
        // consigneeList whose consignee ID matches and unchecks the rest.
        if (GCAppUtils.isMultiAddress()) {
            consignee = consigneeBean;
        } else {
            for (GCConsigneeDetailBean bean : consigneeList) {
                bean.setCheck(TextUtils.equals(bean.getConsigneeId(), consigneeBean.getConsigneeId()));
            }
        }
        addressText.setText(consigneeBean.getAreaName());
        orderDetail.setDetailBean(consigneeBean);
        // The region switches to the consignee's so the reload below prices freight for it; only
        // single-address mode also pushes it into the adapter.
        cityId = consigneeBean.getCityId();
        areaId = consigneeBean.getAreaId();
        if (!GCAppUtils.isMultiAddress()) {
            updateAddressParams();
        }
        loadCart();
    }

    /**
     * Supplies the current consignee to the address dialog; it may be null before any address is
     * known.
     */
    @Override
    public GCConsigneeDetailBean getConsignee() {
        return consignee;
    }

    /**
     * Adding a new address opens the area picker with type 1.
     */
    @Override
    public void onAddAddress() {
        showAddressPopup(1);
    }

    /**
     * 其它页面切换了地址时，重新加载地址和购物车
     */
    private EventBus.Listener addressChangeListener = new EventBus.Listener() {
        @Override
        public void onEvent(final String event, final Intent data) {
            // Reloads the address, and through it the cart, when another screen changes the
            // address; the event posted by onAreaSelected here is not among these cases, so that
            // method does not trigger its own reload.
            switch (event) {
                case "address_changed_in_add_order_success":
                case "address_changed_in_product_detail":
                case "address_changed_in_search_item":
                    // Skipped when the fragment is not added to an activity.
                    if (isAdded()) {
                        loadAddress();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示地址选择Dialog
     *
     * @param type Dialog类型
     */
    private void showAddressPopup(final int type) {
        // A new picker is created on each call; the field keeps the latest one so onAreaSelected
        // and showConsigneeList can dismiss it.
        addressPopup = new AreaPickerDialog(getContext(), type, true);
        addressPopup.setListener(this);
        addressPopup.show();
    }

    private void selectAll(final boolean isCheck) {
        // Does nothing on an empty cart. Checking marks every row, headers included, but only
        // type-1 rows enter selectedItems; unchecking leaves selectedItems empty.
        if (cartItems.size() > 0) {
            selectedItems.clear();
            for (GCShoppingDetailBean item : cartItems) {
                if (isCheck) {
                    item.setCheck(true);
                    if (item.getType() == 1) {
                        selectedItems.add(item);
                    }
                } else {
                    item.setCheck(false);
                }
            }
            cartAdapter.refresh();
            // The user changed the selection, so the next guest freight query uses only
            // selectedItems.
            selectionChanged = false;
            refreshView();
            updateSelectAll();
        }
    }

    /**
     * 按商品的选中状态重建选中项
     */
    private void updateSelectedItems() {
        // Rebuilds the selection from the check flags set by onIsvCheckChanged; the adapter
        // refresh and re-pricing below run even when the cart is empty.
        if (cartItems.size() > 0) {
            selectedItems.clear();
            for (GCShoppingDetailBean item : cartItems) {
                if (item.getType() == 1 && item.isCheck()) {
                    selectedItems.add(item);
                }
            }
        }
        cartAdapter.refresh();
        selectionChanged = false;
        refreshView();
        updateSelectAll();
    }

    /**
     * 移除商品
     *
     * @param productsSKUId 逗号分隔的商品ID
     */
    private void removeProducts(final String productsSKUId) {
        List<String> productIds = new ArrayList<String>();
        // Splits on commas, e.g. "p1,p2" removes p1 and p2 from every list; a single ID without a
        // comma works the same way.
        String[] infos = productsSKUId.split(",");
        for (int i = 0; i < infos.length; i++) {
            productIds.add(infos[i]);
            removeProductById(infos[i]);
        }
        // Local storage is updated only for guests; for signed-in users the deletion was already
        // sent to the server by onItemDelete.
        if (!GCEngine.getInstance().isLogin()) {
            GCEngine.getInstance().getUserService().removeLocalCartItems(productIds);
        }
        refreshView();
    }

    private void removeProductById(String bean) {
        // Removes at most one match from each of selectedItems, cartItems and invalidItems; the
        // break right after each remove keeps the for-each loop from continuing over a modified
        // list.
        for (GCShoppingDetailBean item : selectedItems) {
            if (TextUtils.equals(item.getProductId(), bean)) {
                selectedItems.remove(item);
                break;
            }
        }
        for (GCShoppingDetailBean item : cartItems) {
            if (TextUtils.equals(item.getProductId(), bean)) {
                cartItems.remove(item);
                break;
            }
        }
        // Header cleanup runs after the cart row is gone, so it sees the new layout.
        removeIsvHeader();
        for (GCShoppingDetailBean item : invalidItems) {
            if (TextUtils.equals(item.getProductId(), bean)) {
                invalidItems.remove(item);
                break;
            }
        }
    }

    private void removeIsvHeader() {
        // First drops a header left as the last row and stops if only one row remains; then it
        // removes the first of two adjacent headers. E.g. removing a1 from [H(A), a1, H(B), b1]
        // leaves [H(A), H(B), b1], and the loop removes H(A). Returning right after the removal
        // keeps the for-each from continuing over a modified list.
        if (cartItems.size() > 0 && cartItems.get(cartItems.size() - 1).getType() == 2) {
            cartItems.remove(cartItems.get(cartItems.size() - 1));
            if (cartItems.size() == 1) {
                return;
            }
        }
        GCShoppingDetailBean preBean = null;
        for (GCShoppingDetailBean detailBean : cartItems) {
            if (detailBean.getType() == 2
                    && preBean != null && preBean.getType() == 2) {
                cartItems.remove(preBean);
                return;
            }
            preBean = detailBean;
        }
    }

    /**
     * 更新同一店铺下店铺头和商品的选中状态
     *
     * @param productBean
     */
    private void onItemChecked(final GCShoppingDetailBean productBean) {
        // Type-1 rows go through linkIsvCheck to update their shop header; any other row type goes
        // through propagateIsvCheck.
        if (productBean.getType() == 1) {
            linkIsvCheck(productBean);
        } else {
            propagateIsvCheck(productBean);
        }
        cartAdapter.refresh();
    }

    /**
     * 将店铺头的选中状态同步到该店铺下的商品
     *
     * @param isvItem
     */
    private void propagateIsvCheck(final GCShoppingDetailBean isvItem) {
        int pos = cartItems.indexOf(isvItem);
        // Walks forward from the header and stops at the first row of another shop, so it depends
        // on a shop's products directly following its header; if the header is not in cartItems,
        // indexOf gives -1 and the walk starts at row 0.
        for (int i = pos + 1, size = cartItems.size(); i < size; i++) {
            GCShoppingDetailBean item = cartItems.get(i);
            if (!TextUtils.equals(item.getIsvId(), isvItem.getIsvId())) {
                break;
            }
            item.setCheck(isvItem.isCheck());
        }
    }

    /**
     * 同一店铺下的有效商品全部选中时选中店铺头，否则取消店铺头的选中
     */
    private void linkIsvCheck(final GCShoppingDetailBean clickItem) {
        boolean shouldSelectIsv = true;
        int pos = cartItems.indexOf(clickItem);
        // Forward pass: any unchecked row with valid 0 after the clicked row, within the same
        // shop, means the header must be unchecked.
        for (int i = pos + 1, size = cartItems.size(); i < size; i++) {
            GCShoppingDetailBean item = cartItems.get(i);
            if (!TextUtils.equals(item.getIsvId(), clickItem.getIsvId())) {
                break;
            }
            if (item.getValid() == 0 && !item.isCheck()) {
                shouldSelectIsv = false;
                break;
            }
        }
        // Backward pass from the clicked row to its header: the first type-2 row with valid 0
        // receives the result, and unchecked rows with valid 0 met on the way clear it. E.g. in
        // [H(A), a1 unchecked, a2 checked], clicking a2 finds a1 on the way and unchecks H(A).
        for (int i = pos; i >= 0; i--) {
            GCShoppingDetailBean item = cartItems.get(i);
            if (!TextUtils.equals(item.getIsvId(), clickItem.getIsvId())) {
                break;
            }
            if (item.getValid() == 0 && item.getType() == 2) {
                if (shouldSelectIsv) {
                    item.setCheck(true);
                } else {
                    item.setCheck(false);
                }
                break;
            }
            if (item.getValid() == 0 && !item.isCheck()) {
                shouldSelectIsv = false;
            }
        }
    }

    private void addItems(final List<GCShoppingDetailBean> items) {
        List<GCShoppingDetailBean> newSelectedItems = new ArrayList<GCShoppingDetailBean>();
        List<String> isvIds = new ArrayList<String>();
        for (GCShoppingDetailBean item : items) {
            // A blank shop name gets the default third-party supplier string before the header is
            // made from it.
            if (TextUtils.isEmpty(item.getIsvName())) {
                item.setIsvName(activity.getResources().getString(R.string.gc_supplier_third));
            }
            // A header is added only at the first occurrence of each shop ID, so a shop's rows sit
            // under their header only when the input lists them contiguously.
            if (!isvIds.contains(item.getIsvId())) {
                isvIds.add(item.getIsvId());
                GCShoppingDetailBean header = new GCShoppingDetailBean(2, 0, item.getIsvName(),
                        item.getIsvId());
                cartItems.add(header);
            }
            // Every product row becomes type 1; its check flag comes from shouldSelect, which
            // reads the old selectedItems because the list is replaced only after the loop.
            if (shouldSelect(item)) {// 如果选中
                item.setCheck(true);
                item.setType(1);
                newSelectedItems.add(item);
            } else {
                item.setType(1);
                item.setCheck(false);
            }
            cartItems.add(item);
        }
        // Replaces the selection only after the loop, because shouldSelect checks selectedItems
        // for every item.
        selectedItems.clear();
        selectedItems.addAll(newSelectedItems);
    }

    /**
     * 首次加载时最近添加的商品默认选中，或者之前选中过的商品保持选中。
     *
     * @param item
     * @return 是否选中
     */
    private boolean shouldSelect(GCShoppingDetailBean item) {
        // Selected when the product was added recently during the first load, or when its product
        // ID is already in selectedItems. E.g. on a reload with firstLoad false, only previously
        // selected IDs stay checked.
        return (TimestampFormatter.isRecent(item.getAddTime()) && firstLoad) || isProductSelected(item.getProductId());
    }

    private void requestIpLocation() {
        doAction(new IpLocationAction(), new HttpCallback(this) {
            // Uses the IP lookup's district name as the label and its LES city and district IDs as
            // the region, then clears the address in orderDetail before loading the cart.
            public void handleSuccess(GCIpLocationBean response) {
                super.onSuccess(response);
                addressText.setText(response.getDistrictName());
                cityId = response.getCityLESId();
                areaId = response.getDistrictLESId();
                updateAddressParams();
                clearDetailBean();
                loadCart();
            }

            // On failure the region keeps its current values, at first the field defaults, and the
            // cart still loads.
            public void handleFailure(IpLocationAction action, String errorCode, String errorMsg) {
                super.onFailure(action, errorCode, errorMsg);
                clearDetailBean();
                loadCart();
            }

            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMsg) {
                handleFailure((IpLocationAction) action, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(Object response) {
                handleSuccess((GCIpLocationBean) response);
            }
        });
    }

    private void requestConsignees() {
        // Loads consignees for a signed-in user; every success or failure path ends in loadCart,
        // either directly or through requestIpLocation.
        doAction(new ConsigneeListAction(false), new ActionCallback(this, false) {

            public void handleSuccess(GCConsigneePageBean<List<GCConsigneeDetailBean>> pageBean) {
                super.onSuccess(pageBean);
                // A null page or null page data is treated like an empty list.
                List<GCConsigneeDetailBean> list = pageBean == null ? null : pageBean.getPageData();
                // Cleared first so a reload does not duplicate entries; in multi-address mode it
                // stays empty.
                consigneeList.clear();
                if (list != null && list.size() > 0) {
                    // 会员且有地址
                    if (GCAppUtils.isMultiAddress()) {
                        // 多地址
                        consignee = list.get(0);
                        // A saved address found by loadAddress wins; the first consignee fills
                        // label, region and orderDetail only when nothing was saved.
                        if (!hasSavedAddress) {
                            addressText.setText(consignee.getAreaName());
                            orderDetail.setDetailBean(consignee);
                            cityId = consignee.getCityId();
                            areaId = consignee.getAreaId();
                        }
                    } else {
                        // Without a saved address the first consignee becomes current and the
                        // whole list is kept as returned.
                        if (!hasSavedAddress) {
                            addressText.setText(list.get(0).getAreaName());
                            orderDetail.setDetailBean(list.get(0));
                            cityId = list.get(0).getCityId();
                            areaId = list.get(0).getAreaId();
                            updateAddressParams();
                            consigneeList.addAll(list);
                        } else {
                            // With a saved address, the consignee whose ID matches it is checked
                            // and all others unchecked.
                            for (GCConsigneeDetailBean item : list) {
                                if (consignee != null
                                        && TextUtils.equals(consignee.getConsigneeId(), item.getConsigneeId())) {
                                    item.setCheck(true);
                                } else {
                                    item.setCheck(false);
                                }
                                consigneeList.add(item);
                            }
                        }
                    }
                } else {
                    // 会员但没有地址，尝试根据IP地址进行定位
                    if (!hasSavedAddress) {
                        // The return skips the loadCart below because requestIpLocation loads the
                        // cart in both its callbacks.
                        requestIpLocation();
                        return;
                    }
                }
                loadCart();
            }

            // Shows the adapter's loading state while the consignee request runs, if the adapter
            // exists.
            public void handleBeforeRequest(ConsigneeListAction action) {
                if (null != cartAdapter) {
                    cartAdapter.showLoading();
                }
            }

            public void handleFailure(ConsigneeListAction action, String errorCode, String errorMsg) {
                super.onFailure(action, errorCode, errorMsg);
                // 会员但查询地址时出错，尝试根据IP地址进行定位
                if (!hasSavedAddress) {
                    requestIpLocation();
                    return;
                }
                loadCart();
            }

            @Override
            public void onBeforeRequest(BaseAction action) {
                handleBeforeRequest((ConsigneeListAction) action);
            }

            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMsg) {
                handleFailure((ConsigneeListAction) action, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(Object response) {
                handleSuccess((GCConsigneePageBean<List<GCConsigneeDetailBean>>) response);
            }
        });
    }

    private void loadAddress() {
        // Reset on each call so the consignee callbacks only honour a saved address found by this
        // run.
        hasSavedAddress = false;
        updateAddressParams();
        String addressJson = GCEngine.getInstance().getUserService().getSavedAddress();
        // The literal string "null" counts the same as no saved address.
        if (!TextUtils.isEmpty(addressJson) && !"null".equals(addressJson)) {
            hasSavedAddress = true;
            // The saved JSON fills consignee, label, orderDetail and region, and the cart loads
            // without asking the server for consignees.
            consignee = JsonUtils.parse(addressJson, GCConsigneeDetailBean.class);
            GCAppUtils.isMultiAddress();
            addressText.setText(consignee.getAreaName());
            orderDetail.setDetailBean(consignee);
            cityId = consignee.getCityId();
            areaId = consignee.getAreaId();
            updateAddressParams();
            loadCart();
        } else {
            // Without a saved address, signed-in users try their consignee list and guests go
            // straight to the IP lookup.
            if (GCEngine.getInstance().isLogin()) {
                requestConsignees();
            } else {
                requestIpLocation();
            }
        }
    }

    private void loadCart() {
        // The guest branch is synchronous and reads the local cart; the signed-in branch requests
        // the list for the current cityId and areaId.
        if (!GCEngine.getInstance().isLogin()) {
            List<GCShoppingDetailBean> localCartProductList =
                    JsonUtils.parseList(GCEngine.getInstance().getUserService().getLocalCart());
            // Both lists are cleared before rebuilding; selectedItems is kept so shouldSelect can
            // restore earlier choices.
            cartItems.clear();
            invalidItems.clear();
            if (localCartProductList != null && localCartProductList.size() > 0) {
                addItems(localCartProductList);
                if (cartItems.size() != 0) {
                    confirmButton.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    confirmButton.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
                // setItems and setDisplayItems each get their own fresh list from
                // buildDisplayList.
                cartAdapter.setItems(buildDisplayList());
                cartAdapter.setDisplayItems(buildDisplayList());
                updateTitle();
                // Set before refreshView, so later passes through shouldSelect no longer
                // auto-select recent items.
                firstLoad = false;
                refreshView();
            } else {
                confirmButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                titleText.setText(activity.getString(R.string.gc_title_shopping_center, String.valueOf(0)));
                buyButton.setText(activity.getString(R.string.gc_buy_price_shopping, String.valueOf(0)));
                cartAdapter.setItems(buildDisplayList());
                cartAdapter.setDisplayItems(buildDisplayList());
                // An empty local cart shows zero counts and the adapter's empty state without
                // querying freight.
                cartAdapter.showEmptyState();
            }
            updateSelectAll();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            doAction(new ShoppingListAction(cityId, areaId), new HttpCallback(this) {
                public void handleSuccess(GCShoppingListBean response) {
                    super.onSuccess(response);
                    swipeRefreshLayout.setRefreshing(false);
                    // Lists are rebuilt from each reply; selectedItems is replaced only after all
                    // groups are read, so shouldSelect still sees the previous selection.
                    cartItems.clear();
                    invalidItems.clear();
                    if (response != null && response.isNotEmpty()) {
                        confirmButton.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        List<GCShoppingDetailBean> selectItems = new ArrayList<GCShoppingDetailBean>();
                        if (response.getValid() != null) {
                            for (GCShoppingValidItemBean detailBean : response.getValid()) {
                                if (detailBean != null) {
                                    List<GCShoppingItemBean> tmpList = detailBean.getProductList();
                                    if (tmpList != null && tmpList.size() > 0) {
                                        // Integral access is taken from the first product of each
                                        // non-empty shop group, so the last such group sets the
                                        // engine value.
                                        GCEngine.getInstance().setIntegralAccess(tmpList.get(0).getIntegralAccess());
                                        // Each non-empty shop group becomes a header row followed
                                        // by its products; groups without products add no header.
                                        GCShoppingDetailBean header =
                                                new GCShoppingDetailBean(2, 0,
                                                        detailBean.getIsvName(), detailBean.getIsvId());
                                        cartItems.add(header);
                                        for (GCShoppingItemBean item : tmpList) {
                                            GCShoppingDetailBean bean = new GCShoppingDetailBean(item,
                                                    1, true, false);
                                            if (shouldSelect(bean)) {// 如果之前选中过。
                                                bean.setCheck(true);
                                                selectItems.add(bean);
                                            }
                                            cartItems.add(bean);
                                        }
                                    }
                                }
                            }
                            selectedItems.clear();
                            selectedItems.addAll(selectItems);
                        }
                        if (response.getInvalid() != null && response.getInvalid().size() > 0) {
                            for (GCShoppingItemBean bean : response.getInvalid()) {
                                // Invalid products are wrapped with false where valid products
                                // pass true, and are kept apart from the selection.
                                invalidItems.add(new GCShoppingDetailBean(bean, 1, false, false));
                            }
                        }
                        updateTitle();

                        refreshView();
                    } else {
                        // An empty reply resets the screen to the empty state and zeroes the
                        // totals.
                        cartAdapter.showEmptyState();
                        confirmButton.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        welfareLayout.setVisibility(View.GONE);
                        couponLayout.setVisibility(View.GONE);
                        titleText.setText(activity.getString(R.string.gc_title_shopping_center, String.valueOf(0)));
                        resetTotals();
                    }
                    // Runs for empty and non-empty replies, after refreshView has started its
                    // freight query.
                    cartAdapter.setItems(buildDisplayList());
                    cartAdapter.setDisplayItems(buildDisplayList());
                    firstLoad = false;
                    updateSelectAll();

                }

                // Loading is shown before the request; handleFailure hides it again.
                public void handleBeforeRequest(ShoppingListAction action) {
                    super.onBeforeRequest(action);
                    if (null != cartAdapter) {
                        cartAdapter.showLoading();
                    }
                }

                // On failure the bottom bar and edit button are hidden and the title shows 0,
                // while cartItems keeps whatever it held before.
                public void handleFailure(ShoppingListAction action, String errorCode, String errorMsg) {
                    super.onFailure(action, errorCode, errorMsg);
                    cartAdapter.hideLoading();
                    confirmButton.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    titleText.setText(activity.getString(R.string.gc_title_shopping_center, String.valueOf(0)));
                    updateSelectAll();
                }

                @Override
                public void onBeforeRequest(BaseAction action) {
                    handleBeforeRequest((ShoppingListAction) action);
                }

                @Override
                public void onFailure(BaseAction action, String errorCode, String errorMsg) {
                    handleFailure((ShoppingListAction) action, errorCode, errorMsg);
                }

                @Override
                public void onSuccess(Object response) {
                    handleSuccess((GCShoppingListBean) response);
                }
            });
        }
    }

    /**
     * <pre>
     * 刷新View
     * -按钮
     * -空状态提示
     * -请求运费及库存价格
     * -请求优惠券
     * </pre>
     */
    private void refreshView() {
        // Updates the buy label unless in edit mode, where it reads delete.
        if (!editMode) {
            buyButton.setText(activity.getString(R.string.gc_buy_price_shopping, String.valueOf(selectedItems.size())));
        }
        // With nothing to display the empty state is shown, and the steps below still run.
        if (buildDisplayList().size() == 0) {
            // 如果显示项为0，显示空状态提示
            cartAdapter.showEmptyState();
            cartAdapter.setItems(buildDisplayList());
            cartAdapter.setDisplayItems(buildDisplayList());
            confirmButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            welfareLayout.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            titleText.setText(activity.getString(R.string.gc_title_shopping_center, String.valueOf(0)));
        }
        // A signed-in user with no selection gets zeroed totals without any freight query.
        if (selectedItems.size() == 0 && GCEngine.getInstance().isLogin()) {
            // 登录且选中项为0，重置费用，隐藏不要显示的布局
            welfareLayout.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            resetTotals();
            updateTitle();
            selectAllCheckBox.setChecked(false);
            if (null != cartAdapter) {
                cartAdapter.setItems(buildDisplayList());
                cartAdapter.setDisplayItems(buildDisplayList());
            }
            updateLayoutVisibility();
        } else {
            if (GCEngine.getInstance().isLogin()) {
                // Signed-in users price freight from selectedItems; guests use selectionChanged to
                // choose between all displayed rows and the selection.
                queryFreightSelected();
            } else {
                // 未登录判断是否更新选中状态
                List<Map<String, List<GCProductSimpleBean>>> clientMap =
                        buildProductMap(selectionChanged ? buildDisplayList() : selectedItems);
                // Without products to price, the guest screen falls back to an empty-cart state
                // with zero counts.
                if (clientMap.size() > 0) {
                    queryFreight(clientMap);
                } else {
                    confirmButton.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    titleText.setText(activity.getString(R.string.gc_title_shopping_center, String.valueOf(0)));
                    buyButton.setText(activity.getString(R.string.gc_buy_price_shopping, String.valueOf(0)));
                    buyButton.setBackgroundColor(activity.getResources().getColor(
                            R.color.gc_address_textColor_selected));
                    cartAdapter.setItems(buildDisplayList());
                    cartAdapter.setDisplayItems(buildDisplayList());
                    cartAdapter.showEmptyState();
                    resetTotals();
                    updateSelectAll();
                }
            }
        }
    }

    /**
     * Shows the bottom bar and edit button whenever cartItems has any row, a header included.
     */
    private void updateLayoutVisibility() {
        if (cartItems.size() == 0) {
            bottomLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查询选中项的运费
     */
    private void queryFreightSelected() {

        // 将商品信息，转成商品和SKU信息
        List<Map<String, List<GCProductSimpleBean>>> clientMap = buildProductMap(selectedItems);
        // With nothing to price it only logs, then fixes the bars for an empty cart or the
        // select-all box otherwise.
        if (clientMap.size() > 0) {
            queryFreight(clientMap);
        } else {
            Logger.e("select shopping empty, and query nothing!");
            if (cartItems.size() == 0) {
                updateLayoutVisibility();
            } else {
                updateSelectAll();
            }
        }
    }

    /**
     * 查询运费 <br/>
     * 发送请求后，更新库存价格，运费，费用计算，购买按钮<br/>
     *
     * @param clientMap 按店铺分组的商品
     */
    private void queryFreight(List<Map<String, List<GCProductSimpleBean>>> clientMap) {

        // Sends cityId, areaId, an empty string and the shop-grouped products; the reply carries
        // freight and stock prices.
        doAction(new QueryFreightAction(cityId, areaId, "", clientMap), new ActionCallback(this, false) {
            public void handleBeforeRequest(QueryFreightAction action) {
                super.onBeforeRequest(action);
                if (null != cartAdapter) {
                    cartAdapter.showLoading();
                }

            }

            // On failure the freight shows 0 and signed-in users still get a coupon query. For a
            // guest, a failed full query moves every product to the invalid list, while a failed
            // selection query just sets selectionChanged back to true for next time.
            public void handleFailure(QueryFreightAction action, String errorCode, String errorMsg) {
                super.onFailure(action, errorCode, errorMsg);
                welfareLayout.setVisibility(View.GONE);
                couponLayout.setVisibility(View.GONE);
                showTotalPrice();
                updateFreight("0", "0");
                updateSelectAll();

                updateTitle();
                if (GCEngine.getInstance().isLogin()) {
                    queryCoupons();
                } else {
                    if (selectionChanged) {
                        moveAllToInvalid();
                    } else {
                        selectionChanged = true;
                    }
                }
            }

            public void handleSuccess(List<GCQueryFreightReply> freights) {
                super.onSuccess(freights);
                // An empty reply shows the empty state, but processing continues with the reply
                // picked by ShippingUtils.selectReply.
                if (freights == null || freights.size() == 0) {
                    cartAdapter.setItems(buildDisplayList());
                    cartAdapter.setDisplayItems(buildDisplayList());
                    cartAdapter.showEmptyState();
                }
                GCQueryFreightReply selectedBean = ShippingUtils.selectReply(freights);
                // Freight from the picked reply is stored first so getPriceArray(true) includes it
                // in the total.
                orderDetail.setShippingPrice(selectedBean.getFreightFare());
                orderDetail.setShippingIntegralPrice(selectedBean.getFreightIntegral());
                orderDetail.setTotalPrice(getPriceArray(true)[0]);
                if (!GCEngine.getInstance().isLogin()) {
                    // 判断是否以全部商品查询运费
                    if (selectionChanged) {
                        // Guest two-step flow: the first query covers all displayed rows; its
                        // reply refreshes stock and prices, then queryFreightSelected prices just
                        // the selection. That second reply lands in the else branch, which sets
                        // selectionChanged back to true and queries coupons.
                        selectionChanged = false;
                        // A full-query reply without a stock price list starts no second query.
                        if (null != selectedBean.getStockPrice()) {
                            refreshStock(selectedBean.getStockPrice());
                            cartAdapter.setItems(buildDisplayList());
                            cartAdapter.setDisplayItems(buildDisplayList());
                            if (!editMode) {
                                buyButton.setText(activity.getString(R.string.gc_buy_price_shopping,
                                        String.valueOf(selectedItems.size())));
                            }
                            queryFreightSelected();
                        }
                    } else {
                        selectionChanged = true;
                        queryCoupons();
                    }
                    updateSelectAll();
                } else {
                    // Signed-in replies update stock when present, then redraw and query coupons.
                    if (null != selectedBean.getStockPrice()) {
                        refreshStock(selectedBean.getStockPrice());
                    }
                    if (cartItems.size() == 0) {
                        bottomLayout.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.GONE);
                    } else {
                        bottomLayout.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.VISIBLE);
                    }
                    cartAdapter.setItems(buildDisplayList());
                    cartAdapter.setDisplayItems(buildDisplayList());
                    updateSelectAll();
                    queryCoupons();
                }
                // Empty freight values show as 0, e.g. a blank fare with integral "20" shows fare
                // 0 and integral 20.
                updateLayoutVisibility();
                // 更新运费
                updateFreight((TextUtils.isEmpty(selectedBean.getFreightFare()) ? "0" : selectedBean.getFreightFare()),
                        (TextUtils.isEmpty(selectedBean.getFreightIntegral()) ? "0" : selectedBean.getFreightIntegral()));

                updateTitle();
                if (!editMode) {
                    buyButton.setText(activity.getString(R.string.gc_buy_price_shopping,
                            String.valueOf(selectedItems.size())));
                }
            }

            @Override
            public void onBeforeRequest(BaseAction action) {
                handleBeforeRequest((QueryFreightAction) action);
            }

            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMsg) {
                handleFailure((QueryFreightAction) action, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(Object response) {
                handleSuccess((List<GCQueryFreightReply>) response);
            }
        });

    }

    /**
     * 刷新状态和价格,排序,库存不足的数量
     *
     * @param stocks
     */
    private void refreshStock(List<GCProductPriceBean> stocks) {
        List<GCShoppingDetailBean> tmp = new ArrayList<>();
        List<GCShoppingDetailBean> tmpInvalid = new ArrayList<>();
        List<GCShoppingDetailBean> tmpSelect = new ArrayList<>();
        // index counts names added to the low-stock toast; tmp, tmpInvalid and tmpSelect collect
        // the rebuilt valid rows, invalid rows and selection.
        int index = 0;
        StringBuffer stockbuff = new StringBuffer();
        for (GCShoppingDetailBean local : cartItems) {
            // Every row, header or product, has its stock reset to "0"; only low-stock rows get a
            // remaining number below.
            local.setStock("0");
            // Header rows are not carried into tmp, because addItems recreates them at the end.
            if (local.getType() == 1) {
                boolean match = false;
                for (GCProductPriceBean bean : stocks) {
                    // Rows match reply entries by SKU ID. A stock code of "01", "02" or empty
                    // moves the row to the invalid list, unchecked, with valid 1; any other code
                    // keeps it with valid 0.
                    if (TextUtils.equals(local.getSkuId(), bean.getSkuId())) {
                        // 禁售商品放到失效商品队列，使流程跟登录用户保持一致
                        if (isStockAvailable(bean.getStock())) {
                            local.setCheck(false);
                            local.setValid(1);
                            tmpInvalid.add(local);
                        } else {
                            local.setValid(0);
                            // 库存不足的商品最多提示两个
                            if (TextUtils.equals("03", bean.getStock())) {
                                // Rows with stock code "03" put at most the first two names into
                                // one toast.
                                if (index < 2) {
                                    index++;
                                    stockbuff.append(local.getProductName()).append(
                                            activity.getString(R.string.gc_current_shopping_low_stocks)).append(" ");
                                }
                                // 数量超过50或剩余数量未知时改为1，否则改为剩余数量
                                if (local.getAmount() > 50 || TextUtils.equals(bean.getRemainNum(), "-1")) {
                                    // Quantity is clamped for code "03": an amount above 50 or a
                                    // remaining value of "-1" gives 1, otherwise the remaining
                                    // number, or 1 if it does not parse. E.g. amount 8 with
                                    // remaining "5" becomes 5; amount 60 becomes 1.
                                    local.setAmount(1);
                                } else {
                                    local.setStock(bean.getRemainNum());
                                    local.setAmount(ParseUtils.parseInt(bean.getRemainNum(), 1));
                                }
                                // Signed-in users send the new amount with a callback that does
                                // not refresh; guests go through updateProductAmount, which saves
                                // locally and also calls refreshView.
                                if (GCEngine.getInstance().isLogin()) {
                                    doAction(new UpdateShoppingCountAction(local.getProductId(), local.getAmount()),
                                            new HttpCallback(this) {

                                                public void handleFailure(UpdateShoppingCountAction action,
                                                                          String errorCode, String errorMsg) {
                                                    super.onFailure(action, errorCode, errorMsg, false);
                                                }

                                                public void handleSuccess(Void response) {
                                                    super.onSuccess(response);
                                                }

                                                @Override
                                                public void onFailure(BaseAction action, String errorCode,
                                                                      String errorMsg) {
                                                    handleFailure((UpdateShoppingCountAction) action, errorCode,
                                                            errorMsg);
                                                }

                                                @Override
                                                public void onSuccess(Object response) {
                                                    handleSuccess((Void) response);
                                                }
                                            });
                                } else {
                                    updateProductAmount(local.getAmount(), local.getProductId());
                                }
                            } else {
                                // 价格也需要更新
                                local.setPrice(ParseUtils.formatDouble(PriceUtils.getAllPrice(bean.getAllPriceBean())));
                                // Any other code refreshes the price bean and the price, which is
                                // the formatted total from PriceUtils.getAllPrice.
                                local.setAllPriceBean(bean.getAllPriceBean());
                            }
                            // Selection is recomputed for each valid row; tmpSelect later seeds
                            // selectedItems before addItems.
                            if (shouldSelect(local)) {
                                local.setCheck(true);
                                tmpSelect.add(local);
                            } else {
                                local.setCheck(false);
                            }
                            tmp.add(local);
                        }
                        match = true;
                    }
                }
                // Product rows with no matching reply entry stay valid, unchanged.
                if (!match) {
                    tmp.add(local);
                }
            }
        }
        // One toast lists up to two low-stock names.
        if (index > 0) {
            ToastUtils.show(getContext(), stockbuff.toString());
        }
        // Invalid rows get the same SKU matching: codes "01", "02" or empty keep them invalid,
        // other codes move them into tmp with valid 0; matched rows are repriced and unchecked,
        // unmatched rows stay invalid.
        for (GCShoppingDetailBean local : invalidItems) {
            local.setStock("0");
            boolean match = false;
            for (GCProductPriceBean bean : stocks) {
                if (TextUtils.equals(bean.getSkuId(), local.getSkuId())) {
                    local.setPrice(ParseUtils.formatDouble(PriceUtils.getAllPrice(bean.getAllPriceBean())));
                    local.setCheck(false);
                    if (isStockAvailable(bean.getStock())) {
                        local.setValid(1);
                        tmpInvalid.add(local);
                    } else {
                        local.setValid(0);
                        tmp.add(local);
                    }
                    match = true;
                }
            }
            if (!match) {
                tmpInvalid.add(local);
            }
        }
        // Sorted before addItems, which adds a header at each shop's first occurrence in this
        // order.
        Collections.sort(tmp);
        Collections.sort(tmpInvalid);
        cartItems.clear();
        invalidItems.clear();
        selectedItems.clear();
        // Seeded with tmpSelect before addItems so shouldSelect keeps these rows checked; addItems
        // then replaces selectedItems with its own result.
        selectedItems.addAll(tmpSelect);
        // E.g. [H(A), a1, a2] with a1 at code "01" and a2 at "03" with remaining "5" ends as
        // cartItems [H(A), a2], with a2's amount set to 5 when it was at most 50, and invalidItems
        // [a1].
        addItems(tmp);
        invalidItems.addAll(tmpInvalid);
    }

    /**
     * 判断指定产品ID是否存在于当前的选中商品项列表中
     *
     * @param localProductSKUId
     * @return
     */
    private boolean isProductSelected(String localProductSKUId) {
        // Compares by product ID, not object identity, so rows rebuilt from a fresh reply can
        // inherit the selection.
        boolean isSelected = false;
        for (GCShoppingDetailBean selectedBean : selectedItems) {
            if (TextUtils.equals(selectedBean.getProductId(), localProductSKUId)) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * 按积分模式获取选中商品的总计价格
     *
     * @param hasFreight 是否需要计算运费
     * @return 价格数组，积分+现金模式下依次为现金部分、积分部分、积分单位
     */
    private String[] getPriceArray(boolean hasFreight) {
        // No selection gives a single "0" in every mode.
        if (selectedItems == null || selectedItems.isEmpty()) {
            return new String[]{"0"};
        }
        // 积分模式
        switch (ParseUtils.parseInt(GCEngine.getInstance().getIntegralAccess(), 0)) {
            // The mode is the engine's integral access, with an unparsable value counting as 0: 0
            // goes to calculatePrice, 1 to getIntegralPrices, 2 to getUbPrices, and any other
            // value gives "0".
            case 0:
                return calculatePrice(hasFreight);
            case 1:
                return getIntegralPrices(hasFreight);
            case 2:
                return getUbPrices(hasFreight);
            default:
                return new String[]{"0"};
        }
    }

    /**
     * 计算现金总价
     *
     * @return 单项数组，为现金总价
     */
    private String[] calculatePrice(boolean hasFreight) {
        double countPrice = 0;
        // 总计中增加运费
        if (!TextUtils.isEmpty(orderDetail.getShippingPrice()) && hasFreight) {
            // Freight is added only when requested and set; coupon amounts use false so they
            // exclude it. E.g. freight "10" with 5.5 x 2 and 3 x 1 gives 24, formatted by
            // NumberUtils.formatPrice.
            countPrice = Double.valueOf(orderDetail.getShippingPrice());
        }
        for (GCShoppingDetailBean bean : selectedItems) {
            try {
                // Rows with an empty price are skipped; an unparsable price counts as 0 through
                // parseDouble's default.
                if (!TextUtils.isEmpty(bean.getPrice())) {
                    countPrice = countPrice + ParseUtils.parseDouble(bean.getPrice(), 0) * bean.getAmount();
                }
            } catch (Exception e) {
                // 如果发送异常保证立刻停止计算
                Logger.e(e);
                // Any exception abandons the whole sum and reports "0".
                return new String[]{"0"};
            }
        }
        return new String[]{NumberUtils.formatPrice(countPrice)};
    }

    /**
     * 计算总计积分
     *
     * @return 单项数组，为总积分
     */
    private String[] getIntegralPrices(boolean hasFreight) {
        double countIntegral = 0;
        // 总计中增加运费
        if (!TextUtils.isEmpty(orderDetail.getShippingIntegralPrice()) && hasFreight) {
            // Mirrors calculatePrice with the shipping integral and integral prices parsed as int,
            // e.g. freight integral "5" plus 100 x 2 gives 205.
            countIntegral = Double.valueOf(orderDetail.getShippingIntegralPrice());
        }
        for (GCShoppingDetailBean bean : selectedItems) {
            try {
                if (!TextUtils.isEmpty(bean.getIntegralPrice())) {
                    countIntegral =
                            countIntegral + (ParseUtils.parseInt(bean.getIntegralPrice(), 0)) * bean.getAmount();
                }
            } catch (Exception e) {
                // 如果发送异常保证立刻停止计算
                Logger.e(e);
                return new String[]{"0"};
            }
        }
        return new String[]{NumberUtils.formatPrice(countIntegral)};
    }

    /**
     * 计算积分 + 现金的价格
     *
     * @return 数组第一项为现金部分（含运费），第二项为积分部分, 第三项为积分单位
     */
    private String[] getUbPrices(boolean hasFreight) {
        // Defaults are cash "0", integral "0" and unit "UB"; each row overwrites the unit from its
        // price bean, so the last row processed sets it.
        String[] result = new String[]{"0", "0", "UB"};
        if (selectedItems.isEmpty()) {
            return result;
        }

        double countPrice = 0;
        double countIntegral = 0;

        // 总计中增加运费
        if (!TextUtils.isEmpty(orderDetail.getShippingPrice()) && hasFreight) {
            countPrice = Double.valueOf(orderDetail.getShippingPrice());
        }

        for (GCShoppingDetailBean bean : selectedItems) {
            try {
                // Cash uses the price bean's integral crash price and the integral part uses the
                // row's integral price, each times the amount, with freight added to cash only;
                // e.g. freight 10, crash price 5 and integral 30 at amount 2 give cash 20 and
                // integral 60.
                double crashPrice = ParseUtils.parseDouble(bean.getAllPriceBean().getIntegralCrashPrice(), 0);
                int amount = bean.getAmount();
                countPrice = countPrice + crashPrice * amount;
                result[0] = NumberUtils.formatPrice(countPrice);
                countIntegral = countIntegral + ParseUtils.parseDouble(bean.getIntegralPrice(), 0) * amount;
                result[1] = NumberUtils.formatPrice(countIntegral);
                result[2] = bean.getAllPriceBean().getIntegralUnit();
            } catch (Exception e) {
                // 如果发送异常保证立刻停止计算
                Logger.e(e);
                // On exception the loop stops but keeps the totals already written for earlier
                // rows.
                break;
            }
        }
        return result;
    }

    /**
     * 含运费的总计价格
     */
    private String[] getTotalPrices() {
        // Total including freight in the current integral mode.
        return getPriceArray(true);
    }

    /**
     * 构造查询优惠券的商品参数（商品ID及小计金额）
     */
    private List<GCProductDetailGreeting> toGreetings(List<GCShoppingDetailBean> items) {
        List<GCProductDetailGreeting> greetings = new ArrayList<GCProductDetailGreeting>();
        for (GCShoppingDetailBean item : items) {
            GCProductDetailGreeting greeting = new GCProductDetailGreeting();
            greeting.setProductId(item.getProductId());
            // The standard price is the row subtotal, price times amount, e.g. "12.5" x 3 gives
            // 37.5 formatted by formatDouble; unparsable values count as 0.
            greeting.setStandardPrice(ParseUtils.formatDouble(Double.valueOf(ParseUtils.multiply(
                    Double.valueOf(ParseUtils.parseDouble(item.getPrice(), 0.0)),
                    Double.valueOf(ParseUtils.parseDouble("" + item.getAmount(), 0.0))).doubleValue())));
            greetings.add(greeting);
        }
        return greetings;
    }

    /**
     * 构造购物车商品信息的参数，按店铺ID分组
     *
     * @param selectedItems 选中项
     */
    private static List<Map<String, List<GCProductSimpleBean>>> buildProductMap(
            final List<GCShoppingDetailBean> selectedItems) {
        List<Map<String, List<GCProductSimpleBean>>> products = new ArrayList<Map<String, List<GCProductSimpleBean>>>();
        Map<String, List<GCProductSimpleBean>> map;
        // Returns an empty list for null input; otherwise a list holding exactly one map from shop
        // ID to that shop's products, even when no row has type 1.
        if (null != selectedItems) {
            map = new HashMap<String, List<GCProductSimpleBean>>();
            for (int i = 0; i < selectedItems.size(); i++) {
                GCShoppingDetailBean item = selectedItems.get(i);
                // Only type-1 rows become products. E.g. a1 and a2 of shop A and b1 of shop B give
                // one map {A: [a1, a2], B: [b1]}, each entry holding product ID, SKU ID and
                // amount.
                if (item.getType() == 1) {
                    GCProductSimpleBean itemQuantityMap = new GCProductSimpleBean();
                    itemQuantityMap.setProductId(item.getProductId());
                    itemQuantityMap.setSkuId(item.getSkuId());
                    itemQuantityMap.setQuantity(item.getAmount());
                    List<GCProductSimpleBean> list;
                    if (map.containsKey(item.getIsvId())) {
                        list = map.get(item.getIsvId());
                    } else {
                        list = new ArrayList<GCProductSimpleBean>();
                    }
                    list.add(itemQuantityMap);
                    map.put(item.getIsvId(), list);
                }
            }
            products.add(map);
        }
        return products;
    }

    /**
     * True for stock codes "01" and "02" and for an empty or null code; refreshStock sends such
     * rows to the invalid list.
     */
    private boolean isStockAvailable(String stockState) {
        return TextUtils.equals("01", stockState)
                || TextUtils.equals("02", stockState)
                || TextUtils.isEmpty(stockState);
    }

    /**
     * 清空{@link com.mivaro.goldcloud.bean.GCOrderDetailBean}中的地址
     */
    private void clearDetailBean() {
        // Used around the IP lookup so the order draft holds no consignee taken from an earlier
        // address.
        orderDetail.setDetailBean(null);
    }

    /**
     * Shows getItemCount in the title; skipped while no activity is attached.
     */
    private void updateTitle() {
        if (activity != null) {
            titleText.setText(activity.getString(R.string.gc_title_shopping_center, String.valueOf(getItemCount())));
        }
    }

    /**
     * Counts product rows in both lists, e.g. two valid products under one header plus one invalid
     * product give 3; headers are not counted.
     */
    private int getItemCount() {
        return countValidItems() + invalidItems.size();
    }

    private int countValidItems() {
        int count = 0;
        for (GCShoppingDetailBean detailBean : cartItems) {
            if (detailBean.getType() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sets the amount on the first row whose product ID matches; no match leaves all rows as they
     * are.
     */
    private void updateItemAmount(final String productId, final int amount) {
        for (GCShoppingDetailBean item : cartItems) {
            if (TextUtils.equals(item.getProductId(), productId)) {
                item.setAmount(amount);
                return;
            }
        }
    }

    /**
     * <pre>
     * 更新费用（商品费用，其它费用）
     *
     * @param price                 商品费
     * @param integralAmount        商品积分
     * </pre>
     */
    private void updateTotalPrice(final double price, final String integralAmount) {
        // In integral-only mode both arguments are ignored and the total with freight is shown
        // instead.
        if (GCAppUtils.isIntegralOnly()) {
            totalPriceText.setText(PriceUtils.format(getTotalPrices(), GCEngine.getInstance().getIntegralAccess()));
        } else {
            totalPriceText.setText(PriceUtils.format(ParseUtils.formatDouble(price), integralAmount,
                    orderDetail.getIntegralAccess()));
        }
    }

    /**
     * 显示含运费的总计价格
     */
    private void showTotalPrice() {
        // Used after a failed freight query, so it shows the total with whatever freight
        // orderDetail already holds.
        totalPriceText.setText(PriceUtils.format(getTotalPrices(), GCEngine.getInstance().getIntegralAccess()));
    }

    /**
     * 更新运费
     */
    private void updateFreight(final String freightFare, final String freightIntegral) {
        // Formats fare and integral for the current integral access into the freight label.
        freightText.setText(activity.getString(R.string.gc_shopping_freight_price,
                PriceUtils.format(freightFare, freightIntegral, GCEngine.getInstance().getIntegralAccess())));
    }

    /**
     * <pre>
     * 更新优惠券信息UI
     * 初次查询优惠券后或者从优惠券窗口返回
     *
     * @param coupons
     * </pre>
     */
    private void updateCoupon(final List<GCQueryValidCouponBean> coupons, final double couponDiscountStr) {
        // 取第一张优惠券的抵扣金额
        if (null != coupons && !coupons.isEmpty() && couponDiscountStr > 0) {
            // Only the first coupon's final discount amount is used; with an empty list or a goods
            // total of 0 or less, couponDiscount keeps the 0 set by queryCoupons.
            for (GCQueryValidCouponBean coupon : coupons) {
                couponDiscount = ParseUtils.parseDouble(coupon.getFinalDiscountAmount(), 0);
                break;
            }
        }
        // The label shows the coupon count and the discount capped by getCouponDiscount; the total
        // then uses getPayPrice for both arguments.
        couponLayout.setVisibility(View.VISIBLE);
        couponPriceText.setText(Html.fromHtml(activity.getString(R.string.gc_shopping_coupon_price,
                String.valueOf(coupons.size()), ParseUtils.formatDouble(getCouponDiscount()))));
        updateTotalPrice(getPayPrice(), String.valueOf(getPayPrice()));
    }

    /**
     * 重置总价和运费显示
     */
    private void resetTotals() {
        // Zeroes both the total and the freight labels.
        updateTotalPrice(0, "0");
        updateFreight("0", "0");
    }

    /**
     * 构造显示项（包括头、失效项）
     *
     * @return
     */
    private List<GCShoppingDetailBean> buildDisplayList() {
        List<GCShoppingDetailBean> items = new ArrayList<GCShoppingDetailBean>();
        items.addAll(cartItems);
        if (invalidItems.size() > 0) {// 如果有失效项目，先添加一个提示头，后面跟失效商品
            // E.g. cartItems [H(A), a1] and invalid [x, y] give [H(A), a1, count header of 2, x,
            // y]; with no invalid rows the count header is left out. A new list is built on each
            // call.
            items.add(new GCShoppingDetailBean(0, invalidItems.size(), "", ""));
            items.addAll(invalidItems);
        }
        return items;
    }

    /**
     * 隐藏福利布局，显示减去优惠券和福利后的支付金额
     */
    private void updatePriceWithoutCoupon() {
        // Hides the welfare bar and shows the amount after both coupon and welfare discounts.
        welfareLayout.setVisibility(View.GONE);
        updateTotalPrice(getPayableAmount(), String.valueOf(getPayableAmount()));
    }

    /**
     * 计算支付总金额（总金额减去优惠券)
     *
     * @return
     */
    public double getPayPrice() {
        double totalPrice = 0;
        try {
            // E.g. a total with freight of 100 and a coupon of 20 give 80; a coupon of 120 would
            // give -20, which is floored to 0. Any exception returns 0.
            totalPrice = ParseUtils.subtract(ParseUtils.parseDouble(getPriceArray(true)[0], 0), couponDiscount);
        } catch (Exception e) {
            // 如果发送异常保证立刻停止计算
            Logger.e(e);
            return 0;
        }
        return totalPrice < 0 ? 0 : totalPrice;
    }

    /**
     * 获取福利优惠后的支付金额
     *
     * @return 支付金额
     */
    private double getPayableAmount() {
        double payableAmount = 0;
        try {
            // Subtracts welfareDiscount from getPayPrice and floors at 0, e.g. 80 minus 30 gives
            // 50.
            payableAmount = ParseUtils.subtract(getPayPrice(), welfareDiscount);
        } catch (Exception e) {
            // 如果发送异常保证立刻停止计算
            Logger.e(e);
            return 0;
        }
        return payableAmount < 0 ? 0 : payableAmount;
    }

    /**
     * 优惠券实际抵扣金额
     *
     * @return 优惠金额，不超过商品总价
     */
    private double getCouponDiscount() {
        try {
            double realPayMount = ParseUtils.parseDouble(getPriceArray(false)[0], 0);
            // Caps the coupon at the goods total without freight, e.g. goods 30 with coupon 50
            // gives 30, and coupon 20 gives 20; an exception returns the uncapped value.
            return ParseUtils.subtract(realPayMount, couponDiscount) >= 0 ? couponDiscount : realPayMount;
        } catch (Exception e) {
            // 如果发送异常保证立刻停止计算
            Logger.e(e);
            return couponDiscount;
        }
    }

    private void moveAllToInvalid() {
        // Used when a guest's full freight query fails: each product row becomes invalid and
        // unchecked, headers are dropped, and the selection and totals are cleared.
        for (GCShoppingDetailBean item : cartItems) {
            if (item.getType() == 1) {
                item.setValid(1);
                item.setCheck(false);
                invalidItems.add(item);
            }
        }
        cartItems.clear();
        selectedItems.clear();
        // Only invalidItems is sorted, as cartItems is empty at this point.
        Collections.sort(invalidItems);
        cartAdapter.setItems(buildDisplayList());
        cartAdapter.setDisplayItems(buildDisplayList());
        resetTotals();
        updateSelectAll();
        if (!editMode) {
            buyButton.setText(activity.getString(R.string.gc_buy_price_shopping, String.valueOf(selectedItems.size())));
        }
        updateTitle();
    }

    /**
     * Checked only when the counts match and the cart has rows, so an empty cart, where 0 equals
     * 0, stays unchecked.
     */
    private void updateSelectAll() {
        selectAllCheckBox.setChecked(isAllSelected() && cartItems.size() != 0);
    }

    /**
     * Compares counts only: product rows in cartItems against the size of selectedItems, e.g. 3
     * product rows and 3 selected give true.
     */
    private boolean isAllSelected() {
        return countValidItems() == selectedItems.size();
    }

    @Override
    public void showConsigneeList() {
        // Switches from the area picker to the consignee list, so addressPopup must already have
        // been created by showAddressPopup. Unlike onClick, this reuses one list popup and
        // refreshes its consignees.
        if (consigneeList.size() > 0) {
            addressPopup.dismiss();
            if (addressListPopup == null) {
                addressListPopup = new AddressListPopup(getContext(), consigneeList);
                addressListPopup.setListener(this);
            }
            addressListPopup.setConsignees(consigneeList);
            addressListPopup.show(addressLayout);
            setWindowAlpha(0.5f);
            addressListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });
        }
    }

    @Override
    public void onAreaSelected(final GCProvinceBean province, final GCCityBean city, final GCAreaBean area) {
        // A partial pick only closes the picker; region, label and saved address stay as they
        // were.
        if (province == null || city == null || area == null) {
            addressPopup.dismiss();
            return;
        }
        addressPopup.dismiss();
        cityId = city.getCityId();
        areaId = area.getAreaId();
        updateAddressParams();
        // Signed-in users reload the list for the new region; guests re-price only when either
        // list holds at least one product row.
        if (GCEngine.getInstance().isLogin()) {
            loadCart();
        } else {
            if (getItemCount() > 0) {
                refreshView();
            }
        }
        // The picked area becomes a consignee without a consignee ID, is saved for guests and
        // signed-in users alike, and is announced with an event that addressChangeListener does
        // not handle.
        GCConsigneeDetailBean bean = new GCConsigneeDetailBean();
        bean.setProvinceName(province.getName());
        bean.setProvinceId(province.getProvinceId());
        bean.setCityName(city.getName());
        bean.setCityId(city.getCityId());
        bean.setAreaName(area.getName());
        bean.setAreaId(area.getAreaId());
        orderDetail.setDetailBean(bean);
        addressText.setText(area.getName());
        GCEngine.getInstance().getUserService().saveAddress(JsonUtils.toJson(bean));
        EventBus.getInstance().post("address_changed_in_shopping_cart", null);
    }

    @Override
    public void onItemSelected(final GCShoppingDetailBean productBean) {
        // Rows already selected are ignored, so this path adds each row at most once.
        if (selectedItems.contains(productBean)) {// 判断是否可以直接选中
            Logger.e("current is select!");
            return;
        }
        selectedItems.add(productBean);
        onItemChecked(productBean);
        // A selection made by the user makes the next guest freight query use selectedItems only.
        selectionChanged = false;
        refreshView();
    }

    @Override
    public void onItemUnselected(final GCShoppingDetailBean productBean) {
        // Removal is skipped on an empty list, but the check sync and refresh still run.
        if (selectedItems.size() > 0) {
            selectedItems.remove(productBean);
        }
        onItemChecked(productBean);
        selectionChanged = false;
        refreshView();
    }

    @Override
    public void onItemDelete(final String productId, final int amount) {
        // Signed-in deletion changes the local lists only after the server succeeds, so on failure
        // nothing is removed; guests remove right away.
        if (GCEngine.getInstance().isLogin()) {
            doAction(new DeleteShoppingItemAction(amount, productId), new HttpCallback(this) {

                public void handleFailure(DeleteShoppingItemAction action, String errorCode, String errorMsg) {
                    super.onFailure(action, errorCode, errorMsg, false);
                }

                public void handleSuccess(Void response) {
                    super.onSuccess(response);
                    removeProducts(productId);
                }

                @Override
                public void onFailure(BaseAction action, String errorCode, String errorMsg) {
                    handleFailure((DeleteShoppingItemAction) action, errorCode, errorMsg);
                }

                @Override
                public void onSuccess(Object response) {
                    handleSuccess((Void) response);
                }
            });
        } else {
            removeProducts(productId);
        }
    }

    @Override
    public void onIsvCheckChanged(final String isvId, final String isvName, final boolean check) {
        // Sets the check flag on each product row of the shop, then rebuilds the selection from
        // the flags.
        for (GCShoppingDetailBean item : cartItems) {
            if (item.getType() == 1 && TextUtils.equals(item.getIsvId(), isvId)) {
                item.setCheck(check);
            }
        }
        updateSelectedItems();
    }

    /**
     * 查询优惠券
     */
    private void queryCoupons() {
        // Zeroed first so no earlier coupon affects the totals below.
        couponDiscount = 0;
        // Guests, an empty selection or disabled coupons skip the query and just show the pay
        // price.
        if (!GCEngine.getInstance().isLogin() || selectedItems.size() == 0 || !GCAppUtils.isCouponEnabled()) {
            couponLayout.setVisibility(View.GONE);
            updateTotalPrice(getPayPrice(), ParseUtils.formatDouble(getPayPrice()));
            return;
        }
        couponLayout.setVisibility(View.VISIBLE);
        // Queries with the ID and subtotal of each selected row, plus argument 1.
        doAction(new QueryCouponAction(toGreetings(selectedItems), 1), new HttpCallback(this) {
            // When isCouponFallback is true, the total set here is then overwritten by
            // updatePriceWithoutCoupon.
            public void handleFailure(QueryCouponAction action, String errorCode, String errorMsg) {
                super.onFailure(action, errorCode, errorMsg);
                couponLayout.setVisibility(View.GONE);
                updateTotalPrice(getPayPrice(), ParseUtils.formatDouble(getPayPrice()));
                // 根据配置选择是否显示福利优惠后的支付金额
                if (GCAppUtils.isCouponFallback()) {
                    updatePriceWithoutCoupon();
                }
            }

            public void handleSuccess(List<GCQueryValidCouponBean> response) {
                super.onSuccess(response);
                if (response != null && response.size() > 0) {
                    selectedCoupons.clear();
                    // Only the first returned coupon is kept and stored in orderDetail, and the
                    // discount is checked against the goods total without freight.
                    selectedCoupons.add(response.get(0));
                    orderDetail.setDiscountCoupon(selectedCoupons);
                    updateCoupon(selectedCoupons, ParseUtils.parseDouble(getPriceArray(false)[0], 0));
                } else {
                    // 隐藏布局
                    couponLayout.setVisibility(View.GONE);
                    updateTotalPrice(getPayPrice(), ParseUtils.formatDouble(getPayPrice()));
                }
                // 根据配置选择是否显示福利优惠后的支付金额
                if (GCAppUtils.isCouponFallback()) {
                    updatePriceWithoutCoupon();
                }
            }

            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMsg) {
                handleFailure((QueryCouponAction) action, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(Object response) {
                handleSuccess((List<GCQueryValidCouponBean>) response);
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach.
        EventBus.getInstance().unregister(addressChangeListener);
    }

    public void lazyLoad() {
        // isPrepared is set in finishCreateView; until then the views and adapter do not exist, so
        // the load waits.
        if (!isPrepared) {
            return;
        }
        loadAddress();
    }

    /**
     * Dims or restores the host window, e.g. 0.5 while an address list popup is open and 1 after;
     * does nothing without an activity.
     */
    public void setWindowAlpha(float alpha) {
        if (getActivity() != null) {
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = alpha;
            getActivity().getWindow().setAttributes(params);
        }
    }
}
