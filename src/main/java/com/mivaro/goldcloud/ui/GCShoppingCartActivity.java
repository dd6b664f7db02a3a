/*
 * Shows the shopping cart as supplier group headers with their product rows, followed by a block
 * of invalid products, and keeps the selection, stock, freight, coupon and total-price views in
 * step. On create it picks a region from the first consignee of a logged-in user, or from IP
 * location, and then loadShoppingList fills cartItems and invalidItems. For a logged-in user these
 * come from the server; otherwise they come from the local cart cache. Each change to a selection,
 * amount, delete or region goes through refreshCart, which sends products to the freight query.
 * The freight reply rewrites prices, stock and validity in updatePrices, after which coupons are
 * loaded and the totals are redrawn. The lists and the flags mFirstLoad, useAllItems and editMode
 * are shared by all of these paths, and each time the adapter is refilled it gets a fresh list
 * from buildDisplayList.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCAreaBean;
import com.mivaro.goldcloud.bean.GCCityBean;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.GCCouponBean;
import com.mivaro.goldcloud.bean.GCCouponListBean;
import com.mivaro.goldcloud.bean.GCIpLocationBean;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.bean.GCProductPriceBean;
import com.mivaro.goldcloud.bean.GCProductSimpleBean;
import com.mivaro.goldcloud.bean.GCProvinceBean;
import com.mivaro.goldcloud.bean.GCShoppingDetailBean;
import com.mivaro.goldcloud.bean.GCShoppingItemBean;
import com.mivaro.goldcloud.bean.GCShoppingListBean;
import com.mivaro.goldcloud.bean.GCShoppingValidItemBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.DialogHttpCallback;
import com.mivaro.goldcloud.http.action.ConsigneeListAction;
import com.mivaro.goldcloud.http.action.DeleteShoppingAction;
import com.mivaro.goldcloud.http.action.GetLocationAction;
import com.mivaro.goldcloud.http.action.QueryCouponAction;
import com.mivaro.goldcloud.http.action.QueryFreightAction;
import com.mivaro.goldcloud.http.action.ShoppingCartListAction;
import com.mivaro.goldcloud.http.action.UpdateShoppingCountAction;
import com.mivaro.goldcloud.http.action.request.GCUpdateShoppingCountGreeting;
import com.mivaro.goldcloud.http.action.response.GCQueryFreightReply;
import com.mivaro.goldcloud.ui.adapter.ShoppingCartAdapter;
import com.mivaro.goldcloud.ui.base.ActivityCallback;
import com.mivaro.goldcloud.ui.base.AddressSelectCallback;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCBaseActivity;
import com.mivaro.goldcloud.ui.widget.ConsigneePopupWindow;
import com.mivaro.goldcloud.ui.widget.GCSwipeRefreshLayout;
import com.mivaro.goldcloud.ui.widget.dialog.BottomDialog;
import com.mivaro.goldcloud.utils.CartCacheUtils;
import com.mivaro.goldcloud.utils.ChannelUtils;
import com.mivaro.goldcloud.utils.DateUtils;
import com.mivaro.goldcloud.utils.FreightUtils;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.PriceCalculator;
import com.mivaro.goldcloud.utils.StringUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the adapter's cart callback, the region dialog's callback, the consignee popup's
 * callback and the click listener for the toolbar and bottom bar. Each of those entry points ends
 * up changing the shared lists below and then calling refreshCart or loadShoppingList.
 */
public class GCShoppingCartActivity extends GCBaseActivity implements
        View.OnClickListener, ShoppingCartAdapter.ShoppingCartCallback,
        ActivityCallback, ConsigneePopupWindow.Callback, AddressSelectCallback {
    private GCSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ShoppingCartAdapter adapter;
    // 购物车购买、删除按钮
    private TextView buyButton;
    // 收件地址地址
    private TextView addressText;
    // 购物车标题
    private TextView titleText;
    // 收件人地址容器
    private LinearLayout addressLayout;
    // 地址选择窗口
    private BottomDialog addressDialog;
    // 优惠券布局
    private LinearLayout couponLayout;
    // 优惠券价格
    private TextView couponPriceText;
    // 运费价格
    private TextView freightText;
    // 购物车编辑完成按钮
    private TextView confirmText;
    // 收件人信息实体
    private GCConsigneeDetailBean consigneeDetail;
    // 全选checkbox
    private CheckBox selectAllCheck;
    // 商品总价格
    private TextView totalPriceText;
    // 优惠券抵扣金额
    private double couponDiscount;
    // 优惠券列表
    private List<GCCouponBean> coupons;
    // 全选、总价、优惠券布局
    private RelativeLayout allPriceLayout;
    // 底部布局
    private RelativeLayout bottomLayout;
    // 商品列表
    private List<GCShoppingDetailBean> cartItems = new ArrayList<GCShoppingDetailBean>();
    // 失效商品列表
    private List<GCShoppingDetailBean> invalidItems = new ArrayList<GCShoppingDetailBean>();
    // 选择中的商品列表
    private List<GCShoppingDetailBean> selectedItems = new ArrayList<GCShoppingDetailBean>();
    // 购物车是否第一次加载
    private boolean mFirstLoad = true;
    // 购物车编辑模式
    private boolean editMode = false;
    // 收件人列表
    private List<GCConsigneeDetailBean> consignees = new ArrayList<GCConsigneeDetailBean>();
    // 快速地址弹出框
    private ConsigneePopupWindow consigneePopup;
    private ArrayList<GCUpdateShoppingCountGreeting> updateRequests = new ArrayList<GCUpdateShoppingCountGreeting>();
    /**
     * Applies only to users who are not logged in. When it is true, the next freight query sends
     * every product rather than only the selected ones. queryFreight flips it on each successful
     * guest reply, so a guest refresh runs as two requests: first all products, then the
     * selection.
     */
    private boolean useAllItems = true;
    // 商品信息（提交订单实体）
    private GCOrderDetailBean orderDetail = new GCOrderDetailBean();

    /**
     * These are the default region codes sent with the cart and freight requests. loadConsignee,
     * loadIpLocation, onConsigneeSelected and onAreaSelected replace them, and updateRegion passes
     * them on to the adapter.
     */
    private String cityCode = "025";
    private String districtCode = "01";

    /**
     * Only product rows (type 1) are kept. Header rows and the invalid-count row are skipped. Each
     * product becomes a product id, sku id and quantity entry in a single map keyed by getIsvId.
     * For example, rows [header, p1 isv X, p2 isv X, p3 isv Y] give [{X:[p1,p2], Y:[p3]}]. A null
     * input gives an empty list. Any non-null input, even one with no products, gives a list
     * holding exactly one map.
     */
    public static List<Map<String, List<GCProductSimpleBean>>> groupProductsByIsv(List<GCShoppingDetailBean> products) {
        List<Map<String, List<GCProductSimpleBean>>> result = new ArrayList<Map<String, List<GCProductSimpleBean>>>();
        if (products != null) {
            Map<String, List<GCProductSimpleBean>> isvMap = new HashMap<String, List<GCProductSimpleBean>>();
            for (int i = 0; i < products.size(); i++) {

                GCShoppingDetailBean productMapBean = products.get(i);
                if(productMapBean.getType()==1){
                    GCProductSimpleBean productSimpleBean = new GCProductSimpleBean();
                    productSimpleBean.setProductId(productMapBean.getProductId());
                    productSimpleBean.setSkuId(productMapBean.getSkuId());
                    productSimpleBean.setQuantity(productMapBean.getAmount());
                    List<GCProductSimpleBean> productSimpleBeanList ;
                    if(isvMap.containsKey(productMapBean.getIsvId())){
                        productSimpleBeanList= isvMap.get(productMapBean.getIsvId());
                    }else{
                        productSimpleBeanList = new ArrayList<GCProductSimpleBean>();
                    }
                    productSimpleBeanList.add(productSimpleBean);
                    isvMap.put(productMapBean.getIsvId(), productSimpleBeanList);
                }
            }

            result.add(isvMap);
        }

        return result;
    }


    /**
     * A new BottomDialog is built on every call and stored in addressDialog. onAreaSelected,
     * onCancel and showConsigneePopup later dismiss that stored dialog. openAddressDialog passes
     * view type 1, and the address click passes 2 when there are no consignees.
     */
    private void showAddressDialog(int viewType) {
        addressDialog = new BottomDialog(this, viewType, true);
        addressDialog.setCallback(this);
        addressDialog.show();
    }

    public static void start(Context context) {
        startGCActivity(context, new Intent(context,
                GCShoppingCartActivity.class));
    }

    /**
     * 设置优惠券字段
     */
    private void applyCoupons(List<GCCouponBean> coupons, String totalPrice) {
        // Coupons are taken in list order. Each one is marked checked and its available money is
        // added to a running sum, stopping once the sum reaches the total. Example: a total of 100
        // with coupons 30, 50, 40 keeps all three, because 30 and then 80 are below 100 and 120 is
        // not, so couponDiscount becomes 120. With a null or empty list, or a total of 0, nothing
        // changes and couponDiscount keeps its earlier value.
        double total = StringUtils.parseDoubleOr(totalPrice, 0);
        if (coupons != null && !coupons.isEmpty() && total > 0) {
            List<GCCouponBean> list = new ArrayList<GCCouponBean>();
            double sum = 0;
            for (GCCouponBean gcCouponBean : coupons) {
                Logger.d(gcCouponBean.toString());
                double m = StringUtils.parseDoubleOr(gcCouponBean.getAvailableMoney(), 0);
                sum = StringUtils.add(sum, m);
                gcCouponBean.setChecked(true);
                list.add(gcCouponBean);
                couponDiscount = sum;
                if (sum >= total) {
                    break;
                }
            }
            // The passed list is the coupons field itself, so the kept coupons are first collected
            // in a separate list. Clearing and refilling the field then trims it in place to the
            // coupons that were used.
            coupons.clear();
            coupons.addAll(list);

            couponLayout.setVisibility(View.VISIBLE);
            // The shown discount comes from calcCouponDiscount, not from couponDiscount directly.
            // In the 100/120 example the label shows 100, and the total from calcCouponTotal shows
            // 0.
            couponPriceText.setText(Html
                    .fromHtml(getString(R.string.gc_shopping_coupon_price,
                            String.valueOf(coupons.size()),
                            StringUtils.formatDecimal(calcCouponDiscount()))));
            totalPriceText.setText(Html.fromHtml(getString(
                    R.string.gc_shopping_total_price,
                    String.valueOf(calcCouponTotal()))));
        }
    }

    /**
     * checkbox全选购物车列表
     */
    private void selectAll(boolean isChecked) {
        // Does nothing on an empty cart. Otherwise every row, headers included, gets the new check
        // state. Only product rows go into selectedItems. useAllItems is cleared so that the
        // following refreshCart sends only the selection to the freight query.
        if (cartItems.size() > 0) {
            selectedItems.clear();
            for (GCShoppingDetailBean item : cartItems) {
                if (isChecked) {
                    item.setCheck(true);
                    if (item.getType() == 1) {
                        selectedItems.add(item);
                    }
                } else {
                    item.setCheck(false);
                }
            }
            adapter.notifyDataChanged();
            useAllItems = false;

            refreshCart();
            updateSelectAllCheck();
        }
    }

    /**
     * Returns true for the stock codes "01" and "02" and for an empty or null code. updatePrices
     * moves any product whose reply code makes this true into the invalid list.
     */
    private boolean isStockAvailable(String stock) {
        return TextUtils.equals("01", stock)
                || TextUtils.equals("02", stock)
                || TextUtils.isEmpty(stock);
    }

    /**
     * 更新一条商品的数量
     */
    private void updateAmount(String productId, int amount) {
        // Changes only the first row in cartItems whose product id matches. Invalid items are not
        // searched. If no row matches, nothing happens.
        for (GCShoppingDetailBean detailBean : cartItems) {
            if (TextUtils.equals(detailBean.getProductId(), productId)) {
                detailBean.setAmount(amount);
                break;
            }
        }
    }

    /**
     * 查询选中商品的运费、库存信息
     */
    private void queryFreight(List<Map<String, List<GCProductSimpleBean>>> list) {
        // The request carries the current region codes and the grouped products. The callback's
        // behaviour depends on login state and useAllItems. A logged-in user gets one request
        // whose reply updates prices and then loads coupons. A guest refresh with useAllItems set
        // runs twice: the first reply updates prices for all products and starts a second query
        // for just the selection, and the second reply loads coupons.
        doAction(new QueryFreightAction(cityCode, districtCode, "", list),
                new DialogHttpCallback<QueryFreightAction, List<GCQueryFreightReply>>(this, false) {
                    @Override
                    public void onBeforeRequest(QueryFreightAction action) {
                        super.onBeforeRequest(action);
                        if (adapter != null) {
                            adapter.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(List<GCQueryFreightReply> result,
                                          GCPageBean pageBean) {
                        super.onSuccess(result, pageBean);
                        // With no reply rows the list is redrawn in its empty state, and the steps
                        // below still run on whatever FreightUtils.parseFreightReply builds from
                        // the reply.
                        if (result == null || result.size() == 0) {
                            adapter.replaceAll(buildDisplayList());
                            adapter.setDisplayData(buildDisplayList());
                            adapter.showEmpty();
                        }

                        GCQueryFreightReply freightBean = FreightUtils
                                .parseFreightReply(result);


                        // This is the guest path. On the first pass (useAllItems true) the flag is
                        // cleared, prices and stock are applied, and queryStockForSelected sends
                        // the selection. That reply arrives with the flag false, sets it back to
                        // true and loads coupons. If the first reply has no stock-price list, no
                        // second query is sent and the flag stays false.
                        if (!GCEngine.getInstance().isLogin()) {
                            if (useAllItems) {
                                useAllItems = false;

                                if (freightBean.getStockPrice() != null) {
                                    updatePrices(freightBean.getStockPrice());
                                    adapter.replaceAll(buildDisplayList());
                                    adapter.setDisplayData(buildDisplayList());
                                    if (!editMode) {
                                        buyButton.setText(getString(
                                                R.string.gc_buy_price_shopping,
                                                String.valueOf(selectedItems
                                                        .size())));
                                    }
                                    queryStockForSelected();
                                }

                            } else {
                                useAllItems = true;

                                loadCoupons();
                            }

                            updateSelectAllCheck();

                        } else {
                            // A logged-in user only ever sends the selection, so one reply is
                            // enough: apply prices and stock, redraw, and load coupons.
                            updatePrices(freightBean.getStockPrice());
                            adapter.replaceAll(buildDisplayList());
                            adapter.setDisplayData(buildDisplayList());

                            updateSelectAllCheck();

                            loadCoupons();
                        }

                        // An empty freight fare is shown as "0".
                        freightText.setText(getString(
                                R.string.gc_shopping_freight_price,
                                TextUtils.isEmpty(freightBean.getFreightFare()) ? "0"
                                        : freightBean.getFreightFare()));

                        updateTitle();

                        if (!editMode) {
                            buyButton.setText(getString(
                                    R.string.gc_buy_price_shopping,
                                    String.valueOf(selectedItems.size())));
                        }
                        // The shipping price has to be stored before calcTotalPrice runs, because
                        // calcTotalPrice starts its sum from orderDetail's shipping price. If the
                        // fare is "8" and calculatePrice yields 10 for one selected item with
                        // amount 3, the stored total is 38 in the format produced by
                        // ChannelUtils.formatPrice.
                        orderDetail.setShippingPrice(freightBean
                                .getFreightFare());
                        orderDetail.setTotalPrice(String.valueOf(calcTotalPrice()));
                    }

                    // On failure the coupon row is hidden, the total is shown without any coupon,
                    // and freight is shown as 0. A logged-in user still loads coupons. A guest
                    // whose first, all-products query fails has every product moved to the invalid
                    // list. A guest whose selection-only query fails only gets useAllItems reset
                    // for the next refresh.
                    @Override
                    public void onFailure(QueryFreightAction action,
                                          String code, String message) {
                        super.onFailure(action, code, message);
                        dismissDialog();
                        couponLayout.setVisibility(View.GONE);
                        totalPriceText.setText(Html.fromHtml(getString(
                                R.string.gc_shopping_total_price,
                                calcTotalPrice())));
                        freightText.setText(getString(
                                R.string.gc_shopping_freight_price, "0"));

                        updateSelectAllCheck();

                        updateTitle();

                        if (GCEngine.getInstance().isLogin()) {
                            loadCoupons();
                        } else {
                            if (useAllItems) {
                                moveAllToInvalid();
                            } else {
                                useAllItems = true;
                            }
                        }
                    }
                });
    }

    /**
     * Matches on product id rather than object identity, so a row rebuilt from a new reply still
     * counts as selected when its id was selected before.
     */
    private boolean isSelected(String productId) {
        boolean isSelected = false;

        for (GCShoppingDetailBean item : selectedItems) {
            if (TextUtils.equals(item.getProductId(), productId)) {
                isSelected = true;
                break;
            }
        }

        return isSelected;
    }

    /**
     * Must run before initData, which reads these views. The coupon row, the bottom bar and the
     * edit/done toggle start hidden. The list loaders make them visible once the cart has
     * products.
     */
    private void initViews() {
        swipeRefreshLayout = (GCSwipeRefreshLayout) findViewById(R.id.srlRefreshNotify);
        recyclerView = (RecyclerView) findViewById(R.id.gc_shopping_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.pubTitleBar_toolBar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        confirmText = (TextView) toolbar
                .findViewById(R.id.gc_shopping_confirm);
        confirmText.setVisibility(View.GONE);
        addressLayout = (LinearLayout) toolbar
                .findViewById(R.id.gc_select_address_layout);
        addressText = (TextView) toolbar.findViewById(R.id.gc_select_address);

        titleText = (TextView) toolbar
                .findViewById(R.id.pubTitleBar_tv_title);

        couponLayout = (LinearLayout) findViewById(R.id.gc_coupon_layout);
        couponPriceText = (TextView) findViewById(R.id.gc_coupon_price);
        freightText = (TextView) findViewById(R.id.gc_shopping_freight);
        buyButton = (TextView) findViewById(R.id.gc_shopping_buy);
        selectAllCheck = (CheckBox) findViewById(R.id.gc_select_all_check);
        totalPriceText = (TextView) findViewById(R.id.gc_total_price);

        allPriceLayout = (RelativeLayout) findViewById(R.id.gc_shopping_all_price_layout);

        couponLayout.setOnClickListener(this);

        couponLayout.setVisibility(View.GONE);

        bottomLayout = (RelativeLayout) findViewById(R.id.gc_bottom_layout);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * 商品或供应商选中状态变化时，刷新列表中的选中状态
     */
    private void refreshCheckState(GCShoppingDetailBean productBean) {
        // A product row makes its group header re-evaluate whether the whole group is checked. A
        // header row pushes its own check state down to every row of its group.
        if (productBean.getType() == 1) {
            updateIsvCheck(productBean);
        } else {
            checkIsvGroup(productBean);
        }

        adapter.notifyDataChanged();
    }

    /**
     * The ids arrive as one comma-separated string, for example "a,b", which is removed as "a" and
     * then "b". Each id is dropped from the selection, the cart rows and the invalid rows. For a
     * guest the ids are also removed from the user service's stored cart. refreshCart then redraws
     * the list and queries prices again.
     */
    private void removeProducts(String productIds) {
        List<String> list = new ArrayList<String>();
        String[] productIdArray = productIds.split(",");
        if (productIdArray != null) {
            for (int i = 0; i < productIdArray.length; i++) {
                list.add(productIdArray[i]);
                removeProduct(productIdArray[i]);
            }
        }

        if (!GCEngine.getInstance().isLogin()) {
            GCEngine.getInstance().getUserService().removeCartProducts(list);
        }

        refreshCart();
    }

    /**
     * Rebuilds the cart from a freight reply, matching products by sku id. Cart products whose
     * code passes isStockAvailable become invalid and unchecked. Other matched products stay valid
     * (0) and are re-selected through selfShouldSelect. Unmatched products are kept unchanged, and
     * header rows are dropped here and rebuilt by buildCartList. Invalid products are also checked
     * again: a match whose code fails isStockAvailable moves back into the cart, while unmatched
     * invalid products stay invalid. Both lists are sorted with the beans' natural order.
     */
    private void updatePrices(List<GCProductPriceBean> stockPriceList) {
        List<GCShoppingDetailBean> list = new ArrayList<GCShoppingDetailBean>();
        List<GCShoppingDetailBean> invalidList = new ArrayList<GCShoppingDetailBean>();
        List<GCShoppingDetailBean> selectedList = new ArrayList<GCShoppingDetailBean>();
        int i = 0;
        StringBuffer outMessage = new StringBuffer();

        for (GCShoppingDetailBean item : cartItems) {
            // The stock field is reset to "0" before matching. Only the "03" branch below writes a
            // real count back.
            item.setStock("0");
            if (item.getType() == 1) {
                boolean isFound = false;
                for (GCProductPriceBean bean : stockPriceList) {
                    if (TextUtils.equals(item.getSkuId(), bean.getSkuId())) {
                        if (isStockAvailable(bean.getStock())) {
                            item.setCheck(false);
                            item.setValid(1);
                            invalidList.add(item);
                        } else {
                            item.setValid(0);
                            // For code "03", at most two product names are added to the toast
                            // message. An amount above 50 drops to 1. Otherwise the amount becomes
                            // the remaining count, falling back to 1 if it does not parse: an
                            // amount of 5 with remaining "3" becomes 3. A logged-in user has the
                            // new count sent to the server. Only products whose code is neither
                            // available nor "03" get a new price.
                            if (TextUtils.equals("03", bean.getStock())) {
                                if (i < 2) {
                                    outMessage
                                            .append(item.getProductName())
                                            .append(getString(R.string.gc_current_shopping_low_stocks))
                                            .append(" ");
                                    i++;
                                }
                                if (item.getAmount() > 50) {
                                    item.setAmount(1);
                                } else {
                                    item.setStock(bean.getRemainNum());
                                    item.setAmount(StringUtils.parseIntOr(
                                            bean.getRemainNum(), 1));
                                }

                                if (GCEngine.getInstance().isLogin()) {
                                    doAction(new UpdateShoppingCountAction(
                                                    item.getProductId(), item.getAmount()),
                                            new ActionRequester<UpdateShoppingCountAction, Void>(
                                                    GCShoppingCartActivity.this) {
                                                @Override
                                                public void onSuccess(Void result,
                                                                      GCPageBean pageBean) {
                                                    super.onSuccess(result, pageBean);
                                                }
                                            });
                                }
                            } else {
                                item.setPrice(StringUtils
                                        .formatDecimal(PriceCalculator
                                                .calculatePrice(
                                                        bean.getPrice(),
                                                        bean.getPromotionPrice())));
                            }

                            if (selfShouldSelect(item)) {
                                item.setCheck(true);
                                selectedList.add(item);
                            } else {
                                item.setCheck(false);
                            }
                            list.add(item);
                        }
                        isFound = true;
                    }
                }
                if (!isFound) {
                    list.add(item);
                }
            }
        }

        if (i > 0) {
            ToastUtils.showToast(this, outMessage.toString());
        }

        for (GCShoppingDetailBean item : invalidItems) {
            item.setStock("0");
            boolean isFound = false;
            for (GCProductPriceBean bean : stockPriceList) {
                if (TextUtils.equals(bean.getSkuId(), item.getSkuId())) {
                    item.setPrice(StringUtils
                            .formatDecimal(PriceCalculator.calculatePrice(
                                    bean.getPrice(),
                                    bean.getPromotionPrice())));
                    item.setCheck(false);
                    if (isStockAvailable(bean.getStock())) {
                        item.setValid(1);
                        invalidList.add(item);
                        isFound = true;
                    } else {
                        item.setValid(0);
                        list.add(item);
                        isFound = true;
                    }
                }
            }
            if (!isFound) {
                invalidList.add(item);
            }
        }
        Collections.sort(list);
        Collections.sort(invalidList);
        cartItems.clear();
        invalidItems.clear();
        // selectedList is put into selectedItems before buildCartList runs, because buildCartList
        // asks selfShouldSelect, and through it isSelected, which reads selectedItems.
        // buildCartList then replaces selectedItems with its own result.
        selectedItems.clear();
        selectedItems.addAll(selectedList);
        buildCartList(list);
        invalidItems.addAll(invalidList);

    }

    /**
     * Shows a total of 0 and freight of 0. It is used at startup and whenever the cart empties or
     * every product becomes invalid.
     */
    private void resetTotals() {
        totalPriceText.setText(Html.fromHtml(getString(
                R.string.gc_shopping_total_price, "0")));
        freightText.setText(getString(R.string.gc_shopping_freight_price, "0"));
    }

    /**
     * Relies on each group being a header followed by its products, contiguous and sharing one isv
     * name. The forward scan from this product stops at the first row with a different name, and
     * any valid, unchecked row there marks the group as not fully selected. The backward scan
     * walks to the valid type-2 header, also noting unchecked rows on the way, and sets the
     * header's check. Example: header A, p1 checked, p2 unchecked; a change on p1 finds p2 and
     * unchecks the header.
     */
    private void updateIsvCheck(GCShoppingDetailBean productBean) {
        int index = cartItems.indexOf(productBean);
        boolean isSelected = true;
        for (int i = index + 1; i < cartItems.size(); i++) {
            GCShoppingDetailBean item = cartItems.get(i);
            if (TextUtils.equals(item.getIsvName(), productBean.getIsvName())) {
                if (item.getValid() == 0 && !item.isCheck()) {
                    isSelected = false;
                    break;
                }
            } else {
                break;
            }
        }
        for (int i = index; i >= 0; i--) {
            GCShoppingDetailBean item = cartItems.get(i);
            if (TextUtils.equals(item.getIsvName(), productBean.getIsvName())) {
                if (item.getValid() == 0 && item.getType() == 2) {
                    if (isSelected) {
                        item.setCheck(true);
                    } else {
                        item.setCheck(false);
                    }
                    break;
                } else if (item.getValid() == 0 && !item.isCheck()) {
                    isSelected = false;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Removes the first match from each list. The break straight after each remove is what ends
     * the for-each loop before it iterates a list it has just changed. removeEmptyGroup runs
     * between the cart and invalid removals, so a header left without products disappears with its
     * last product.
     */
    private void removeProduct(String productId) {
        for (GCShoppingDetailBean bean : selectedItems) {
            if (TextUtils.equals(bean.getProductId(), productId)) {
                selectedItems.remove(bean);
                break;
            }
        }
        for (GCShoppingDetailBean bean : cartItems) {
            if (TextUtils.equals(bean.getProductId(), productId)) {
                cartItems.remove(bean);
                break;
            }
        }
        removeEmptyGroup();
        for (GCShoppingDetailBean bean : invalidItems) {
            if (TextUtils.equals(bean.getProductId(), productId)) {
                invalidItems.remove(bean);
                break;
            }
        }
    }

    /**
     * Appends to cartItems, which callers clear first. A header row is added the first time each
     * isv name is seen, and an empty name is replaced by the third-supplier label. A group's rows
     * are therefore contiguous only when items with the same name arrive together, as they do
     * after updatePrices sorts them. Every item becomes a product row (type 1), and selectedItems
     * is replaced by the items that selfShouldSelect accepts.
     */
    private void buildCartList(List<GCShoppingDetailBean> items) {
        List<String> isvList = new ArrayList<String>();
        List<GCShoppingDetailBean> selectedList = new ArrayList<GCShoppingDetailBean>();

        for (GCShoppingDetailBean item : items) {
            if (TextUtils.isEmpty(item.getIsvName())) {
                item.setIsvName(getResources().getString(
                        R.string.gc_supplier_third));
            }

            if (!isvList.contains(item.getIsvName())) {
                isvList.add(item.getIsvName());
                cartItems.add(new GCShoppingDetailBean(2, 0, item.getIsvName()));
            }

            if (selfShouldSelect(item)) {
                item.setCheck(true);
                item.setType(1);

                selectedList.add(item);
            } else {
                item.setType(1);
                item.setCheck(false);
            }
            cartItems.add(item);
        }
        selectedItems.clear();
        selectedItems.addAll(selectedList);
    }

    /**
     * cart items followed by a header and the invalid items
     */
    private List<GCShoppingDetailBean> buildDisplayList() {
        // Builds a new list on each call, so the adapter never holds cartItems itself. The type-0
        // row carries the invalid count and appears only when there are invalid items. For
        // example, 3 cart rows and 2 invalid items give 6 rows.
        List<GCShoppingDetailBean> list = new ArrayList<GCShoppingDetailBean>();
        list.addAll(cartItems);
        if (invalidItems.size() > 0) {
            list.add(new GCShoppingDetailBean(0, invalidItems.size(), ""));
            list.addAll(invalidItems);
        }
        return list;
    }

    /**
     * 供应商全选、取消全选
     */
    private void checkIsvGroup(GCShoppingDetailBean bean) {
        // Copies the header's check state to the rows after it while their isv name matches,
        // stopping at the first row from another group.
        int index = cartItems.indexOf(bean);
        for (int i = index + 1; i < cartItems.size(); i++) {
            GCShoppingDetailBean item = cartItems.get(i);
            if (TextUtils.equals(item.getIsvName(), bean.getIsvName())) {
                item.setCheck(bean.isCheck());
            } else {
                break;
            }
        }
    }

    /**
     * Counts product rows in the cart, leaving out headers, and adds every invalid item.
     * updateTitle shows this number. For example, 2 headers, 5 products and 3 invalid items give
     * 8.
     */
    private int countValidSelectable() {
        return countValidItems() + invalidItems.size();
    }

    /**
     * A product is selected automatically when it was added today and the cart is still on its
     * first load, or when its product id is already in selectedItems. Once mFirstLoad is cleared,
     * only earlier selections carry over.
     */
    private boolean selfShouldSelect(GCShoppingDetailBean itemBean) {
        boolean shouldSelect = DateUtils.isSameDay(itemBean.getAddTime())
                && mFirstLoad;
        return shouldSelect || isSelected(itemBean.getProductId());
    }

    /**
     * The totals are reset and the adapter is built from the still-empty lists before any request
     * runs. A logged-in user starts by loading consignees and a guest by loading IP location. Each
     * of these paths, including their fallbacks, ends in loadShoppingList once a region is known.
     */
    private void initData() {
        resetTotals();
        adapter = new ShoppingCartAdapter(buildDisplayList(), this, this);
        adapter.setSwipeEnable(true);
        adapter.setEditMode(false);
        adapter.setLoadMoreEnable(true);
        adapter.setPageSize(100);

        updateRegion();
        if (GCEngine.getInstance().isLogin()) {
            loadConsignee();
        } else {
            loadIpLocation();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        confirmText.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        selectAllCheck.setOnClickListener(this);

        updateTitle();
        buyButton.setText(getString(R.string.gc_buy_price_shopping,
                String.valueOf(selectedItems.size())));

        // Both load-more and pull-to-refresh reload the whole cart. The adapter's page size of 100
        // is set above.
        adapter.setupLoadMore(recyclerView, true,
                new AdapterListeners.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        loadShoppingList();
                    }
                });

        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        loadShoppingList();
                    }
                });
    }

    /**
     * 更新地址
     */
    private void updateRegion() {
        // Passes the current region codes to the adapter. The null check covers calls made before
        // initData has created it.
        if (adapter != null) {
            adapter.setPageInfo(cityCode, districtCode);
        }
    }

    /**
     * An empty display list puts the adapter in its empty state and hides the bottom bar, the
     * coupon row and the edit toggle, and the checks below still run. A logged-in user with
     * nothing selected gets zero totals without any request. A logged-in user with a selection
     * queries freight for that selection. A guest's query sends either all rows or the selection,
     * depending on useAllItems.
     */
    private void refreshCart() {
        if (!editMode) {
            buyButton.setText(getString(R.string.gc_buy_price_shopping,
                    String.valueOf(selectedItems.size())));
        }
        if (buildDisplayList().size() == 0) {
            adapter.showEmpty();
            adapter.replaceAll(buildDisplayList());
            adapter.setDisplayData(buildDisplayList());

            confirmText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);

            couponLayout.setVisibility(View.GONE);

            titleText.setText(getString(R.string.gc_title_shopping_center, "0"));
        }

        if (selectedItems.size() == 0 && GCEngine.getInstance().isLogin()) {
            couponLayout.setVisibility(View.GONE);
            totalPriceText.setText(Html.fromHtml(getString(
                    R.string.gc_shopping_total_price, "0")));
            freightText.setText(getString(R.string.gc_shopping_freight_price,
                    "0"));

            updateTitle();

            selectAllCheck.setChecked(false);
            if (adapter != null) {
                adapter.replaceAll(buildDisplayList());
                adapter.setDisplayData(buildDisplayList());
            }
        } else {
            if (GCEngine.getInstance().isLogin()) {
                queryStockForSelected();
            } else {
                List<Map<String, List<GCProductSimpleBean>>> list = null;
                if (useAllItems) {
                    list = groupProductsByIsv(buildDisplayList());
                } else {
                    list = groupProductsByIsv(selectedItems);
                }
                if (list.size() > 0) {
                    queryFreight(list);
                } else {
                    confirmText.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    titleText.setText(getString(R.string.gc_title_shopping_center, "0"));
                    buyButton.setText(getString(R.string.gc_buy_price_shopping, "0"));
                    buyButton.setBackgroundColor(getResources().getColor(R.color.gc_address_textColor_selected));
                    adapter.replaceAll(buildDisplayList());
                    adapter.setDisplayData(buildDisplayList());
                    adapter.showEmpty();
                    resetTotals();
                    updateSelectAllCheck();
                }
            }
        }
    }

    /**
     * Sends only the selected products to the freight query. It serves as the second guest pass
     * and as every logged-in refresh.
     */
    private void queryStockForSelected() {
        List<Map<String, List<GCProductSimpleBean>>> list = groupProductsByIsv(selectedItems);
        if (list.size() > 0) {
            queryFreight(list);
        } else {
            Logger.d("select shopping empty, and query nothing!");
            updateSelectAllCheck();
        }
    }

    /**
     * Coupons are queried only when the user is logged in and the engine's coupon switch is on. On
     * a non-empty result the coupons are applied to the current total. On an empty result or when
     * no query runs, the total shown is calcCouponTotal, which still subtracts whatever
     * couponDiscount holds. A failed query shows the total without any discount.
     */
    private void loadCoupons() {

        if (GCEngine.getInstance().isLogin()&&GCEngine.isCouponOn()) {
            GCEngine.getInstance().getCouponService().queryCoupons(
                    "4", 0, 0,
                    new ActionRequester<QueryCouponAction, GCCouponListBean>() {

                        @Override
                        public void onSuccess(GCCouponListBean result,
                                              GCPageBean pageBean) {
                            adapter.hideLoading();
                            if (result != null && result.getPageData() != null
                                    && result.getPageData().size() > 0) {
                                coupons = result.getPageData();

                                applyCoupons(coupons, calcTotalPrice());
                            } else {
                                couponLayout.setVisibility(View.GONE);
                                totalPriceText.setText(Html.fromHtml(getString(
                                        R.string.gc_shopping_total_price,
                                        String.valueOf(calcCouponTotal()))));
                            }
                        }

                        @Override
                        public void onFailure(QueryCouponAction actionRequest,
                                              String code, String message) {
                            super.onFailure(actionRequest, code, message);
                            couponLayout.setVisibility(View.GONE);
                            totalPriceText.setText(Html.fromHtml(getString(
                                    R.string.gc_shopping_total_price,
                                    calcTotalPrice())));
                        }
                    });

        } else {
            Logger.d("not login, Unnecessary query coupon!");
            couponLayout.setVisibility(View.GONE);
            totalPriceText.setText(Html.fromHtml(getString(
                    R.string.gc_shopping_total_price,
                    String.valueOf(calcCouponTotal()))));
        }
    }

    /**
     * This is the guest fallback when the all-products freight query fails. Every product row is
     * unchecked, marked invalid (1) and moved to invalidItems, and header rows are discarded. The
     * selection empties, the totals go to zero, and the title then counts only invalid items.
     */
    private void moveAllToInvalid() {
        for (GCShoppingDetailBean bean : cartItems) {
            if (bean.getType() == 1) {
                bean.setValid(1);
                bean.setCheck(false);
                invalidItems.add(bean);
            }
        }
        cartItems.clear();
        selectedItems.clear();
        Collections.sort(invalidItems);
        adapter.replaceAll(buildDisplayList());
        adapter.setDisplayData(buildDisplayList());

        resetTotals();

        updateSelectAllCheck();
        if (!editMode) {
            buyButton.setText(getString(R.string.gc_buy_price_shopping,
                    String.valueOf(selectedItems.size())));
        }

        updateTitle();
    }

    /**
     * 计算优惠券优惠价格
     */
    private double calcCouponDiscount() {
        // Caps the discount at the order total. With a total of 100 and couponDiscount 120 the
        // difference is negative, so 100 is returned. With couponDiscount 30 it returns 30. Any
        // exception returns the uncapped couponDiscount.
        try {
            double total = StringUtils
                    .parseDoubleOr(calcTotalPrice(),0);

            double result = StringUtils.subtract(total, couponDiscount);

            return result < 0 ? total : couponDiscount;
        } catch (Exception e) {
            Logger.e(e);
            return couponDiscount;
        }
    }

    /**
     * 使用优惠券时计算金额
     */
    private double calcCouponTotal() {
        // Returns the total minus couponDiscount, never below zero. A total of 38 with a discount
        // of 10 gives 28, and with a discount of 50 gives 0. Any exception returns 0.
        try {
            double totalPrice = StringUtils.parseDoubleOr(calcTotalPrice(), 0);
            double result = StringUtils.subtract(totalPrice, couponDiscount);
            return result < 0 ? 0 : result;
        } catch (Exception e) {
            Logger.e(e);
        }

        return 0;
    }

    private String calcTotalPrice() {
        // Returns "0" when nothing is selected. Otherwise the sum starts from orderDetail's
        // shipping price, or 0 if that is empty. Each selected item with a price adds
        // calculatePrice of its price times its amount. If any item's price computation throws,
        // the whole result is "0". The sum is formatted by ChannelUtils.formatPrice.
        if (selectedItems.size() == 0) {
            return "0";
        }
        double sum = !TextUtils.isEmpty(orderDetail.getShippingPrice()) ? Double
                .valueOf(orderDetail.getShippingPrice()) : 0;

        for (GCShoppingDetailBean item : selectedItems) {
            try {
                if (!TextUtils.isEmpty(item.getPrice())) {
                    double price = PriceCalculator.calculatePrice(
                            item.getPrice(), "");
                    sum += price * item.getAmount();
                }
            } catch (Exception e) {
                Logger.e(e);
                return "0";
            }

        }

        return ChannelUtils.formatPrice(sum);
    }

    private void updateSelectAllCheck() {
        // The box is checked only when the number of product rows in the cart equals the number
        // selected and the cart is not empty. Without the size check, an empty cart would count as
        // fully selected, because 0 equals 0.
        if (isAllSelected() && cartItems.size() != 0) {
            selectAllCheck.setChecked(true);
        } else {
            selectAllCheck.setChecked(false);
        }
    }

    private boolean isAllSelected() {
        return countValidItems() == selectedItems.size();
    }

    private int countValidItems() {
        int result = 0;
        for (GCShoppingDetailBean item : cartItems) {
            if (item.getType() == 1) {
                result++;
            }
        }

        return result;
    }

    /**
     * A logged-in user has both lists rebuilt from the server. A guest on the first load has them
     * rebuilt from the cached cart data. A guest after the first load only runs refreshCart on the
     * rows already in memory, so the cache is not read again.
     */
    private void loadShoppingList() {

        if (GCEngine.getInstance().isLogin()) {
            doAction(new ShoppingCartListAction(cityCode, districtCode),
                    new ActionRequester<ShoppingCartListAction, GCShoppingListBean>(this) {

                        @Override
                        public void onSuccess(GCShoppingListBean listBean,
                                              GCPageBean pageBean) {
                            super.onSuccess(listBean, pageBean);
                            swipeRefreshLayout.setRefreshing(false);
                            cartItems.clear();
                            invalidItems.clear();
                            if (listBean != null && listBean.isNotEmpty()) {

                                confirmText.setVisibility(View.VISIBLE);
                                bottomLayout.setVisibility(View.VISIBLE);
                                GCShoppingDetailBean bean;

                                List<GCShoppingDetailBean> list = new ArrayList<GCShoppingDetailBean>();

                                // 有效商品列表
                                if (listBean.getValid() != null) {
                                    for (GCShoppingValidItemBean validItem : listBean.getValid()) {
                                        if (validItem != null) {
                                            List<GCShoppingItemBean> itemBeans = validItem.getProductList();
                                            if (itemBeans != null && itemBeans.size() > 0) {

                                                // A header is added only for a valid group that has
                                                // products, so empty groups leave no orphan header.
                                                bean = new GCShoppingDetailBean(2, 0, validItem.getIsvName());

                                                cartItems.add(bean);
                                            } else {
                                                continue;
                                            }
                                            GCShoppingDetailBean itemBean;
                                            for (GCShoppingItemBean product : itemBeans) {
                                                itemBean = new GCShoppingDetailBean(
                                                        product, 1, true, false);

                                                if (selfShouldSelect(itemBean)) {
                                                    itemBean.setCheck(true);
                                                    list.add(itemBean);
                                                }
                                                cartItems.add(itemBean);

                                            }
                                        }
                                    }

                                    // selectedItems is replaced only when the reply has a valid
                                    // list. On that first load it then holds the items added today
                                    // plus the earlier selections.
                                    selectedItems.clear();
                                    selectedItems.addAll(list);
                                }

                                if (listBean.getInvalid() != null && listBean.getInvalid().size() > 0) {
                                    GCShoppingDetailBean itemBean;
                                    for (GCShoppingItemBean product : listBean.getInvalid()) {
                                        itemBean = new GCShoppingDetailBean(product, 1, false, false);

                                        invalidItems.add(itemBean);
                                    }
                                }

                                updateTitle();

                                refreshCart();

                            } else {
                                adapter.showEmpty();

                                confirmText.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.GONE);
                                couponLayout.setVisibility(View.GONE);
                                titleText.setText(getString(R.string.gc_title_shopping_center, "0"));
                                resetTotals();
                            }

                            adapter.replaceAll(buildDisplayList());
                            adapter.setDisplayData(buildDisplayList());

                            // This is set even when the reply is empty, so the "added today"
                            // auto-selection applies only to the first successful load. A failed
                            // request leaves the flag unchanged.
                            mFirstLoad = false;

                            updateSelectAllCheck();
                        }

                        @Override
                        public void onBeforeRequest(ShoppingCartListAction actionRequest) {
                            super.onBeforeRequest(actionRequest);
                            if (adapter != null) {
                                adapter.showLoading();
                            }
                        }

                        @Override
                        public void onFailure(ShoppingCartListAction actionRequest,
                                              String code, String message) {
                            super.onFailure(actionRequest, code, message);
                            adapter.showError();
                            confirmText.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            titleText.setText(getString(R.string.gc_title_shopping_center, "0"));

                            updateSelectAllCheck();
                        }

                    });
        } else if (!mFirstLoad) {
            refreshCart();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            List<GCShoppingDetailBean> list = CartCacheUtils
                    .loadCart(GCEngine
                            .getInstance().getUserService().getCartData());

            cartItems.clear();
            invalidItems.clear();
            if (list != null && list.size() > 0) {
                confirmText.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

                // The cached list is used in its stored order, so products sharing a supplier name
                // form one contiguous group only when the cache stores them together.
                buildCartList(list);

                adapter.replaceAll(buildDisplayList());
                adapter.setDisplayData(buildDisplayList());

                updateTitle();

                // Cleared only when the cache has products. An empty cache leaves mFirstLoad true,
                // so the next reload reads the cache again.
                mFirstLoad = false;
                refreshCart();
            } else {
                confirmText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                titleText.setText(getString(R.string.gc_title_shopping_center,
                        "0"));
                buyButton.setText(getString(R.string.gc_buy_price_shopping, "0"));

                adapter.replaceAll(buildDisplayList());
                adapter.setDisplayData(buildDisplayList());

                adapter.showEmpty();
            }

            updateSelectAllCheck();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 根据商品选中状态同步选中商品列表
     */
    private void syncSelected() {
        // Rebuilds selectedItems from the checked product rows, leaving it unchanged when the cart
        // is empty. useAllItems is cleared so that the refresh sends only this selection.
        if (cartItems.size() > 0) {
            selectedItems.clear();
            for (GCShoppingDetailBean item : cartItems) {
                if (item.getType() == 1 && item.isCheck()) {
                    selectedItems.add(item);
                }
            }
        }
        adapter.notifyDataChanged();
        useAllItems = false;

        refreshCart();

        updateSelectAllCheck();
    }

    private void removeEmptyGroup() {
        // A lone header with no products is cleared. Otherwise the first header that sits directly
        // after another header removes that earlier one, at most one per call, and a header left
        // at the end is removed. Example: [H1, H2, p] loses H1, and [H1, p, H2] loses H2. The
        // break right after the remove stops the for-each loop from running over the changed list.
        if (cartItems.size() == 1 && cartItems.get(0).getType() != 1) {
            cartItems.clear();
        } else {
            GCShoppingDetailBean prevItem = null;
            for (GCShoppingDetailBean currentItem : cartItems) {
                if (currentItem.getType() == 2 && prevItem != null
                        && prevItem.getType() == 2) {
                    cartItems.remove(prevItem);
                    break;
                }
                prevItem = currentItem;
            }
            if (!cartItems.isEmpty() && cartItems.get(cartItems.size() - 1).getType() == 2) {
                cartItems.remove(cartItems.size() - 1);
            }
        }
    }

    private void loadIpLocation() {
        // On success the shown address becomes the located district and the region codes are
        // replaced before the cart loads. On failure the cart still loads, using the codes already
        // set.
        doAction(new GetLocationAction(), new ActionRequester<GetLocationAction, GCIpLocationBean>(this) {

            @Override
            public void onSuccess(GCIpLocationBean result, GCPageBean pageBean) {
                super.onSuccess(result, pageBean);
                addressText.setText(result.getDistrictName());

                cityCode = result.getCityLESId();
                districtCode = result.getDistrictLESId();
                updateRegion();
                loadShoppingList();
            }

            @Override
            public void onFailure(GetLocationAction actionRequest, String code, String message) {
                super.onFailure(actionRequest, code, message);
                loadShoppingList();
            }
        });
    }

    private void loadConsignee() {
        // On success every returned consignee is appended to consignees. The first one becomes the
        // shown address, the order's consignee and the region used for the cart. An empty result
        // or a failed request falls back to IP location, which also leads to loading the cart.
        doAction(new ConsigneeListAction(null, false),
                new DialogHttpCallback<ConsigneeListAction, List<GCConsigneeDetailBean>>(this, false) {

                    @Override
                    public void onBeforeRequest(ConsigneeListAction action) {
                        if (adapter != null) {
                            adapter.showLoading();
                        }
                    }

                    @Override
                    public void onFailure(ConsigneeListAction actionRequest,
                                          String code, String message) {
                        super.onFailure(actionRequest, code, message);
                        loadIpLocation();
                    }

                    @Override
                    public void onSuccess(List<GCConsigneeDetailBean> result,
                                          GCPageBean pageBean) {
                        super.onSuccess(result, pageBean);

                        if (result != null && result.size() > 0) {
                            consignees.addAll(result);

                            addressText.setText(result.get(0).getAreaName());
                            orderDetail.setDetailBean(result.get(0));

                            cityCode = result.get(0).getCityId();
                            districtCode = result.get(0).getAreaId();
                            updateRegion();
                            loadShoppingList();
                        } else {
                            loadIpLocation();
                        }

                    }

                });
    }

    /**
     * Puts into the title the count of valid product rows plus invalid items from
     * countValidSelectable.
     */
    private void updateTitle() {
        titleText.setText(getString(R.string.gc_title_shopping_center, String.valueOf(countValidSelectable())));
    }

    @Override
    public void openAddressDialog() {
        showAddressDialog(1);
    }

    /**
     * Dims the whole window while the consignee popup is open. 0.5 is set when it is shown, and
     * the popup's dismiss listener restores 1.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * A logged-in user has the new count sent to the server first. The cart refreshes only if that
     * succeeds, and the local row's amount is not changed here. A guest has the amount written to
     * the user service's stored cart and to the matching cart row, and then the cart refreshes.
     */
    @Override
    public void onAmountChanged(final int amount, final String productId) {
        if (GCEngine.getInstance().isLogin()) {
            doAction(new UpdateShoppingCountAction(productId, amount),
                    new ActionRequester<UpdateShoppingCountAction, Void>(this) {
                        @Override
                        public void onSuccess(Void result, GCPageBean pageBean) {
                            super.onSuccess(result, pageBean);
                            refreshCart();
                        }
                    });
        } else {
            GCEngine.getInstance()
                    .getUserService()
                    .updateCartProduct(productId,
                            String.valueOf(amount),
                            "gc_shopping_parameter_amount",
                            false);

            updateAmount(productId, amount);
            refreshCart();
        }
    }

    @Override
    public void onConsigneeSelected(GCConsigneeDetailBean bean) {
        // Marks only the chosen consignee as checked, compared by consignee id, so the popup shows
        // a single selection. The chosen address then sets the region and the order's consignee,
        // and the cart is reloaded.
        for (GCConsigneeDetailBean consignee : consignees) {
            if (TextUtils.equals(consignee.getConsigneeId(), bean.getConsigneeId())) {
                consignee.setCheck(true);
            } else {
                consignee.setCheck(false);
            }
        }

        addressText.setText(bean.getAreaName());
        orderDetail.setDetailBean(bean);
        cityCode = bean.getCityId();
        districtCode = bean.getAreaId();
        updateRegion();
        loadShoppingList();
    }

    @Override
    public void onAreaSelected(GCProvinceBean province, GCCityBean city,
                               GCAreaBean district) {
        // A missing province, city or district only closes the dialog. Otherwise the region
        // changes to the picked city and district. A logged-in user reloads the cart from the
        // server, and a guest reruns the freight query through refreshCart. The picked names and
        // ids are stored in consigneeDetail.
        if (province == null || city == null || district == null) {
            addressDialog.dismiss();
        } else {
            addressDialog.dismiss();


            cityCode = city.getCityId();
            districtCode = district.getAreaId();
            updateRegion();
            if (GCEngine.getInstance().isLogin()) {
                loadShoppingList();
            } else {
                refreshCart();
            }
            consigneeDetail = new GCConsigneeDetailBean();
            consigneeDetail.setProvinceName(province.getName());
            consigneeDetail.setProvinceId(province.getProvinceId());
            consigneeDetail.setCityName(city.getName());
            consigneeDetail.setCityId(city.getCityId());
            consigneeDetail.setAreaName(district.getName());
            consigneeDetail.setAreaId(district.getAreaId());

            addressText.setText(district.getName());
        }
    }

    @Override
    public void onCancel() {
        addressDialog.dismiss();
    }

    @Override
    public void onItemSelected(GCShoppingDetailBean itemBean) {
        // Relies on the beans' equals. A row that is already selected is ignored. Otherwise it is
        // added, its group header is re-evaluated, and the cart is refreshed using only the
        // selection.
        if (selectedItems.contains(itemBean)) {
            Logger.d("current is select!");
        } else {
            selectedItems.add(itemBean);
            refreshCheckState(itemBean);
            useAllItems = false;
            refreshCart();
        }
    }

    @Override
    public void onItemDelete(final String productIds, final int productType) {

        // A logged-in user's rows are removed locally only after the server delete succeeds, so a
        // failed delete leaves the list unchanged. A guest's rows are removed straight away.
        if (GCEngine.getInstance().isLogin()) {
            doAction(new DeleteShoppingAction(productType, productIds),
                    new ActionRequester<DeleteShoppingAction, Void>(this) {
                        @Override
                        public void onSuccess(Void result, GCPageBean pageBean) {
                            super.onSuccess(result, pageBean);
                            removeProducts(productIds);
                        }
                    });
        } else {
            removeProducts(productIds);
        }

    }

    @Override
    public void onSupplierChecked(String name, boolean isChecked) {
        // Empty supplier names are compared as the third-supplier label, the same way
        // buildCartList names such groups. Only product rows of that supplier change. syncSelected
        // then rebuilds the selection from the check states.
        for (GCShoppingDetailBean item : cartItems) {
            if (item.getType() == 1) {
                String supplierName = item.getIsvName();
                if (TextUtils.isEmpty(supplierName)) {
                    supplierName = getResources().getString(
                            R.string.gc_supplier_third);
                }

                if (TextUtils.equals(supplierName, name)) {
                    item.setCheck(isChecked);
                }
            }
        }

        syncSelected();
    }

    @Override
    public void showConsigneePopup() {
        // Does nothing when there are no consignees. Otherwise the region dialog is closed and the
        // popup is shown under the address bar. The popup is created once and reused, and it gets
        // the current consignee list each time.
        if (consignees.size() > 0) {
            addressDialog.dismiss();
            if (consigneePopup == null) {
                consigneePopup = new ConsigneePopupWindow(this, consignees);
                consigneePopup.setCallback(this);
            }

            consigneePopup.setConsignees(consignees);
            consigneePopup.showBelow(addressLayout);
            setBackgroundAlpha(0.5f);
            consigneePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
        }
    }

    @Override
    public void onItemDeselected(GCShoppingDetailBean item) {
        // Removes the row from the selection, re-evaluates its group header, and refreshes using
        // only the selection.
        if (selectedItems.size() > 0) {
            selectedItems.remove(item);
        }
        refreshCheckState(item);
        useAllItems = false;
        refreshCart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the cart from the server after either of these two request codes returns, but
        // only for a logged-in user.
        if ((requestCode == 769 || requestCode == 16)
                && GCEngine.getInstance().isLogin()) {
            loadShoppingList();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gc_shopping_confirm) {
            // The edit state is read from the toggle's own label. If it shows the edit string, the
            // screen switches to delete mode: the price row is hidden and the buy button becomes a
            // delete button. Any other label switches back to buying mode and restores the price
            // row and the selected count.
            if (TextUtils.equals(confirmText.getText(), getString(R.string.gc_menu_edit))) {
                confirmText.setText(getString(R.string.gc_menu_done));
                adapter.setEditMode(true);
                adapter.notifyDataChanged();
                allPriceLayout.setVisibility(View.GONE);
                buyButton.setText(getString(R.string.gc_shopping_delete));
                buyButton.setBackgroundColor(getResources().getColor(R.color.gc_coupon_price_selected));
                editMode = true;
            } else {
                confirmText.setText(getString(R.string.gc_menu_edit));
                adapter.setEditMode(false);
                adapter.notifyDataChanged();
                allPriceLayout.setVisibility(View.VISIBLE);
                buyButton.setText(getString(R.string.gc_buy_price_shopping, String.valueOf(selectedItems.size())));
                buyButton.setBackgroundColor(getResources().getColor(R.color.gc_address_textColor_selected));
                editMode = false;
            }
        } else if (id == R.id.gc_select_address_layout) {
            // With no saved consignees the region dialog opens with view type 2. Otherwise the
            // shared consignee popup is shown, with the window dimmed while it is open.
            if (consignees.size() == 0) {
                showAddressDialog(2);
            } else {
                if (consigneePopup == null) {
                    consigneePopup = new ConsigneePopupWindow(this, consignees);
                    consigneePopup.setCallback(this);
                }

                consigneePopup.setConsignees(consignees);
                consigneePopup.showBelow(addressLayout);
                setBackgroundAlpha(0.5f);
                consigneePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
            }
        } else if (id == R.id.gc_shopping_buy) {
            if (selectedItems.size() == 0) {
                ToastUtils.showToast(this, getString(R.string.gc_select_empty));
            } else {
                if (editMode) {
                    if (!GCEngine.getInstance().isLogin()) {
                        List<String> productIds = new ArrayList<>();
                        // The loop runs over a copy because removeProduct removes entries from
                        // selectedItems itself. After the stored cart is updated, loadShoppingList
                        // redraws the list.
                        for (GCShoppingDetailBean bean : new ArrayList<>(selectedItems)) {
                            productIds.add(bean.getProductId());
                            removeProduct(bean.getProductId());
                        }

                        GCEngine.getInstance().getUserService().removeCartProducts(productIds);

                        loadShoppingList();
                    } else {
                        // Joins the selected ids with commas, for example "a,b,c". sb is not null
                        // here because this branch runs only when the selection is not empty. The
                        // type passed to onItemDelete is 0.
                        StringBuffer sb = null;
                        for (GCShoppingDetailBean bean : selectedItems) {
                            if (sb == null) {
                                sb = new StringBuffer(bean.getProductId());
                            } else {
                                sb.append(",")
                                        .append(bean.getProductId());
                            }
                        }

                        onItemDelete(sb.toString(), 0);
                    }
                } else {
                    // The order quantity is the sum of the selected amounts, so amounts 2 and 3
                    // give 5. The order gets one product bean per selected row and a total from
                    // calcTotalPrice, which includes the shipping price stored by the last freight
                    // reply.
                    int amount = 0;
                    for (GCShoppingDetailBean item : selectedItems) {
                        amount += item.getAmount();
                    }

                    orderDetail.setTotalQuantity(amount);
                    orderDetail.setShippingMethod(getString(R.string.gc_order_shipping_logistics));

                    List<GCOrderProductBean> list = new ArrayList<>();

                    for (GCShoppingDetailBean item : selectedItems) {
                        GCOrderProductBean productBean = new GCOrderProductBean(item);
                        productBean.setStrproductExtrainfos(item.getStrproductExtrainfos());
                        list.add(productBean);
                    }
                    orderDetail.setTotalPrice(calcTotalPrice());
                    orderDetail.setOrderProductList(list);

                    GCOrderConfirmActivity.start(this, orderDetail, true, 1);
                }
            }
        } else if (id == R.id.gc_coupon_layout) {
            // Opens coupon selection with the current total, the current discount and the coupon
            // list kept by applyCoupons. That list is null until a coupon query has returned data.
            GCCouponSelectActivity.start(this, calcTotalPrice(),
                    couponDiscount, coupons, null, true);
        } else if (id == R.id.gc_select_all_check) {
            selectAll(selectAllCheck.isChecked());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views, and initViews must run
        // before initData, which uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_shopping_center);
        initViews();
        initData();
    }
}
