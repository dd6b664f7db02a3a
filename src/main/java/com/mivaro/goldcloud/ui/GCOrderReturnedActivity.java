/*
 * Lets the user request a return for one order passed in the intent. It lists the order's products
 * and shows totals, shipping, the coupon and the paid amount. The user must choose a packing
 * status and a return reason from string-array options shown in a SelectDialog, and may add up to
 * 255 characters of text with emoji filtered out. onClick builds optionList from the tapped row's
 * tag. optionSelectListener reads back from that same list and records the chosen indexes.
 * submitReturn validates those indexes, sends ReturnOrderAction, and on success finishes with
 * result 516 so the order list started with request 260 can refresh.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.DialogHttpCallback;
import com.mivaro.goldcloud.http.action.ReturnOrderAction;
import com.mivaro.goldcloud.ui.adapter.OrderProductAdapter;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.GCOrderReturnedItemView;
import com.mivaro.goldcloud.ui.widget.dialog.SelectDialog;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.StringUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 订单退货
 */

public class GCOrderReturnedActivity extends GCBaseTitleActivity implements View.OnClickListener {

    private GCOrderReturnedItemView requestTypeItem;
    private GCOrderReturnedItemView returnMethodItem;
    private GCOrderReturnedItemView packingStatusItem;
    private GCOrderReturnedItemView returnReasonItem;
    private EditText returnedReasonInput;
    private TextView requestNumView;

    private TextView orderTotalPriceView;
    private TextView returnPriceView;
    private TextView couponPriceView;
    private TextView payPriceView;
    private TextView couponTitleView;
    private RecyclerView productListView;
    private LinearLayout payInfoPanel;
    private LinearLayout payMethodPanel;
    /**
     * Option texts loaded from string arrays in onCreate; both must be loaded before any row is
     * tapped.
     */
    private String[] returnPackages;
    private String[] returnReasons;
    /**
     * Options for the currently open dialog; rebuilt on each row tap and indexed by the selection
     * callback, so both must see the same list.
     */
    private List<String> optionList;
    private GCOrderDetailBean orderDetail;
    /**
     * -1 means no packing status chosen yet; otherwise the zero-based option position.
     */
    private int selectedPackageIndex = -1;
    /**
     * -1 means no reason chosen yet; otherwise one more than the option position, so the first
     * reason is stored as 1.
     */
    private int selectedReasonIndex = -1;
    private ImageView toolbarPhoneView;

    /**
     * 选择字符串dialog
     */
    private SelectDialog showOptionDialog(SelectDialog.OnItemSelectedListener listener, List<String> list, int tag) {
        SelectDialog dialog = new SelectDialog(this, R.style.GCtransparentFrameWindowStyle, listener, list, tag);
        // The dialog is built and returned in any case, but shown only while the activity is not
        // finishing.
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 构建退货商品列表
     */
    private List<Integer> buildProductIds(List<GCOrderProductBean> orderProductList) {
        List<Integer> productIds = new ArrayList<Integer>();
        for (GCOrderProductBean productBean : orderProductList) {
            // Products with an empty id are logged and left out rather than sent.
            if (TextUtils.isEmpty(productBean.getProductId())) {
                Logger.log("add return productId error, is null!");
                continue;
            }
            // Ids that fail to parse become 0; for example ids "12", "" and "x" give [12, 0].
            productIds.add(StringUtils.parseIntOr(productBean.getProductId(), 0));
        }
        return productIds;
    }

    /**
     * 获取订单详情
     */
    private void readOrderDetail() {
        Intent intent = getIntent();
        orderDetail = (GCOrderDetailBean) intent.getSerializableExtra("orderDetail");
    }

    /**
     * 跳转到退货申请页
     */
    public static void start(Context context, GCOrderDetailBean orderDetail) {
        Intent intent = new Intent(context, GCOrderReturnedActivity.class);
        intent.putExtra("orderDetail", orderDetail);
        // Request code 260 is what GCOrderListActivity.onActivityResult checks to detect a
        // finished return.
        startGCActivityForResult(context, intent, 260);
    }

    private void initViews() {
        requestTypeItem = (GCOrderReturnedItemView) findViewById(R.id.request_type);
        returnMethodItem = (GCOrderReturnedItemView) findViewById(R.id.return_method);
        packingStatusItem = (GCOrderReturnedItemView) findViewById(R.id.packing_status);
        returnReasonItem = (GCOrderReturnedItemView) findViewById(R.id.return_reason);
        productListView = (RecyclerView) findViewById(R.id.rvOrderProductList);
        productListView.setLayoutManager(new LinearLayoutManager(this));

        // Each row gets a tag from 0 to 3 that onClick and optionSelectListener use to tell the
        // rows apart.
        requestTypeItem.setOnClickListener(this, 0);
        returnMethodItem.setOnClickListener(this, 1);
        packingStatusItem.setOnClickListener(this, 2);
        returnReasonItem.setOnClickListener(this, 3);

        requestNumView = (TextView) findViewById(R.id.request_num);
        returnedReasonInput = (EditText) findViewById(R.id.returned_reason);
        // Both filters apply to every edit: emoji input is rejected, and text is cut off at 255
        // characters.
        returnedReasonInput.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(255)});
        findViewById(R.id.btn_submit).setOnClickListener(this);
        orderTotalPriceView = (TextView) findViewById(R.id.order_product_total_price);
        payInfoPanel = (LinearLayout) findViewById(R.id.gc_OrderReturn_pnlPayInfo);
        // The pay info panel and the pay method panel each depend on a separate GCEngine switch.
        payInfoPanel.setVisibility(GCEngine.isCouponOn() ? View.VISIBLE : View.GONE);
        payMethodPanel = (LinearLayout) findViewById(R.id.gc_order_returned_pay_method);
        payMethodPanel.setVisibility(GCEngine.hasPayMethod() ? View.VISIBLE : View.GONE);

        couponPriceView = (TextView) findViewById(R.id.gc_order_returned_coupon_price);
        payPriceView = (TextView) findViewById(R.id.gc_order_returned_pay_price);
        couponTitleView = (TextView) findViewById(R.id.gc_order_returned_coupon_title);
        returnPriceView = (TextView) findViewById(R.id.return_price);
        Toolbar toolbar = (Toolbar) findViewById(R.id.pubTitleBar_toolBar);
        toolbarPhoneView = (ImageView) toolbar.findViewById(R.id.pub_toolbar_phone);
        toolbarPhoneView.setVisibility(View.GONE);
        productListView.setAdapter(new OrderProductAdapter(this, orderDetail.getOrderProductList(), orderDetail.getReturnGoods() == 0));
        productListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The totals and prices are filled only when the order has at least one product; otherwise
        // an empty-order text is shown and the price views keep their layout defaults.
        if (orderDetail == null || orderDetail.getOrderProductList() == null || orderDetail.getOrderProductList().isEmpty()) {
            orderTotalPriceView.setText(getString(R.string.gc_text_order_info_empty));
        } else {
            orderTotalPriceView.setText(Html.fromHtml(getString(R.string.gc_text_order_total_price,
                    StringUtils.formatDecimal(Integer.valueOf(orderDetail.getTotalQuantity())),
                    StringUtils.formatDecimal((Object) orderDetail.getTotalPrice()),
                    StringUtils.formatDecimal((Object) orderDetail.getShippingPrice()))));
            returnPriceView.setText(getString(R.string.gc_text_product_price, StringUtils.formatDecimal((Object) orderDetail.getTotalPrice())));
            payPriceView.setText(getString(R.string.gc_text_product_price, StringUtils.nullToEmpty(orderDetail.getRealPayPrice())));
            // Only an empty ticket price or exactly "0" hides the coupon rows; "0.0" would still
            // show them, formatted from the parsed value.
            if (TextUtils.isEmpty(orderDetail.getTicketPrice())
                    || TextUtils.equals(orderDetail.getTicketPrice(), "0")) {
                couponPriceView.setVisibility(View.GONE);
                couponTitleView.setVisibility(View.GONE);
            } else {
                couponPriceView.setVisibility(View.VISIBLE);
                couponTitleView.setVisibility(View.VISIBLE);
                couponPriceView.setText(getString(R.string.gc_text_product_price, StringUtils.formatDecimal(Double.valueOf(StringUtils.parseDoubleOr(orderDetail.getTicketPrice(), 0.0)))));
            }
            requestNumView.setText(String.valueOf(orderDetail.getTotalQuantity()));
        }
    }

    /**
     * 退货提交
     */
    private void submitReturn() {
        // Checks run in this order and stop at the first failure: packing status, reason, then the
        // product list.
        if (selectedPackageIndex == -1) {
            showToast(R.string.gc_error_miss_return_package);
            return;
        }
        if (selectedReasonIndex == -1) {
            showToast(R.string.gc_error_miss_return_reason);
            return;
        }
        List<GCOrderProductBean> orderProductList = orderDetail.getOrderProductList();
        if (orderProductList == null || orderProductList.isEmpty()) {
            showToast(R.string.gc_error_miss_return_product);
            return;
        }
        // The order id falls back to 0 if it is not numeric; the remark text is sent as typed and
        // may be empty.
        doAction(new ReturnOrderAction(StringUtils.parseIntOr(orderDetail.getOrderId(), 0),
                        buildProductIds(orderProductList),
                        orderDetail.getTotalQuantity(),
                        selectedPackageIndex,
                        selectedReasonIndex,
                        returnedReasonInput.getText().toString()),
                new DialogHttpCallback<ReturnOrderAction, GCBaseBean>(this) {
                    @Override
                    public void onSuccess(GCBaseBean result, GCPageBean pageBean) {
                        super.onSuccess(result, pageBean);
                        showToast(R.string.gc_return_success);
                        // Result 516 is what GCOrderListActivity.onActivityResult waits for before
                        // refreshing.
                        finishResult(516);
                    }
                });
    }

    /**
     * 根据点击的类型请求参数配置
     */
    SelectDialog.OnItemSelectedListener optionSelectListener = new SelectDialog.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        }

        @Override
        public void onItemSelectedWithTag(AdapterView<?> parent, View view, int selectedPosition, long id, int tag) {
            // Only tags 2 and 3 record indexes used by submitReturn; tags 0 and 1 update their row
            // text alone.
            switch (tag) {
                case 0:
                    requestTypeItem.setTvItemValue(optionList.get(selectedPosition));
                    break;
                case 1:
                    returnMethodItem.setTvItemValue(optionList.get(selectedPosition));
                    break;
                case 2:
                    selectedPackageIndex = selectedPosition;
                    packingStatusItem.setTvItemValue(optionList.get(selectedPosition));
                    break;
                case 3:
                    // Stored one-based, so that -1 stays distinct from the first reason.
                    selectedReasonIndex = selectedPosition + 1;
                    returnReasonItem.setTvItemValue(optionList.get(selectedPosition));
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Tags 0 and 1 leave optionList empty, so tapping those rows opens no dialog.
        if (id == R.id.order_returned_item_value) {
            // 退货原因或包装状态
            if (v.getTag() != null) {
                optionList = new ArrayList<String>();
                switch ((int) v.getTag()) {
                    case 2:
                        Collections.addAll(optionList, returnPackages);
                        break;
                    case 3:
                        Collections.addAll(optionList, returnReasons);
                        break;
                }
                // The tag is passed to the dialog so the selection callback knows which row to
                // update.
                if (!optionList.isEmpty()) {
                    showOptionDialog(optionSelectListener, optionList, (int) v.getTag());
                }
            }
        } else if (id == R.id.btn_submit) {
            // 退货提交
            submitReturn();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_order_returned);
        // Loaded first because onClick copies these arrays into the dialog options.
        returnPackages = getResources().getStringArray(R.array.gc_return_package);
        returnReasons = getResources().getStringArray(R.array.gc_return_reason);
        readOrderDetail();
        readOrderDetail();
        // initViews reads orderDetail, so the intent must be read first; it also assigns
        // toolbarPhoneView for the next call.
        initViews();
        doQueryPhoneNumber(toolbarPhoneView);
    }
    /**
     * 过滤表情输入
     */
    InputFilter emojiFilter = new InputFilter() {
        //过滤表情正则表达式
        Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE
        );


        @Override
        public CharSequence filter(CharSequence source,
                                   int start, int end, Spanned dest, int dstart, int dend)
        {
            // The pattern covers two ranges of surrogate pairs plus one range of basic-plane
            // symbols, and finding any match anywhere in the inserted text counts.
            Matcher m = pattern.matcher(source);
            if (m.find()) {
                ToastUtils.showToast(GCOrderReturnedActivity.this, "不支持输入表情");
                // An empty result drops the whole insertion, so pasted text containing one emoji
                // is lost entirely.
                return "";
            }
            // Null tells the EditText to accept the inserted text unchanged.
            return null;
        }
    };
}
