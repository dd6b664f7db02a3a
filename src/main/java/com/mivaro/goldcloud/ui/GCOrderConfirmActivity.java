/*
 * Runs the order confirmation screen. It reads an order from the launching intent, shows its
 * products grouped by supplier, and then starts a chain of requests. Resolving the consignee leads
 * to a freight query, and a successful freight reply stores the shipping price, updates unit
 * prices, applies coupons, fetches delivery dates and, when enabled, the payment modes. Only after
 * all that does it enable the pay button. orderDetail is the state that every step reads and
 * writes, and submitOrder checks the flags set along this chain before createOrder sends the
 * order. Results from the address, coupon and invoice picker screens come back through
 * onActivityResult and update orderDetail and the shown totals.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCAddOrderBean;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.GCCouponBean;
import com.mivaro.goldcloud.bean.GCCouponListBean;
import com.mivaro.goldcloud.bean.GCInvoiceBean;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.bean.GCPayModeBean;
import com.mivaro.goldcloud.bean.GCProductPriceBean;
import com.mivaro.goldcloud.bean.GCQueryDistributionBean;
import com.mivaro.goldcloud.bean.GCSpecialVatTicketBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.GCInvoiceTitleType;
import com.mivaro.goldcloud.common.GCInvoiceType;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.common.GCPaymentMethod;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.DialogHttpCallback;
import com.mivaro.goldcloud.http.action.AddOrderAction;
import com.mivaro.goldcloud.http.action.ConsigneeListAction;
import com.mivaro.goldcloud.http.action.GetPayModeAction;
import com.mivaro.goldcloud.http.action.InvoiceContentAction;
import com.mivaro.goldcloud.http.action.QueryFreightAction;
import com.mivaro.goldcloud.http.action.QueryLogisticsTimeAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.response.GCAddOrderReply;
import com.mivaro.goldcloud.http.action.response.GCQueryFreightReply;
import com.mivaro.goldcloud.ui.adapter.OrderProductAdapter;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.base.GCRadioGroup;
import com.mivaro.goldcloud.ui.widget.dialog.ConfirmDialog;
import com.mivaro.goldcloud.ui.widget.dialog.InvoiceDialog;
import com.mivaro.goldcloud.ui.widget.dialog.PromptDialog;
import com.mivaro.goldcloud.utils.AddressFormatter;
import com.mivaro.goldcloud.utils.CartCacheUtils;
import com.mivaro.goldcloud.utils.ChannelUtils;
import com.mivaro.goldcloud.utils.DialogUtils;
import com.mivaro.goldcloud.utils.FreightUtils;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.PriceCalculator;
import com.mivaro.goldcloud.utils.StringUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单确认界面
 */
public class GCOrderConfirmActivity extends GCBaseTitleActivity implements View.OnClickListener {
    private static final String TAG = GCOrderConfirmActivity.class.getSimpleName();
    private TextView consigneeNameView;
    private TextView consigneePhoneView;
    private TextView consigneeAddressView;
    private TextView addAddressView;
    private RecyclerView productListView;
    private OrderProductAdapter productAdapter;
    private TextView totalPriceView;
    private TextView totalNumView;
    private Switch invoiceSwitch;
    /**
     * Backs the adapter. After groupProductsByIsv it holds a header entry for each supplier
     * followed by that supplier's products, so its indexes do not line up with orderDetail's
     * product list.
     */
    private List<GCOrderProductBean> productList = new ArrayList<>();
    private TextView invoiceTypeView;
    private TextView shippingMethodView;
    private GCConsigneeDetailBean consignee;
    /**
     * Decides whether a successful freight reply enables the pay button. It is assigned by the
     * loadConsignee callbacks, by onCreate and by the address picker result.
     */
    private boolean hasConsignee;
    /**
     * When true and the intent's order already has both a name and a phone, loadConsignee shows
     * those instead of fetching the saved address list.
     */
    private boolean isParameterMode;
    private TextView payButton;
    /**
     * Cleared before each freight request and set only by applyShippingPrice. submitOrder refuses
     * to go on while it is false.
     */
    private boolean freightQueried;
    private RelativeLayout addressLayout;
    private RelativeLayout invoiceTypeLayout;
    private LinearLayout couponLayout;
    private TextView couponMoneyView;
    /**
     * Last coupon page returned by loadCoupons. It is handed to the coupon picker when the coupon
     * row is clicked.
     */
    private List<GCCouponBean> couponList;
    /**
     * Sum of the selected coupons' available money, which may be larger than the order total. The
     * shown amount goes through getCouponDeduction and the payable amount through getPayableTotal,
     * and both of them cap it.
     */
    private double couponDeduction;
    private ImageView couponArrowView;
    private RelativeLayout wechatPayLayout, unionPayLayout, aliPayLayout;
    private RadioButton wechatPayRadio, unionPayRadio, aliPayRadio;
    private RelativeLayout invoiceSwitchLayout;
    private GCRadioGroup payMethodGroup;
    /**
     * Reset before and set after GetPayModeAction succeeds. submitOrder only requires it when
     * GCEngine.hasPayMethod() is true.
     */
    private boolean payModesLoaded;
    /**
     * This default instance is replaced by the intent extra in readIntentExtras before any view
     * reads it.
     */
    private GCOrderDetailBean orderDetail = new GCOrderDetailBean();
    /**
     * Read from the intent and passed unchanged into AddOrderAction.
     */
    private int buySource = 0;
    private boolean invoiceFlag;//区分是专票还是普票
    private String exclusivePersonalDetail;//专票用户详细地址
    /**
     * Filled from the invoice picker result and serialised to JSON for AddOrderAction. It is also
     * passed back into the picker so the picker reopens with the previous entries.
     */
    private GCSpecialVatTicketBean vatTicket = new GCSpecialVatTicketBean();

    /**
     * 启动订单确认界面
     *
     * @param context     上下文
     * @param orderDetail 订单信息
     * @param isParameter 是否使用传入的收货人信息
     * @param buySource   购买来源
     */
    public static void start(Context context, GCOrderDetailBean orderDetail, boolean isParameter, int buySource) {
        // The screen is opened for a result with request code 769. The caller then receives the
        // codes set by finishWithResult or finishWithResultCode.
        Intent intent = new Intent(context, GCOrderConfirmActivity.class);
        intent.putExtra("orderDetail", orderDetail);
        intent.putExtra("isParameter", isParameter);
        intent.putExtra("buySource", buySource);
        startGCActivityForResult(context, intent, 769);
    }

    /**
     * Writes the invoice type and title from an InvoiceDialog into orderDetail. The tax number is
     * kept only for an ENTERPRISE title and is blanked for any other title, so choosing a
     * different title drops a tax number entered earlier.
     */
    InvoiceDialog.OnInvoiceConfirmListener invoiceSelectListener = new InvoiceDialog.OnInvoiceConfirmListener() {

        @Override
        public void onInvoiceConfirm(GCInvoiceType invoiceType,
                                     GCInvoiceTitleType invoiceTitleType, String invoiceTitle, String taxNo) {
            invoiceTypeView.setText(invoiceType.getName() + " "
                    + invoiceTitleType.getName());
            orderDetail.setInvoiceType(invoiceType.getType());
            orderDetail.setInvoiceTitle(invoiceTitle);
            if (invoiceTitleType == GCInvoiceTitleType.ENTERPRISE) {
                orderDetail.setTaxNo(taxNo);
            } else {
                orderDetail.setTaxNo("");
            }
        }
    };

    /**
     * 加载收货地址
     */
    private void loadConsignee() {
        // Parameter mode needs both name and phone. If either is empty, the saved address list is
        // fetched even though isParameterMode is true. Every branch and callback ends in
        // queryFreight, so freight is always requested once the consignee is settled.
        if (isParameterMode && !TextUtils.isEmpty(orderDetail.getConsigneeName()) && !TextUtils.isEmpty(orderDetail.getConsigneePhone())) {
            consigneeNameView.setText(orderDetail.getConsigneeName());
            consigneePhoneView.setText(orderDetail.getConsigneePhone());
            consigneeAddressView.setText(AddressFormatter.formatAddress(orderDetail));
            addAddressView.setVisibility(View.GONE);
            queryFreight();
            hasConsignee = true;
        } else {
            // The typed handleFailure and handleSuccess methods are only reached through the
            // overridden onFailure and onSuccess below, which cast the generic arguments.
            doAction(new ConsigneeListAction(null, false), new DialogHttpCallback(this, false) {

                public void handleFailure(ConsigneeListAction action,
                                          String errCode, String errMsg) {
                    super.onFailure(action, errCode, errMsg);
                    // Freight is still queried when the address list fails. hasConsignee false
                    // then makes the freight success handler leave the pay button disabled.
                    queryFreight();
                    hasConsignee = false;
                }

                public void handleSuccess(List<GCConsigneeDetailBean> data,
                                          GCPageBean pageBean) {
                    super.onSuccess(data, pageBean);
                    if (data != null && data.size() > 0) {
                        hasConsignee = true;
                        addAddressView.setVisibility(View.GONE);
                        // 如果和订单中的收货地址完全一致，直接刷新页面
                        if (isSameConsignee(data)) {
                            consigneeNameView.setText(orderDetail
                                    .getConsigneeName());
                            consigneePhoneView.setText(orderDetail
                                    .getConsigneePhone());
                            consigneeAddressView.setText(AddressFormatter.formatAddress(orderDetail));
                        } else {
                            // consignee is only assigned here and in the address picker result. So
                            // finishWithResult returns a consigneeBean only when an address was
                            // actually taken from the list or the picker.
                            consignee = data.get(0);
                            orderDetail.setDetailBean(consignee);
                            consigneeNameView.setText(consignee
                                    .getConsigneeName());
                            consigneePhoneView.setText(consignee
                                    .getConsigneePhone());
                            consigneeAddressView.setText(AddressFormatter.formatAddress(consignee));
                        }
                    } else {
                        hasConsignee = false;
                    }
                    // Runs for the matched branch, the replaced branch and an empty list alike.
                    queryFreight();
                }

                @Override
                public void onFailure(BaseAction action, String errCode, String errMsg) {
                    handleFailure((ConsigneeListAction) action, errCode, errMsg);
                }

                @Override
                public void onSuccess(Object data, GCPageBean pageBean) {
                    handleSuccess((List<GCConsigneeDetailBean>) data, pageBean);
                }
            });
        }
    }


    /**
     * 处理返回事件，setResult结果回传给调用界面
     *
     * @param code setResult的返回值
     */
    private void finishWithResult(int code) {
        // The consigneeBean extra is left out when no address was chosen on this screen, so
        // callers must treat it as optional.
        Intent intent = new Intent();
        if (consignee != null) {
            intent.putExtra("consigneeBean", consignee);
        }
        finishResult(code, intent);
    }

    /**
     * 处理返回事件，setResult结果回传给调用界面
     *
     * @param code         setResult的返回值
     * @param gcReturnCode 返回码
     */
    private void finishWithResultCode(int code, String gcReturnCode) {
        Intent intent = new Intent();
        if (consignee != null) {
            intent.putExtra("consigneeBean", consignee);
        }
        // Unlike finishWithResult, this one also carries the server error code so the caller can
        // react to it.
        intent.putExtra("gcReturnCode", gcReturnCode);
        finishResult(code, intent);
    }

    /**
     * 获取界面传入值
     */
    private void readIntentExtras() {
        // Must run before refreshOrderViews and loadConsignee, because both of them read
        // orderDetail and isParameterMode. A missing buySource extra defaults to 0.
        orderDetail = (GCOrderDetailBean) getIntent().getSerializableExtra(
                "orderDetail");
        isParameterMode = getIntent().getBooleanExtra("isParameter", false);
        buySource = getIntent().getIntExtra("buySource", 0);
    }

    /**
     * 显示提交失败原因
     *
     * @param errMsg  错误提示信息
     * @param errCode 错误码
     */
    private void showSubmitError(String errMsg, final String errCode) {
        // Codes 4101 and 4102 hand the code back to the caller as gcReturnCode. Any other code
        // ends with result 770 and no code. In both cases a blank message falls back to the
        // generic invalid-product text, and the screen closes only after the prompt is confirmed.
        if (TextUtils.equals(errCode, "4102") || TextUtils.equals(errCode, "4101")) {
            showPromptDialog(StringUtils.isBlank(errMsg) ? getString(R.string.gc_error_product_invalid) : errMsg, new PromptDialog.OnPromptConfirmListener() {

                @Override
                public void onConfirm() {
                    finishWithResultCode(770, errCode);
                }
            });
        } else {
            showPromptDialog(
                    StringUtils.isBlank(errMsg) ? getString(R.string.gc_error_product_invalid) : errMsg,
                    new PromptDialog.OnPromptConfirmListener() {

                        @Override
                        public void onConfirm() {
                            finishWithResult(770);
                        }
                    });
        }

    }

    /**
     * 判断查询的收货地址和本地存储的是否一致
     *
     * @param data 查询的收货地址信息
     * @return 是否一致的标识
     */
    private boolean isSameConsignee(List<GCConsigneeDetailBean> data) {
        // Compares six text fields with TextUtils.equals, so two nulls count as equal, and ids are
        // not compared. It returns at the first matching entry, and an empty list gives false.
        for (GCConsigneeDetailBean consignee : data) {
            if (TextUtils.equals(consignee.getCityName(),
                    orderDetail.getCityName())
                    && TextUtils.equals(consignee.getConsigneeName(),
                    orderDetail.getConsigneeName())
                    && TextUtils.equals(consignee.getConsigneePhone(),
                    orderDetail.getConsigneePhone())
                    && TextUtils.equals(consignee.getProvinceName(),
                    orderDetail.getProvinceName())
                    && TextUtils.equals(consignee.getAreaName(),
                    orderDetail.getAreaName())
                    && TextUtils.equals(consignee.getConsigneeAddress(),
                    orderDetail.getConsigneeAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置物流信息
     *
     * @param shippingPrice 运费
     */
    private void applyShippingPrice(String shippingPrice) {
        // The shipping price must be stored before getPayableTotal runs, because
        // calculateTotalPrice adds it to the product sum. Example: products worth 100 and shipping
        // of 10 give 110, and a couponDeduction of 30 leaves a stored total of 80. Any exception
        // is only logged.
        try {
            orderDetail.setShippingPrice(shippingPrice);
            orderDetail.setTotalPrice(StringUtils.formatDecimal(getPayableTotal()));

            // Set only after the shipping price and total are stored, so submitOrder treats
            // freight as done only once the total includes it.
            freightQueried = true;
            shippingMethodView.setText(getString(
                    R.string.gc_order_shipping_method_and_freight,
                    orderDetail.getShippingMethod(),
                    StringUtils.formatDecimal((Object) orderDetail.getShippingPrice())));
            totalPriceView.setText(getString(R.string.gc_order_product_total_price, String.valueOf(orderDetail.getTotalPrice())));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Builds a comma-separated SKU list for QueryLogisticsTimeAction. The address fields come from
     * consignee when one was loaded or picked here, and from orderDetail otherwise. SKUs come from
     * the freight reply's stock prices when present, and from orderDetail's products otherwise.
     * Example: SKUs A, B and C give "A,B,C" with no trailing comma.
     */
    private void queryDistribution(List<GCProductPriceBean> stockPrices) {
        StringBuffer skuIds = new StringBuffer();
        String consigneeAddress;
        String cityId;
        String areaId;
        if (consignee != null) {
            consigneeAddress = consignee.getConsigneeAddress();
            cityId = consignee.getCityId();
            areaId = consignee.getAreaId();
        } else {
            consigneeAddress = orderDetail.getConsigneeAddress();
            cityId = orderDetail.getCityId();
            areaId = orderDetail.getAreaId();
        }
        if (stockPrices != null && stockPrices.size() > 0) {
            for (int i = 0; i < stockPrices.size(); i++) {
                skuIds.append(stockPrices.get(i).getSkuId());
                if (i != stockPrices.size() - 1) {
                    skuIds.append(",");
                }
            }
        } else {
            for (int i = 0; i < orderDetail.getOrderProductList().size(); i++) {
                skuIds.append(orderDetail.getOrderProductList().get(i).getSkuId());
                if (i != orderDetail.getOrderProductList().size() - 1) {
                    skuIds.append(",");
                }
            }
        }
        // Uses a plain ActionRequester without a dialog. On failure the adapter gets a null map;
        // on success it gets a map from SKU to date.
        doAction(new QueryLogisticsTimeAction(consigneeAddress, cityId, areaId, skuIds.toString(), null), new ActionRequester(this) {
            public void handleFailure(QueryLogisticsTimeAction action, String errCode, String errMsg) {
                productAdapter.setDistributionTimes((Map<String, String>) null);
            }

            public void handleSuccess(List<GCQueryDistributionBean> distributionBeans, GCPageBean pageBean) {
                super.onSuccess(distributionBeans, pageBean);
                productAdapter.setDistributionTimes(toServiceDateMap(distributionBeans));
            }

            @Override
            public void onFailure(BaseAction action, String errCode, String errMsg) {
                handleFailure((QueryLogisticsTimeAction) action, errCode, errMsg);
            }

            @Override
            public void onSuccess(Object data, GCPageBean pageBean) {
                handleSuccess((List<GCQueryDistributionBean>) data, pageBean);
            }
        });
    }

    /**
     * Maps each SKU id to its earliest service date. If a SKU repeats, the later entry's date is
     * the one kept.
     */
    private Map<String, String> toServiceDateMap(List<GCQueryDistributionBean> distributionBeans) {
        Map<String, String> serviceDateMap = new HashMap<String, String>();
        for (GCQueryDistributionBean distributionBean : distributionBeans) {
            serviceDateMap.put(distributionBean.getSkuId(), distributionBean.getEarliestServiceDate());
        }
        return serviceDateMap;
    }

    /**
     * Only looks up views and wires listeners; no order data is shown here. The invoice rows are
     * hidden when GCEngine.isInvoiceOn() is false. The payment group starts hidden until a freight
     * reply decides whether to show it.
     */
    private void initViews() {
        consigneeNameView = (TextView) findViewById(R.id.tvOrderConsigneeName);
        consigneePhoneView = (TextView) findViewById(R.id.tvOrderConsigneePhone);
        consigneeAddressView = (TextView) findViewById(R.id.tvOrderConsigneeAddress);
        addAddressView = (TextView) findViewById(R.id.tvAddOrderAddress);
        addressLayout = (RelativeLayout) findViewById(R.id.rlOrderAddress);
        totalPriceView = (TextView) findViewById(R.id.tvOrderTotalPrice);
        invoiceTypeView = (TextView) findViewById(R.id.tvOrderInvoiceType);
        shippingMethodView = (TextView) findViewById(R.id.tvShippingMethod);
        productListView = (RecyclerView) findViewById(R.id.rvOrderProductList);
        invoiceTypeLayout = (RelativeLayout) findViewById(R.id.rlInvoiceType);
        if (!GCEngine.isInvoiceOn()) {
            invoiceTypeLayout.setVisibility(View.GONE);
        }
        couponLayout = (LinearLayout) findViewById(R.id.llOrderCoupon);
        totalNumView = (TextView) findViewById(R.id.tvOrderTotalNum);
        invoiceSwitch = ((Switch) findViewById(R.id.is_need_invoice));

        // The invoice-type row only becomes clickable once the switch has been toggled, because
        // its click listener is attached inside this callback. invoiceState becomes 1 when the
        // switch is checked and 0 otherwise.
        invoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                invoiceTypeLayout.setOnClickListener(GCOrderConfirmActivity.this);
                invoiceTypeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                orderDetail.setInvoiceState(isChecked ? 1 : 0);
            }
        });
        shippingMethodView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        payButton = (TextView) findViewById(R.id.doPay);
        payButton.setOnClickListener(this);
        couponMoneyView = (TextView) findViewById(R.id.tv_coupon_money);
        couponArrowView = (ImageView) findViewById(R.id.iv_coupon_select_arrow);
        if (!GCEngine.isCouponOn()) {
            couponLayout.setVisibility(View.GONE);
        }
        // The listener is attached even when the row is hidden. loadCoupons detaches it when no
        // coupon is returned.
        couponLayout.setOnClickListener(this);
        wechatPayLayout = (RelativeLayout) findViewById(R.id.rl_order_confirm_wechatPay);
        unionPayLayout = (RelativeLayout) findViewById(R.id.rl_order_confirm_unionPay);
        aliPayLayout = (RelativeLayout) findViewById(R.id.rl_order_confirm_aliPay);
        wechatPayRadio = (RadioButton) findViewById(R.id.iv_order_confirm_wechatPay);
        unionPayRadio = (RadioButton) findViewById(R.id.iv_order_confirm_unionpay);
        aliPayRadio = (RadioButton) findViewById(R.id.iv_order_confirm_alipay);
        invoiceSwitchLayout = (RelativeLayout) findViewById(R.id.is_need_invoice_layout);
        if (!GCEngine.isInvoiceOn()) {
            invoiceSwitchLayout.setVisibility(View.GONE);
        }
        payMethodGroup = (GCRadioGroup) findViewById(R.id.gc_pay_method);
        // Stays hidden until queryFreight's success handler checks GCEngine.hasPayMethod().
        payMethodGroup.setVisibility(View.GONE);

    }

    /**
     * 根据传入的订单信息加载当前页面
     */
    private void refreshOrderViews() {
        // 订单信息赋值
        addAddressView.setVisibility(View.VISIBLE);
        // The first total uses calculateTotalPrice, which includes whatever shipping price the
        // intent's order carried. The freight reply replaces it later.
        totalPriceView.setText(getString(
                R.string.gc_order_product_total_price,
                calculateTotalPrice()));
        totalNumView.setText(StringUtils.formatDecimal(orderDetail.getTotalQuantity()));
        shippingMethodView.setText(getString(
                R.string.gc_order_shipping_method_and_freight,
                orderDetail.getShippingMethod(),
                StringUtils.formatDecimal((Object) orderDetail.getShippingPrice())));
        invoiceTypeView.setText(GCInvoiceType.valueOf(
                orderDetail.getInvoiceType()).getName());

        // 商品列表项加载
        productList.clear();
        productList.addAll(orderDetail.getOrderProductList());
        // Inserts the supplier header entries, so it must run before the adapter is built on
        // productList.
        groupProductsByIsv();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        productListView.setLayoutManager(linearLayoutManager);
        // The third argument is true only when getReturnGoods() returns 0.
        productAdapter = new OrderProductAdapter(
                this,
                productList, orderDetail.getReturnGoods() == 0);
        productListView.setAdapter(productAdapter);
        productListView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
    }

    /**
     * 更新商品库存价格信息
     *
     * @param stockPrices 商品库存价格列表
     */
    private void updateStockPrices(List<GCProductPriceBean> stockPrices) {
        // 更新库存状态
        if (orderDetail != null && orderDetail.getOrderProductList() != null
                && !orderDetail.getOrderProductList().isEmpty()
                && productList != null) {
            // Walks productList, header entries included, and matches each entry to a stock price
            // by SKU id. Entries with an empty SKU id, and entries with no matching price, are
            // copied through unchanged. The rebuilt list then replaces productList.
            List<GCOrderProductBean> newOrderProductList = new ArrayList<GCOrderProductBean>();
            for (int i = 0; i < productList.size(); i++) {
                GCOrderProductBean bean = productList.get(i);
                for (GCProductPriceBean price : stockPrices) {
                    if (price == null || TextUtils.isEmpty(bean.getSkuId())) {
                        continue;
                    }
                    if (TextUtils.equals(bean.getSkuId(), price.getSkuId())) {
                        // A stock value of "03" shows a shortage prompt, and "01" or "02" show a
                        // price error. The return abandons the whole update: prices already copied
                        // to earlier products stay, but the list, the adapter and the total are
                        // not refreshed. Code 9999 sends showSubmitError down its result-770
                        // branch.
                        if (TextUtils.equals(price.getStock(), "03")) {
                            showSubmitError(bean.getProductName() + "库存不足", "9999");
                            return;
                        }
                        if (TextUtils.equals(price.getStock(), "01")
                                || TextUtils.equals(price.getStock(), "02")) {
                            showSubmitError(
                                    bean.getProductName()
                                            + getString(R.string.gc_price_error_all),
                                    "9999");
                            return;
                        }
                        // Copies price, integral price, promotion price and promotion id onto the
                        // shown entry, then onto the same product in orderDetail, which is the
                        // list calculateTotalPrice reads.
                        bean.setPrice(price.getPrice());
                        bean.setIntegralPrice(price.getIntegralPrice());
                        bean.setPromotionUnitPrice(price.getPromotionPrice());
                        bean.setPromotionId(price.getPromotionId());
                        // When the entry is not found in orderDetail's list (index -1), only the
                        // shown copy changes.
                        int index = orderDetail.getOrderProductList().indexOf(bean);
                        if (index != -1) {
                            orderDetail.getOrderProductList().get(index)
                                    .setPrice(price.getPrice());
                            orderDetail.getOrderProductList().get(index)
                                    .setIntegralPrice(price.getIntegralPrice());
                            orderDetail.getOrderProductList().get(index)
                                    .setPromotionUnitPrice(price.getPromotionPrice());
                            orderDetail.getOrderProductList().get(index)
                                    .setPromotionId(price.getPromotionId());
                        }
                        // The first price with a matching SKU wins; any later duplicates are
                        // ignored.
                        break;
                    }
                }
                newOrderProductList.add(bean);
            }
            productList.clear();
            productList.addAll(newOrderProductList);
            productAdapter.notifyDataSetChanged();

            // Stores the total without any coupon deduction, replacing the coupon-reduced total
            // that applyShippingPrice stored. loadCoupons then rewrites the shown figure when
            // coupons apply.
            orderDetail.setTotalPrice(calculateTotalPrice());
            totalPriceView.setText(getString(R.string.gc_order_product_total_price, String.valueOf(orderDetail.getTotalPrice())));

            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds each reply's payPrice and counts an unparsable value as 0. Example: "12.5" and "7.5"
     * give "20.0" through String.valueOf.
     */
    private String sumPayPrice(List<GCAddOrderReply> replies) {
        double payPrice = 0;
        for (GCAddOrderReply reply : replies) {
            payPrice += StringUtils.parseDoubleOr(reply.getPayPrice(), 0);
        }
        return String.valueOf(payPrice);
    }

    /**
     * 根据ISV名称把商品列表进行分组
     */
    private void groupProductsByIsv() {
        // Rebuilds productList as headers and items without reordering the products. A header is
        // inserted only where a supplier name first appears. A blank name is overwritten in the
        // product itself with the generic third-party text, so such products share one name.
        // Example: names X, X, Y give [header X, p1, p2, header Y, p3].
        List<GCOrderProductBean> isvProductsList = new ArrayList<GCOrderProductBean>();
        List<String> isvList = new ArrayList<String>();
        for (GCOrderProductBean orderProductBean : productList) {
            if (TextUtils.isEmpty(orderProductBean.getIsvName())) {
                orderProductBean.setIsvName(getResources().getString(R.string.gc_supplier_third));
            }
            if (!isvList.contains(orderProductBean.getIsvName())) {
                isvList.add(orderProductBean.getIsvName());
                isvProductsList.add(new GCOrderProductBean(orderProductBean
                        .getIsvName(), 0));
            }
            isvProductsList.add(orderProductBean);
        }
        productList.clear();
        productList.addAll(isvProductsList);
        isvList.clear();
    }

    /**
     * 计算商品总价格
     *
     * @return 总价格
     */
    private String calculateTotalPrice() {
        // Sums the shipping price, when it is not empty, and each product's valid unit price times
        // its quantity, then formats the result with ChannelUtils.formatPrice.
        // PriceCalculator.getValidValue picks between the normal and promotion price. Example:
        // shipping 10, two units at 25 and one at 40 give 100. A missing or empty list, or an
        // exception on any product, gives "0".
        double totalPrice = 0d;
        if (orderDetail == null || orderDetail.getOrderProductList() == null
                || orderDetail.getOrderProductList().isEmpty()) {
            return "0";
        } else {
            if (!TextUtils.isEmpty(orderDetail.getShippingPrice())) {
                totalPrice += Double.valueOf(orderDetail.getShippingPrice());
            }
            List<GCOrderProductBean> products = orderDetail
                    .getOrderProductList();
            for (GCOrderProductBean bean : products) {
                double price;
                try {
                    price = PriceCalculator.getValidValue(bean.getPrice(),
                            bean.getPromotionUnitPrice());
                    totalPrice += price * bean.getQuantity();
                } catch (Exception e) {
                    Logger.logException(e);
                    return "0";
                }
            }
        }
        return ChannelUtils.formatPrice(totalPrice);
    }

    /**
     * 根据优惠券满减金额计算需要支付的总金额
     *
     * @return 支付总金额
     */
    private double getPayableTotal() {
        // Takes the product-and-shipping total minus couponDeduction through StringUtils.subtract
        // and raises a negative result to 0. An unparsable total counts as 0. Example: a total of
        // 80 with a deduction of 100 gives 0, which isCouponSufficient treats as fully covered.
        double payableTotal = 0;
        try {
            payableTotal = StringUtils.subtract(
                    StringUtils.parseDoubleOr(calculateTotalPrice(), 0),
                    couponDeduction);
            if (payableTotal < 0) {
                payableTotal = 0;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return payableTotal;
    }

    /**
     * 获取使用优惠券的减免金额，并设置
     */
    private void applyCoupons(List<GCCouponBean> couponBeans, String totalPrice) {
        // Ticks coupons in list order until their summed available money reaches the total, so
        // later coupons stay unticked. Example: a total of 100 with coupons of 30, 50 and 40 gives
        // running sums of 30, 80 and 120. All three are ticked, the deduction is 120, the shown
        // deduction is capped at 100, and the payable amount is 0. An empty list or a total of
        // zero or less returns early.
        double totalPriceDb = StringUtils.parseDoubleOr(totalPrice, 0);
        if (couponBeans == null || couponBeans.isEmpty() || totalPriceDb <= 0) {
            return;
        }
        List<GCCouponBean> couponTempList = new ArrayList<>();
        double availableMoneyTemp = 0;
        for (GCCouponBean bean : couponBeans) {
            Logger.logDebug(bean.toString());
            double availableMoney = StringUtils.parseDoubleOr(bean.getAvailableMoney(), 0);
            availableMoneyTemp = StringUtils.add(availableMoneyTemp, availableMoney);
            bean.setChecked(true);
            couponTempList.add(bean);
            // Updated on every pass, so it always equals the sum of the coupons ticked so far,
            // even when the loop ends without reaching the total.
            couponDeduction = availableMoneyTemp;
            if (availableMoneyTemp >= totalPriceDb) {
                break;
            }
        }
        // Replaces the order's ticket detail with just the coupons ticked here.
        orderDetail.setTicketDetail(couponTempList);
        couponMoneyView.setText(getString(
                R.string.gc_coupon_available_money,
                StringUtils.formatDecimal(getCouponDeduction())));
        totalPriceView.setText(getString(
                R.string.gc_order_product_total_price,
                String.valueOf(getPayableTotal())));
    }

    /**
     * 查询运费，成功后刷新价格、优惠券、配送时间和支付方式
     */
    private void queryFreight() {
        // Sends city, area and address along with the products grouped per supplier by
        // FreightUtils. Every freight request first disables the pay button, and only a successful
        // reply with hasConsignee true enables it again, so a failure leaves it disabled.
        doAction(new QueryFreightAction(orderDetail.getCityId(), orderDetail.getAreaId(), orderDetail.getConsigneeAddress(), FreightUtils.groupProductsByIsv(orderDetail.getOrderProductList())), new DialogHttpCallback(GCOrderConfirmActivity.this, false) {

            public void handleBeforeRequest(QueryFreightAction action) {
                super.onBeforeRequest(action);
                freightQueried = false;
                payButton.setEnabled(false);
            }

            public void handleSuccess(List<GCQueryFreightReply> data,
                                      GCPageBean pageBean) { // 运费已更新
                super.onSuccess(data, pageBean);
                // The per-group replies are merged into one. An empty fare is treated as an error
                // with code "0", which closes the screen with result 770 once the prompt is
                // confirmed.
                final GCQueryFreightReply reply = FreightUtils.mergeFreightReplies(data);
                String freightFare = reply.getFreightFare();
                if (TextUtils.isEmpty(freightFare)) {
                    showSubmitError(getString(R.string.gc_freight_error), "0");
                } else {
                    // The order of steps matters. The shipping price is stored first so the total
                    // includes freight. Stock prices may then change unit prices and recompute the
                    // total, and coupons are applied last, against that updated total.
                    applyShippingPrice(freightFare);

                    if (reply.getStockPrice() != null && reply.getStockPrice().size() > 0) {
                        updateStockPrices(reply.getStockPrice());
                    }
                    if (GCEngine.isCouponOn()) {
                        loadCoupons();
                    }
                    // stockPrice may be null here, in which case queryDistribution takes its SKUs
                    // from the order.
                    queryDistribution(reply.getStockPrice());
                    // All three payment layouts are hidden before loadPayModes runs, so only the
                    // modes the server returns reappear.
                    if (GCEngine.hasPayMethod()) {
                        payMethodGroup.setVisibility(View.VISIBLE);
                        wechatPayLayout.setVisibility(View.GONE);
                        unionPayLayout.setVisibility(View.GONE);
                        aliPayLayout.setVisibility(View.GONE);
                        loadPayModes();
                    } else {
                        payMethodGroup.setVisibility(View.GONE);
                    }
                    if (hasConsignee) {
                        payButton.setEnabled(true);
                    } else {
                        payButton.setEnabled(false);
                    }
                }
            }

            public void handleFailure(QueryFreightAction action, String errCode,
                                      String errMsg) {
                // The error code is passed through unchanged, so codes 4101 and 4102 reach the
                // caller.
                dismissDialog();
                showSubmitError(errMsg, errCode);
            }

            @Override
            public void onBeforeRequest(BaseAction action) {
                handleBeforeRequest((QueryFreightAction) action);
            }

            @Override
            public void onFailure(BaseAction action, String errCode, String errMsg) {
                handleFailure((QueryFreightAction) action, errCode, errMsg);
            }

            @Override
            public void onSuccess(Object data, GCPageBean pageBean) {
                handleSuccess((List<GCQueryFreightReply>) data, pageBean);
            }

        });

    }

    /**
     * 加载优惠券
     */
    private void loadCoupons() {
        // A non-empty page is stored and its coupons are applied at once against the current
        // total. Otherwise the coupon row shows a no-coupon text in the secondary font colour and
        // stops responding to clicks. Only onSuccess is overridden here.
        GCEngine.getInstance().getCouponService().queryCoupons("4", 0, 0, new ActionRequester() {
            public void handleSuccess(GCCouponListBean data, GCPageBean pageBean) {
                if (data != null && data.getPageData() != null && !data.getPageData().isEmpty()) {
                    couponList = data.getPageData();
                    applyCoupons(couponList, calculateTotalPrice());
                } else {
                    couponMoneyView.setText(getString(R.string.gc_coupon_no_available));
                    couponMoneyView.setTextColor(getResources().getColor(R.color.gc_fontColorSecond));
                    couponLayout.setOnClickListener(null);
                }
            }

            @Override
            public void onSuccess(Object data, GCPageBean pageBean) {
                handleSuccess((GCCouponListBean) data, pageBean);
            }
        });
    }

    /**
     * Runs through GCActionProcessor.execute instead of doAction and keeps the returned invoice
     * config on GCEngine. The invoice switch row is shown only when the config's switch is on and
     * an invoice type is present, and a failure hides it.
     */
    private void loadInvoiceConfig() {
        GCActionProcessor.execute(new InvoiceContentAction(), new ActionRequester() {
            public void handleSuccess(GCInvoiceBean data, GCPageBean pageBean) {
                super.onSuccess(data, pageBean);
                GCEngine.getInstance().setInvoiceBean(data);
                if (data.isInvoiceSwitch() && data.getInvoiceType() != null) {
                    invoiceSwitchLayout.setVisibility(View.VISIBLE);
                } else {
                    invoiceSwitchLayout.setVisibility(View.GONE);
                }
            }

            public void handleFailure(InvoiceContentAction action, String errCode, String errMsg) {
                super.onFailure(action, errCode, errMsg);
                invoiceSwitchLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(BaseAction action, String errCode, String errMsg) {
                handleFailure((InvoiceContentAction) action, errCode, errMsg);
            }

            @Override
            public void onSuccess(Object data, GCPageBean pageBean) {
                handleSuccess((GCInvoiceBean) data, pageBean);
            }
        });
    }

    /**
     * Each returned payType shows one layout: 1 the wechatPay layout, 3 the unionPay layout and 2
     * the aliPay layout. Other values are ignored. The first visible one, in that order, is
     * pre-checked. A null list still sets payModesLoaded but leaves every layout hidden and no
     * radio checked, and createOrder then asks the user to pick a mode.
     */
    private void loadPayModes() {
        doAction(new GetPayModeAction(), new DialogHttpCallback(this, false) {
            public void handleBeforeRequest(GetPayModeAction action) {
                super.onBeforeRequest(action);
                payModesLoaded = false;
            }

            public void handleSuccess(List<GCPayModeBean> data, GCPageBean pageBean) {
                super.onSuccess(data, pageBean);
                payModesLoaded = true;
                if (null != data) {
                    for (GCPayModeBean bean : data) {
                        int payType = bean.getPayType();
                        if (payType == 1) {
                            // 微信
                            wechatPayLayout.setVisibility(View.VISIBLE);
                        } else if (payType == 3) {
                            // 银联
                            unionPayLayout.setVisibility(View.VISIBLE);
                        } else if (payType == 2) {
                            // 支付宝
                            aliPayLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (wechatPayLayout.getVisibility() == View.VISIBLE) {
                        wechatPayRadio.setChecked(true);
                    } else if (unionPayLayout.getVisibility() == View.VISIBLE) {
                        unionPayRadio.setChecked(true);
                    } else if (aliPayLayout.getVisibility() == View.VISIBLE) {
                        aliPayRadio.setChecked(true);
                    }
                }
            }

            public void handleFailure(GetPayModeAction action, String errCode, String errMsg) {
                // A failure leaves payModesLoaded false, so submitOrder keeps refusing while a pay
                // method is required.
                super.onFailure(action, errCode, errMsg);
            }

            @Override
            public void onBeforeRequest(BaseAction action) {
                handleBeforeRequest((GetPayModeAction) action);
            }

            @Override
            public void onFailure(BaseAction action, String errCode, String errMsg) {
                handleFailure((GetPayModeAction) action, errCode, errMsg);
            }

            @Override
            public void onSuccess(Object data, GCPageBean pageBean) {
                handleSuccess((List<GCPayModeBean>) data, pageBean);
            }
        });
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The checks run in this order: consignee fields, freight done, and pay modes loaded when
        // required. Each failed check shows a toast and stops the submission.
        if (StringUtils.isBlank(orderDetail.getConsigneeAddress())
                || StringUtils.isBlank(orderDetail.getConsigneeName())
                || StringUtils.isBlank(orderDetail.getConsigneePhone())) {
            showToast(R.string.gc_error_miss_consignee);
            return;
        }
        if (!freightQueried) {
            showToast(R.string.gc_error_query_freight);
            return;
        }
        if (GCEngine.hasPayMethod() && !payModesLoaded) {
            showToast(R.string.gc_error_pay_mode);
            return;
        }

        // 订单支付方式设为银联
        orderDetail.setPaymentMethod(String.valueOf(GCPaymentMethod.UNION.getType()));

        // The payment method field is set to UNION's type whichever radio is checked; the radio
        // only decides which startPay branch createOrder takes. When GCEngine.isCSTelecomBuild()
        // is true, the order must carry ticket detail and the coupons must bring the payable total
        // to exactly 0.
        if (GCEngine.isCSTelecomBuild()) {
            // 订单不存在优惠券或者优惠券抵扣金额为负数，返回校验失败
            if (orderDetail.getTicketDetail() == null
                    || couponDeduction < 0) {
                ToastUtils.showToast(this,
                        getString(R.string.gc_coupon_empty));
                return;
            }
            // 优惠券抵扣金额小于订单金额，返回校验失败
            if (!isCouponSufficient()) {
                ToastUtils.showToast(this,
                        getString(R.string.gc_coupon_less));
                return;
            }
        }

        // When GCEngine.isSeaFriendBuild() is true, a two-button confirmation dialog is shown and
        // createOrder is called from its item callback. Otherwise the order is created at once.
        if (GCEngine.isSeaFriendBuild()) {
            DialogUtils.showTwoButtonDialog(this, "您正在使用公司账户支付，是否确认？",
                    getString(R.string.gc_ok),
                    getString(R.string.gc_cancel), new ConfirmDialog.ItemClickListener() {
                        @Override
                        public void onItemSelected(int item) {
                            createOrder();
                        }
                    }, 1);
        } else {
            createOrder();
        }

    }

    /**
     * 生成订单
     */
    private void createOrder() {
        // Sends the user id, orderDetail, buySource and vatTicket serialised by
        // CartCacheUtils.toJson. Without a pay method, a successful reply goes straight to
        // doConfirmPayResult. Otherwise the reply's orders are totalled with sumPayPrice and
        // passed to startPay with the method of the checked radio. A reply with no orders does
        // nothing further.
        doAction(new AddOrderAction(getCurrentUser().getUserId(),
                        orderDetail, buySource, CartCacheUtils.toJson(vatTicket)),
                new DialogHttpCallback(this, false) {

                    public void handleBeforeRequest(AddOrderAction action) {
                        showLoadingToast();
                    }

                    public void handleSuccess(GCAddOrderBean data,
                                              GCPageBean pageBean) {
                        if (!GCEngine.hasPayMethod()) {
                            doConfirmPayResult();
                        } else if (data != null && data.getOrders() != null
                                && data.getOrders().size() >= 1) {
                            List<GCAddOrderReply> replies = data.getOrders();
                            String payAmount = sumPayPrice(replies);
                            if (aliPayRadio.isChecked()) {
                                startPay(getOrderListBean(replies), payAmount, GCPaymentMethod.ALI);
                            } else if (unionPayRadio.isChecked()) {
                                startPay(getOrderListBean(replies), payAmount, GCPaymentMethod.UNION);
                            } else if (wechatPayRadio.isChecked()) {
                                startPay(getOrderListBean(replies), payAmount, GCPaymentMethod.WX);

                            } else {
                                ToastUtils.showToast(GCOrderConfirmActivity.this, getString(R.string.gc_select_pay_mode));
                            }
                        }
                    }

                    public void handleFailure(AddOrderAction action,
                                              String errCode, String errMsg) {
                        // Hides the loading toast, then uses the same error prompt and result
                        // codes as a failed freight query.
                        hideLoadingToast();
                        showSubmitError(errMsg, errCode);
                    }

                    @Override
                    public void onBeforeRequest(BaseAction action) {
                        handleBeforeRequest((AddOrderAction) action);
                    }

                    @Override
                    public void onFailure(BaseAction action, String errCode, String errMsg) {
                        handleFailure((AddOrderAction) action, errCode, errMsg);
                    }

                    @Override
                    public void onSuccess(Object data, GCPageBean pageBean) {
                        handleSuccess((GCAddOrderBean) data, pageBean);
                    }
                });
    }

    /**
     * Compares exactly with 0. Because getPayableTotal raises negatives to 0, any deduction equal
     * to or above the total returns true.
     */
    private boolean isCouponSufficient() {
        return getPayableTotal() == 0;
    }

    /**
     * Runs when the user cancels payment: opens the order list on the waiting-for-payment tab and
     * closes this screen.
     */
    @Override
    protected void doCanceledPayResult() {
        // 用户取消支付，转到待支付订单界面
        hideLoadingToast();
        GCOrderListActivity.start(this, GCOrderType.ORDER_WAIT_PAY);
        finish();
    }

    /**
     * The success dialog takes its text and target from orderDetail's snOrderId and orderId.
     */
    @Override
    protected void doConfirmPayResult() {
        hideLoadingToast();
        // 用户支付成功，显示支付成功对话框
        showPaySuccessDialog(getString(R.string.gc_pay_success_dialog_msg, orderDetail.getSnOrderId()),
                getString(R.string.gc_pay_success_dialog_title), orderDetail.getOrderId());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Address picker result (request 259, result 515). A null consignee clears the name and
        // phone, shows the add-address hint and disables pay. Otherwise freight is queried again
        // for the new address.
        if (requestCode == 259 && resultCode == 515) {
            consignee = (GCConsigneeDetailBean) data.getSerializableExtra("consigneeBean");
            consigneeNameView.setText(consignee != null ? consignee.getConsigneeName() : StringUtils.getEmptyString());
            consigneePhoneView.setText(consignee != null ? consignee.getConsigneePhone() : StringUtils.getEmptyString());
            consigneeAddressView.setText(AddressFormatter.formatAddress(consignee));
            orderDetail.setDetailBean(consignee);
            // 查询运费
            if (consignee != null) {
                addAddressView.setVisibility(View.GONE);
                hasConsignee = true;
                queryFreight();
            } else {
                addAddressView.setVisibility(View.VISIBLE);
                hasConsignee = false;
                payButton.setEnabled(false);
            }
        } else if (requestCode == 1537 && resultCode == 1538) {
            // Coupon picker result (request 1537, result 1538). The deduction and ticket detail
            // are replaced wholesale, and a missing amount extra becomes 0.
            couponDeduction = data.getDoubleExtra("selected_coupon_price",0);
            ArrayList<GCCouponBean> couponList = data.getParcelableArrayListExtra("selected_coupon");
            orderDetail.setTicketDetail(couponList);
            couponMoneyView.setText(
                    getString(R.string.gc_coupon_available_money,
                            StringUtils.formatDecimal(getCouponDeduction())));
            totalPriceView.setText(
                    getString(R.string.gc_order_product_total_price,
                            String.valueOf(getPayableTotal())));
        } else if (requestCode == 2305 && resultCode == 2306) {
            // Invoice picker result (request 2305, result 2306). The flag and detail address are
            // kept so the next click reopens the picker in the same state.
            invoiceTypeView.setText(data.getStringExtra("invoiceType"));
            Bundle bundle = data.getBundleExtra("invoiceData");
            GCOrderDetailBean invoiceDetail = (GCOrderDetailBean) bundle.getSerializable("invoiceDetail");
            invoiceFlag = bundle.getBoolean("invoice_type",false);
            exclusivePersonalDetail = bundle.getString("exclusive_personal_detail");
            if (invoiceDetail != null) {
                vatTicket.setTaxNo(invoiceDetail.getTaxNo());
                vatTicket.setRegTel(invoiceDetail.getRegTel());
                vatTicket.setRegAccount(invoiceDetail.getRegAccount());
                vatTicket.setRegAdd(invoiceDetail.getRegAdd());
                vatTicket.setCompanyName(invoiceDetail.getCompanyName());
                vatTicket.setRegBank(invoiceDetail.getRegBank());
                // The VAT ticket address is the detail's address followed by
                // exclusivePersonalDetail, while areaFullName keeps the address alone.
                vatTicket.setConsigneeAddress(invoiceDetail.getConsigneeAddress() + exclusivePersonalDetail);
                vatTicket.setConsigneeName(invoiceDetail.getConsigneeName());
                vatTicket.setConsigneeMobileNum(invoiceDetail.getConsigneeMobileNum());
                vatTicket.setAreaFullName(invoiceDetail.getConsigneeAddress());
                orderDetail.setInvoiceType(invoiceDetail.getInvoiceType());
                // Marks the invoice as requested directly, without touching invoiceSwitch.
                orderDetail.setInvoiceState(1);
                orderDetail.setInvoiceTitle(invoiceDetail.getInvoiceTitle());
                orderDetail.setTaxNo(invoiceDetail.getTaxNo());
            }
        }
    }


    /**
     * 获取使用优惠券后的优惠金额
     *
     * @return 优惠金额
     */
    private double getCouponDeduction() {
        // Caps the shown deduction at the current total. Example: a total of 60 with a deduction
        // of 80 shows 60, while a deduction of 50 shows 50. couponDeduction itself is never
        // changed here.
        double couponDeductionTemp = couponDeduction;
        try {
            double totalPriceValue = StringUtils.parseDoubleOr(calculateTotalPrice(), 0);
            if (StringUtils.subtract(totalPriceValue, couponDeduction) < 0) {
                couponDeductionTemp = totalPriceValue;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return couponDeductionTemp;
    }

    @Override
    public void onBackPressed() {
        // Does not call super; finishResult closes the screen with result 515 and the consignee,
        // if one was chosen.
        finishWithResult(515);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters. The extras must be read before the views are filled, and the
        // views must exist before loadConsignee writes to them and starts the freight chain.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_order_confirm);
        // 获取界面传值
        readIntentExtras();
        // 初始化页面UI
        initViews();
        // 加载订单信息
        refreshOrderViews();
        loadConsignee();
        hasConsignee = true;
        // The invoice config is fetched only when invoices are enabled, matching the rows
        // initViews left visible.
        if (GCEngine.isInvoiceOn()) {
            loadInvoiceConfig();
        }
    }

    @Override
    public void onClick(View v) {
        // The address picker gets the current consignee id. The invoice picker gets the previous
        // vatTicket, flag and detail address. The coupon picker gets the stored total, the current
        // deduction, the fetched list and the current selection.
        int i = v.getId();
        if (i == R.id.tvShippingMethod) {
            // 点击配送方式不做处理
        } else if (i == R.id.rlOrderAddress) {
            GCConsigneeAddressListActivity
                    .start(this, true, orderDetail.getConsigneeId());
        } else if (i == R.id.rlInvoiceType) {
            GCSelectInvoiceTypeActivity.start(
                    this, orderDetail,
                    true, vatTicket, invoiceFlag, exclusivePersonalDetail);
        } else if (i == R.id.doPay) {
            submitOrder();
        } else if (i == R.id.llOrderCoupon) {
            Logger.logDebug(orderDetail.toString());
            GCCouponSelectActivity.start(this,
                    orderDetail.getTotalPrice(),
                    couponDeduction,
                    couponList,
                    orderDetail.getTicketDetail(), false);
        }
    }
}
