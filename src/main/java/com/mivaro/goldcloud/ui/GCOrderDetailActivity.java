/*
 * Shows one order's detail screen and the actions allowed in its current status. onCreate first
 * reads the order from the intent, either as a serialized detail bean or as an id plus a status
 * type, and then builds the views. Every onStart queries the order again through refreshOrder and
 * requestOrderDetail. A successful reply replaces orderDetail and runs bindOrderDetail, which
 * fills the status header, consignee, totals, coupon and invoice rows, and then
 * updateActionButtons. onClick dispatches the bottom-bar actions, and successful cancel or
 * confirm-receipt finish with result 0x204, which onActivityResult also forwards upward.
 */
package com.mivaro.goldcloud.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCInvoiceBean;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.bean.GCShoppingDetailBean;
import com.mivaro.goldcloud.bean.GCSpecialVatTicketBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.GCInvoiceType;
import com.mivaro.goldcloud.common.GCOrderStatus;
import com.mivaro.goldcloud.common.GCPaymentMethod;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.DialogHttpCallback;
import com.mivaro.goldcloud.http.action.CancelOrderAction;
import com.mivaro.goldcloud.http.action.ConfirmOrderReceiptAction;
import com.mivaro.goldcloud.http.action.InvoiceContentAction;
import com.mivaro.goldcloud.http.action.QueryOrderDetailAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.ui.adapter.OrderProductGreyAdapter;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.dialog.ConfirmDialog;
import com.mivaro.goldcloud.utils.AddressFormatter;
import com.mivaro.goldcloud.utils.DialogUtils;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情页
 */
public class GCOrderDetailActivity extends GCBaseTitleActivity implements View.OnClickListener {

    /**
     * True only when the order is waiting for a comment, or is finished and the screen was opened
     * with the evaluate flag. It is computed in both initViews and requestOrderDetail with the
     * same rule and passed to the product adapter so items can show their comment entry.
     */
    private boolean commentEnabled;
    private ImageView statusImage;
    private TextView statusText;
    private TextView logisticsText;
    private TextView orderIdText;
    private TextView orderTimeText;
    private TextView orderIdCopyText;
    private TextView consigneeNameText;
    private TextView consigneePhoneText;
    private TextView consigneeAddressText;
    private TextView productTotalText;
    private TextView invoiceRequestText;
    private TextView invoiceTypeText;
    private TextView shippingMethodText;
    private TextView returnText;
    private TextView payText;
    private TextView cancelText;
    private TextView buyAgainText;
    private TextView confirmReceiveText;
    private ImageView assistImage;
    private ImageView toolbarPhoneImage;
    private ImageView arrowLogisticsImage;
    private TextView commentText;
    private RelativeLayout statusLayout;
    private RelativeLayout invoiceTypeLayout;
    private RecyclerView productRecyclerView;
    private OrderProductGreyAdapter productAdapter;
    /**
     * Taken from the intent in readIntentExtras. refreshOrder closes the screen when this is
     * blank.
     */
    private String orderId;
    /**
     * Status type sent to QueryOrderDetailAction. When opened by id without a category it defaults
     * to ORDER_WAIT_PAY's type, and values of 0 or below make refreshOrder close the screen.
     */
    private int orderCategory;
    /**
     * Starts as the serialized bean from the intent (or null when opened by id) and is replaced by
     * each non-null query reply.
     */
    private GCOrderDetailBean orderDetail;
    /**
     * Copied from the "orderIdEvaluate" extra. A finished order shows per-item comment entries
     * only when it is true.
     */
    private boolean evaluateFlag;
    /**
     * Shown and hidden together with arrowLogisticsImage and the enabled state of statusLayout, so
     * it is visible exactly when tapping the status row opens logistics.
     */
    private View showView;
    // 优惠券
    private RelativeLayout payInfoLayout;
    private RelativeLayout couponPriceLayout;
    private TextView couponPriceText;
    private TextView payPriceText;
    // 审核意见
    private TextView titleText;
    private TextView auditOpinionText;
    private RelativeLayout addressLayout;

    /**
     * Runs from onStart, so the detail is fetched again each time the screen becomes visible,
     * including after returning from screens it started. A blank id or a category of 0 or below
     * finishes the activity instead of querying.
     */
    private void refreshOrder() {
        if (!StringUtils.isNotBlank(orderId) || (orderCategory <= 0)) {
            finish();
            return;
        }
        requestOrderDetail(orderId, orderCategory);
    }

    /**
     * Passes the whole detail bean, so initViews can fill the product list before the network
     * reply. The request code 0x104 is the one onActivityResult checks.
     */
    public static void start(Context context, GCOrderDetailBean orderDetail, boolean evaluate) {
        Intent intent = new Intent(context, GCOrderDetailActivity.class);
        intent.putExtra("orderDetail", orderDetail);
        intent.putExtra("orderIdEvaluate", evaluate);
        startGCActivityForResult(context, intent, 0x104);
    }

    /**
     * Passes only the id and the enum's int type, so the list stays empty until the query returns.
     * NEW_TASK lets a non-activity context start it, and CLEAR_TOP drops any screens above an
     * existing instance in the task.
     */
    public static void startByOrderId(Context context, String orderId, GCOrderStatus category, boolean evaluate) {
        Intent intent = new Intent(context, GCOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderCategory", category.getType());
        intent.putExtra("orderIdEvaluate", evaluate);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startGCActivityForResult(context, intent, 0x104);
    }

    /**
     * Adds all of the order's products to the shopping cart.
     */
    private void buyAgain(GCOrderDetailBean orderDetailBean) {
        addProductsToCart(orderDetailBean);
    }

    /**
     * 切换审核意见 布局
     *
     * @param status
     */
    private void updateAuditArea(GCOrderStatus status) {
        // Non-JinKe builds always show the delivery address. JinKe builds show it only while the
        // order waits for examination, and in any other status they replace the address block with
        // the audit opinion from the order remark. An empty remark shows the "no audit opinion"
        // string instead. Reads orderDetail, so it must be called after orderDetail is set.
        if (!GCEngine.isJinKeBuild() || status == GCOrderStatus.ORDER_WAIT_EXAMINE) {
            // 普通版本 / 待审核状态
            titleText.setText(getString(R.string.gc_order_detail_distribution_address));
            auditOpinionText.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);

        } else {
            // 审核意见
            titleText.setText(getString(R.string.gc_order_detail_audit_opinion));
            auditOpinionText.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            auditOpinionText.setText(TextUtils.isEmpty(orderDetail.getRemark()) ?
                    getString(R.string.gc_order_detail_no_audit_opinion) : orderDetail.getRemark());
        }
    }

    /**
     * 请求订单详情
     */
    private void requestOrderDetail(String orderId, int orderCategory) {
        // The requester is built with this activity. A null reply leaves orderDetail and the
        // screen as they were.
        doAction(new QueryOrderDetailAction(orderId, orderCategory),
                new ActionRequester<QueryOrderDetailAction, GCOrderDetailBean>(this) {
            @Override
            public void onSuccess(GCOrderDetailBean orderDetailBean, GCPageBean page) {
                if (orderDetailBean != null) {
                    orderDetail = orderDetailBean;
                    // The comment rule here must match the one in initViews, because this result
                    // overrides what the adapter was built with.
                    GCOrderStatus orderStatus = GCOrderStatus.valueOf(orderDetail);
                    if (orderStatus == GCOrderStatus.ORDER_WAIT_COMMENT ||
                            (orderStatus == GCOrderStatus.ORDER_FINISH && evaluateFlag)) {
                        commentEnabled = true;
                    } else {
                        commentEnabled = false;
                    }
                    productAdapter.setShowComment(commentEnabled);
                    productAdapter.setNewData(orderDetail.getOrderProductList());
                    // Binding runs before the invoice load because invoiceRequestText is only
                    // looked up inside updateActionButtons, which bindOrderDetail calls last. The
                    // invoice callback writes that field, so it must already be set.
                    bindOrderDetail();

                    if (GCEngine.isInvoiceOn()) {
                        loadInvoiceBean();
                    }
                }
            }
        });
    }

    /**
     * Returns true only when all of these hold: a detail is loaded, its invoice state is 0, the
     * cached invoice bean exists with its switch on and a non-null type list, and the status
     * argument equals 4. The type list must also not consist of a single entry of type 1. Example:
     * a list of [type 1] gives false, while [type 1, type 2] gives true if the other checks pass.
     * Reads the bean cached in GCEngine, which loadInvoiceBean stores just before calling this.
     */
    private boolean canRequestInvoice(int status) {
        GCInvoiceBean invoiceBean = GCEngine.getInstance().getInvoiceBean();
        return orderDetail != null
                && orderDetail.getInvoiceState() == 0// 未开票
                && (invoiceBean != null
                && invoiceBean.isInvoiceSwitch()//开关打开
                && invoiceBean.getInvoiceType() != null
                && status == 4
                && !(invoiceBean.getInvoiceType().size() == 1
                && invoiceBean.getInvoiceType().get(0).getType() == 1));
    }

    /**
     * The serialized bean takes priority. When it is present, the id and category come from the
     * bean and the "orderId" and "orderCategory" extras are ignored. The evaluate flag is read in
     * both paths and defaults to false.
     */
    private void readIntentExtras() {

        if (getIntent().hasExtra("orderDetail")) {
            orderDetail = (GCOrderDetailBean) getIntent().getSerializableExtra("orderDetail");
            orderId = orderDetail.getOrderId();
            orderCategory = orderDetail.getOrderStatus();
            evaluateFlag = getIntent().getBooleanExtra("orderIdEvaluate", false);
            return;
        }

        orderId = getIntent().getStringExtra("orderId");
        // Missing category falls back to the wait-pay type, so a caller that passes only an id
        // still produces a query.
        orderCategory = getIntent().getIntExtra("orderCategory", GCOrderStatus.ORDER_WAIT_PAY.getType());
        evaluateFlag = getIntent().getBooleanExtra("orderIdEvaluate", false);
    }

    /**
     * 购物车中添加多个商品
     *
     * @param bean 订单详情数据
     */
    private void addProductsToCart(GCOrderDetailBean bean) {
        // 1. 拼装数据,
        List<GCShoppingDetailBean> spvoList = new ArrayList<>();
        // Each ordered product becomes one shopping-cart entry. The list holds as many entries as
        // the order has products, with quantities and duplicates left to the conversion
        // constructor.
        for (GCOrderProductBean orderProductBean : bean.getOrderProductList()) {
            GCShoppingDetailBean shoppingDetailBean = new GCShoppingDetailBean(orderProductBean, true);
            spvoList.add(shoppingDetailBean);
        }

        // With no products, no request is sent and only a log line is written.
        if (spvoList != null && spvoList.size() > 0) {
            // 调用接口
            GCEngine.getInstance().getSyncShoppingService().addProducts(spvoList, new ActionRequester<BaseAction, Void>() {
                @Override
                public void onSuccess(Void result, GCPageBean page) {
                    super.onSuccess(result, page);
                    // 弹出dialog
                    DialogUtils.showTwoButtonDialog(GCOrderDetailActivity.this, getString(R.string.gc_add_shopping_success_again),
                            getString(R.string.gc_goto_shopping_cart), getString(R.string.gc_cancel), new ConfirmDialog.ItemClickListener() {
                                @Override
                                public void onItemSelected(int id) {
                                    GCShoppingCartActivity.start(GCOrderDetailActivity.this);
                                }
                            }, 1);
                }
            });
        } else {
            // 列表为空, 不请求接口
            Logger.log("current shopping cart data is null!");
        }
    }

    /**
     * Called after every successful query. The header switch sets four things together for each
     * status: arrow visibility, showView visibility, whether statusLayout is clickable, and the
     * icon and prompt. Statuses with the arrow shown (wait send, wait receive, finish, returned,
     * returning, error) enable the status row, and onClick turns a tap on it into the logistics
     * page.
     */
    private void bindOrderDetail() {
        GCOrderStatus orderStatus = GCOrderStatus.valueOf(orderDetail);

        // 切换 审核意见 布局
        updateAuditArea(orderStatus);

        if (orderStatus != null) {
            statusText.setText(orderStatus.getName());
            // Reset to visible on each bind because the wait-examine and reject cases hide it.
            // Without this reset, rebinding after a status change would leave the prompt hidden.
            logisticsText.setVisibility(View.VISIBLE);
            switch (orderStatus) {
                case ORDER_WAIT_PAY:
                    arrowLogisticsImage.setVisibility(View.GONE);
                    showView.setVisibility(View.GONE);
                    statusLayout.setEnabled(false);
                    statusImage.setImageResource(R.drawable.gc_order_wait_pay);
                    logisticsText.setText(R.string.gc_order_wait_pay_prompt);
                    break;

                case ORDER_WAIT_RECEIVER:
                    arrowLogisticsImage.setVisibility(View.VISIBLE);
                    showView.setVisibility(View.VISIBLE);
                    statusLayout.setEnabled(true);
                    logisticsText.setText(R.string.gc_order_wait_receiver_prompt);
                    statusImage.setImageResource(R.drawable.gc_order_wait_receive);
                    break;

                case ORDER_FINISH:
                    arrowLogisticsImage.setVisibility(View.VISIBLE);
                    showView.setVisibility(View.VISIBLE);
                    statusLayout.setEnabled(true);
                    statusImage.setImageResource(R.drawable.gc_order_finish);
                    logisticsText.setText(R.string.gc_order_finish_prompt);
                    break;

                case ORDER_CANCEL:
                    arrowLogisticsImage.setVisibility(View.GONE);
                    showView.setVisibility(View.GONE);
                    statusLayout.setEnabled(false);
                    statusImage.setImageResource(R.drawable.gc_order_canceled);
                    logisticsText.setText(R.string.gc_order_canceled_prompt);
                    break;

                case ORDER_WAIT_COMMENT:
                    arrowLogisticsImage.setVisibility(View.GONE);
                    showView.setVisibility(View.GONE);
                    statusLayout.setEnabled(false);
                    statusImage.setImageResource(R.drawable.gc_order_wait_evaluated);
                    logisticsText.setText(R.string.gc_order_wait_comment_prompt);
                    break;

                case ORDER_RETURNED:
                    arrowLogisticsImage.setVisibility(View.VISIBLE);
                    showView.setVisibility(View.VISIBLE);
                    statusLayout.setEnabled(true);
                    statusImage.setImageResource(R.drawable.gc_order_finish);
                    logisticsText.setText(R.string.gc_order_returned_prompt);
                    break;

                case ORDER_RETURN_OF:
                    arrowLogisticsImage.setVisibility(View.VISIBLE);
                    showView.setVisibility(View.VISIBLE);
                    statusLayout.setEnabled(true);
                    logisticsText.setText(R.string.gc_order_return_of_prompt);
                    statusImage.setImageResource(R.drawable.gc_order_in_return);
                    break;

                case ORDER_WAIT_SEND:
                    arrowLogisticsImage.setVisibility(View.VISIBLE);
                    showView.setVisibility(View.VISIBLE);
                    statusLayout.setEnabled(true);
                    logisticsText.setText(R.string.gc_order_wait_send_prompt);
                    statusImage.setImageResource(R.drawable.gc_order_wait_send);
                    break;

                // For the error status, the order's return reason is shown when present, and a
                // generic return-error prompt otherwise.
                case ORDER_ERROR:
                    arrowLogisticsImage.setVisibility(View.VISIBLE);
                    showView.setVisibility(View.VISIBLE);
                    statusLayout.setEnabled(true);
                    if (TextUtils.isEmpty(orderDetail.getReturnReason())) {
                        logisticsText.setText(R.string.gc_order_return_error_prompt);
                    } else {
                        logisticsText.setText(orderDetail.getReturnReason());
                    }
                    statusImage.setImageResource(R.drawable.gc_order_wait);
                    break;

                // 审核相关
                case ORDER_WAIT_EXAMINE:
                    arrowLogisticsImage.setVisibility(View.GONE);
                    showView.setVisibility(View.GONE);
                    statusLayout.setEnabled(false);
                    statusImage.setImageResource(R.drawable.gc_order_wait_examine);
                    logisticsText.setVisibility(View.GONE);
                    break;
                case ORDER_EXAMINE_REJECT:
                    arrowLogisticsImage.setVisibility(View.GONE);
                    showView.setVisibility(View.GONE);
                    statusLayout.setEnabled(false);
                    statusImage.setImageResource(R.drawable.gc_order_examine_reject);
                    logisticsText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        orderIdText.setText(orderDetail == null ? "" : orderDetail.getSnOrderId());

        orderTimeText.setText(orderDetail == null ? "" :
                (StringUtils.isBlank(orderDetail.getCreateTime()) ? orderDetail.getCreateTime() : orderDetail.getCreateTime()));
        consigneeNameText.setText(orderDetail == null ? "" : orderDetail.getConsigneeName());
        consigneePhoneText.setText(orderDetail == null ? "" : orderDetail.getConsigneePhone());
        consigneeAddressText.setText(orderDetail == null ? "" : AddressFormatter.format(orderDetail));
        // The HTML format string receives the total quantity, the total price and the shipping
        // price, with both prices formatted by StringUtils.formatDecimal.
        productTotalText.setText(Html.fromHtml(getString(
                R.string.gc_text_order_total_price,
                String.valueOf(orderDetail == null ? "" : orderDetail.getTotalQuantity()),
                String.valueOf(orderDetail == null ? "" : StringUtils.formatDecimal(orderDetail.getTotalPrice())),
                String.valueOf(orderDetail == null ? "" : StringUtils.formatDecimal(orderDetail.getShippingPrice())))));

        shippingMethodText.setText(orderDetail == null ? "" : orderDetail.getShippingMethod());

        // 优惠券相关UI
        double ticketPrice = StringUtils.parseDoubleOr(orderDetail.getTicketPrice(), 0);
        // Ticket price is parsed with 0 as the fallback, so a missing or unparsable value hides
        // the coupon row. Example: "12.5" shows the row with a fullwidth minus sign before the
        // formatted amount. The paid amount below is parsed the same way, so a bad value shows as
        // the formatted zero.
        couponPriceLayout.setVisibility(ticketPrice == 0 ? View.GONE : View.VISIBLE);
        couponPriceText.setText(orderDetail == null ? "" : ("\uff0d" + getString(R.string.gc_order_product_total_price,
                StringUtils.formatDecimal(ticketPrice))));
        // 实付款
        payPriceText.setText(orderDetail == null ? "" :
                getString(R.string.gc_order_product_total_price,
                        StringUtils.formatDecimal(StringUtils.parseDoubleOr(orderDetail.getRealPayPrice(), 0))));

        // Only runs when invoicing is on. Otherwise initViews has already hidden the row. An
        // invoice type that maps to OTHER hides the row, and any other type shows its name.
        if (GCEngine.isInvoiceOn()) {
            GCInvoiceType invoiceType = orderDetail == null ?
                    GCInvoiceType.OTHER : GCInvoiceType.valueOf(orderDetail.getInvoiceType());

            if (invoiceType == GCInvoiceType.OTHER) {
                invoiceTypeLayout.setVisibility(View.GONE);
            } else {
                invoiceTypeLayout.setVisibility(View.VISIBLE);
                invoiceTypeText.setText(invoiceType.getName());
            }
        }

        // Buttons are set last because they depend on the status and flags of the newly bound
        // detail.
        updateActionButtons();
    }

    /**
     * Looks up the fixed views and hides the coupon pay-info block and the invoice-type row when
     * those features are off. It also hides the toolbar phone icon, which onCreate later passes to
     * doQueryPhoneNumber. The product list is built here once, and later replies only swap its
     * data through setNewData.
     */
    private void initViews() {
        // 商品列表
        productRecyclerView = (RecyclerView) findViewById(R.id.rvOrderProductList);

        statusText = (TextView) findViewById(R.id.tvOrderStatus);
        statusImage = (ImageView) findViewById(R.id.ivOrderStatus);
        logisticsText = (TextView) findViewById(R.id.tvOrderLogistics);

        // 配送地址 / 审核意见 title
        titleText = (TextView) findViewById(R.id.gc_title);
        // 审核意见
        auditOpinionText = (TextView) findViewById(R.id.gc_audit_opinion);
        // 配送地址
        addressLayout = (RelativeLayout) findViewById(R.id.gc_address_layout);

        orderIdText = (TextView) findViewById(R.id.tvOrderId);
        orderTimeText = (TextView) findViewById(R.id.tvOrderTime);
        orderIdCopyText = (TextView) findViewById(R.id.tvOrderIdCopy);
        consigneeNameText = (TextView) findViewById(R.id.tvOrderConsigneeName);
        consigneePhoneText = (TextView) findViewById(R.id.tvOrderConsigneePhone);
        consigneeAddressText = (TextView) findViewById(R.id.tvOrderConsigneeAddress);

        // 优惠券相关
        couponPriceText = (TextView) findViewById(R.id.order_coupon_price);
        payPriceText = (TextView) findViewById(R.id.order_pay_price);
        couponPriceLayout = (RelativeLayout) findViewById(R.id.rlCouponPrice);

        arrowLogisticsImage = (ImageView) findViewById(R.id.ivArrowLogistics);
        showView = findViewById(R.id.gc_show_view);
        assistImage = (ImageView) findViewById(R.id.ivOrderAssist);

        productTotalText = (TextView) findViewById(R.id.tvOrderProductTotal);
        invoiceTypeText = (TextView) findViewById(R.id.tvOrderInvoiceType);

        // 优惠券总开关
        payInfoLayout = (RelativeLayout) findViewById(R.id.gc_order_pay_info);
        if (!GCEngine.isCouponOn()) {
            payInfoLayout.setVisibility(View.GONE);
        }

        shippingMethodText = (TextView) findViewById(R.id.tvShippingMethod);

        statusLayout = (RelativeLayout) findViewById(R.id.rlOrderStatus);
        invoiceTypeLayout = (RelativeLayout) findViewById(R.id.rlInvoiceType);

        if (!GCEngine.isInvoiceOn()) {
            invoiceTypeLayout.setVisibility(View.GONE);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.pubTitleBar_toolBar);
        toolbarPhoneImage = (ImageView) toolbar.findViewById(R.id.pub_toolbar_phone);
        toolbarPhoneImage.setVisibility(View.GONE);

        statusLayout.setOnClickListener(this);
        orderIdCopyText.setOnClickListener(this);
        invoiceTypeText.setOnClickListener(this);
        shippingMethodText.setOnClickListener(this);

        // With a bean from the intent, the list and comment state are filled straight away. When
        // opened by id, the adapter starts with a null list and comments off until the query
        // returns.
        List<GCOrderProductBean> productBeanList = null;
        if (orderDetail != null) {
            productBeanList = orderDetail.getOrderProductList();
            GCOrderStatus orderStatus = GCOrderStatus.valueOf(orderDetail);
            if (orderStatus == GCOrderStatus.ORDER_WAIT_COMMENT ||
                    (orderStatus == GCOrderStatus.ORDER_FINISH && evaluateFlag)) {
                commentEnabled = true;
            } else {
                commentEnabled = false;
            }
        }
        productAdapter = new OrderProductGreyAdapter(this, productBeanList, false, commentEnabled);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productRecyclerView.setLayoutManager(layoutManager);
        productRecyclerView.setAdapter(productAdapter);

        // Tapping a product opens its detail page with its id, price, promotion unit price and
        // commodity type. The two empty strings are passed as they stand.
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GCOrderProductBean orderProductBean = (GCOrderProductBean) adapter.getItem(position);
                if (orderProductBean != null) {
                    GCProductDetailActivity.start(GCOrderDetailActivity.this, orderProductBean.getProductId(),
                            orderProductBean.getPrice(), orderProductBean.getPromotionUnitPrice(), "", "", orderProductBean.getCmmdtyType());
                }
            }
        });
        // Only the item's tvOrderComment child opens the evaluation editor, with the product id,
        // this order's id and the product picture. The bottom-bar button shares that id, but its
        // click in onClick does nothing.
        productAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GCOrderProductBean orderProductBean = (GCOrderProductBean) adapter.getItem(position);
                if (orderProductBean != null && view.getId() == R.id.tvOrderComment) {
                    GCEvaluateEditActivity.start(GCOrderDetailActivity.this, orderProductBean.getProductId(),
                            orderDetail.getOrderId(), orderProductBean.getPicUrl());
                }
            }
        });
    }

    // 按钮逻辑
    private void updateActionButtons() {
        // Views are looked up and listeners set again on every bind, which only reassigns the same
        // objects. The invoice request button is hidden here on each bind, and loadInvoiceBean may
        // show it again afterwards.
        invoiceRequestText = (TextView) findViewById(R.id.tvOrderInvoiceRequest);
        // 申请增票按钮
        invoiceRequestText.setVisibility(View.GONE);
        invoiceRequestText.setOnClickListener(this);
        invoiceRequestText.setText(getString(R.string.gc_order_action_invoice));

        returnText = (TextView) findViewById(R.id.tvOrderReturn);
        returnText.setOnClickListener(this);
        payText = (TextView) findViewById(R.id.tvOrderPay);
        payText.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.tvOrderCancel);
        cancelText.setOnClickListener(this);
        commentText = (TextView) findViewById(R.id.tvOrderComment);
        commentText.setOnClickListener(this);
        buyAgainText = (TextView) findViewById(R.id.tvOrderBuyAgain);
        buyAgainText.setOnClickListener(this);
        confirmReceiveText = (TextView) findViewById(R.id.tvOrderConfirmReceiver);
        confirmReceiveText.setOnClickListener(this);

        GCOrderStatus orderStatus = GCOrderStatus.valueOf(orderDetail);
        // 可退货或厂商配送的订单显示退货按钮, 否则隐藏
        boolean isCanReturn = orderDetail.isCanReturnGoods();
        boolean isFactorySend = orderDetail.isFactorySend();
        Logger.log("GCOrderDetailActivity: orderStatus=" + orderStatus.getName());
        // Buy again is visible in every listed status. Pay appears only while waiting to pay.
        // Cancel appears while waiting to pay or waiting for examination. Confirm receipt appears
        // only for factory-shipped orders waiting to be received. The bottom comment button is
        // hidden in every case, and comments are made from the product items instead.
        switch (orderStatus) {
            case ORDER_WAIT_PAY:
                returnText.setVisibility(View.GONE);
                payText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                commentText.setVisibility(View.GONE);
                buyAgainText.setVisibility(View.VISIBLE);
                confirmReceiveText.setVisibility(View.GONE);
                break;
            case ORDER_WAIT_SEND:
                returnText.setVisibility(isCanReturn || isFactorySend ? View.VISIBLE : View.GONE);
                payText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                commentText.setVisibility(View.GONE);
                buyAgainText.setVisibility(View.VISIBLE);
                confirmReceiveText.setVisibility(View.GONE);
                break;
            case ORDER_WAIT_RECEIVER:
                returnText.setVisibility(isCanReturn || isFactorySend ? View.VISIBLE : View.GONE);
                payText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                commentText.setVisibility(View.GONE);
                buyAgainText.setVisibility(View.VISIBLE);
                confirmReceiveText.setVisibility(isFactorySend ? View.VISIBLE : View.GONE);
                break;
            case ORDER_FINISH:
                returnText.setVisibility(isCanReturn || isFactorySend ? View.VISIBLE : View.GONE);
                payText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                commentText.setVisibility(View.GONE);
                confirmReceiveText.setVisibility(View.GONE);
                buyAgainText.setVisibility(View.VISIBLE);
                break;
            case ORDER_CANCEL:
                returnText.setVisibility(View.GONE);
                payText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                commentText.setVisibility(View.GONE);
                buyAgainText.setVisibility(View.VISIBLE);
                confirmReceiveText.setVisibility(View.GONE);
                break;
            case ORDER_WAIT_COMMENT:
                returnText.setVisibility(View.GONE);
                payText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                commentText.setVisibility(View.GONE);
                buyAgainText.setVisibility(View.VISIBLE);
                confirmReceiveText.setVisibility(View.GONE);
                break;
            case ORDER_RETURNED:
                returnText.setVisibility(View.GONE);
                payText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                commentText.setVisibility(View.GONE);
                buyAgainText.setVisibility(View.VISIBLE);
                confirmReceiveText.setVisibility(View.GONE);
                break;
            case ORDER_RETURN_OF:
                returnText.setVisibility(View.GONE);
                payText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                commentText.setVisibility(View.GONE);
                buyAgainText.setVisibility(View.VISIBLE);
                confirmReceiveText.setVisibility(View.GONE);
                break;
            case ORDER_ERROR:
                returnText.setVisibility(View.GONE);
                payText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                commentText.setVisibility(View.GONE);
                buyAgainText.setVisibility(View.VISIBLE);
                confirmReceiveText.setVisibility(View.GONE);
                break;
            // 待审核订单不显示退货按钮
            case ORDER_WAIT_EXAMINE:
                returnText.setVisibility(View.GONE);
                payText.setVisibility(View.GONE);
                cancelText.setVisibility(View.VISIBLE);
                commentText.setVisibility(View.GONE);
                buyAgainText.setVisibility(View.VISIBLE);
                confirmReceiveText.setVisibility(View.GONE);
                break;
            // 驳回订单不显示退货按钮
            case ORDER_EXAMINE_REJECT:
                returnText.setVisibility(View.GONE);
                payText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                commentText.setVisibility(View.GONE);
                buyAgainText.setVisibility(View.VISIBLE);
                confirmReceiveText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Goes through GCActionProcessor rather than doAction, and failure does nothing beyond the
     * base handling. On success it caches the invoice bean in GCEngine first, because
     * canRequestInvoice reads it back from there. It then shows the request button only when that
     * check passes for the order's raw status value.
     */
    private void loadInvoiceBean() {
        GCActionProcessor.process(new InvoiceContentAction(), new ActionRequester<InvoiceContentAction, GCInvoiceBean>() {
            @Override
            public void onFailure(InvoiceContentAction action, String errorCode, String errorMsg) {
                super.onFailure(action, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(GCInvoiceBean invoiceBean, GCPageBean page) {
                super.onSuccess(invoiceBean, page);
                GCEngine.getInstance().setInvoiceBean(invoiceBean);
                invoiceRequestText.setVisibility(canRequestInvoice(orderDetail.getOrderStatus()) ?
                        View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Fills the inherited pay-success dialog with this order's displayed number and its internal
     * order id.
     */
    @Override
    protected void doConfirmPayResult() {
        showPaySuccessDialog(getString(R.string.gc_pay_success_dialog_msg, orderDetail.getSnOrderId()),
                getString(R.string.gc_pay_success_dialog_title), orderDetail.getOrderId());
    }

    /**
     * When a screen started with request code 0x104 returns 0x204, this screen also finishes with
     * 0x204. A chain of order detail screens therefore closes back to the caller one by one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x104 && resultCode == 0x204) {
            finishResult(0x204);
        }
    }

    /**
     * Only delegates to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Copying runs before the null check, so it works even without a loaded detail. In that case
     * the error toast still follows it. It copies the text shown in orderIdText, which is the
     * displayed order number, not the orderId field that the local variable shadows.
     */
    @Override
    public void onClick(View v) {
        int clickId = v.getId();

        if (clickId == R.id.tvOrderIdCopy) {
            // 复制订单号码
            String orderId = orderIdText.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", orderId);
            clipboard.setPrimaryClip(clip);
            showToast(R.string.gc_copy_success);

        }

        // Every other action below needs a loaded detail, so they all stop here with a toast when
        // none is present.
        if (orderDetail == null) {
            showToast(R.string.gc_error_query_order_detail);
            return;
        }

        if (clickId == R.id.ivOrderAssist
                || clickId == R.id.tvOrderInvoiceType
                || clickId == R.id.tvShippingMethod
                || clickId == R.id.rlOrderProductDetails) {
            // 无操作

        } else if (clickId == R.id.rlOrderStatus) {
            // Only reachable when bindOrderDetail enabled the status row. Passes both the internal
            // id and the displayed order number.
            GCLogisticsDetailActivity.start(GCOrderDetailActivity.this, orderDetail.getOrderId(),
                    orderDetail.getSnOrderId());

        } else if (clickId == R.id.tvOrderInvoiceRequest) {
            // 申请增票
            GCSelectInvoiceTypeActivity.start(this, orderDetail, false,
                    new GCSpecialVatTicketBean(), false, "");

        } else if (clickId == R.id.tvOrderReturn) {

            // 厂商配送的订单弹出提示, 否则进入退货页面
            if (orderDetail.isFactorySend()) {
                // The dialog gets a null listener, so it only shows the prompt.
                DialogUtils.showSingleButtonDialog(this, getString(R.string.gc_order_factory_send_return_prompt), null);
            } else {
                GCOrderReturnedActivity.start(GCOrderDetailActivity.this, orderDetail);
            }

        } else if (clickId == R.id.tvOrderPay) {
            // The order bean gets the displayed number, the paid amount parsed with 0 as fallback,
            // and the internal id. The raw price string is passed separately, and the method is
            // always ALI.
            startPay(getOrderBean(orderDetail.getSnOrderId(),
                            StringUtils.parseDoubleOr(orderDetail.getRealPayPrice(), 0),
                    orderDetail.getOrderId()),
                    orderDetail.getRealPayPrice(),
                    GCPaymentMethod.ALI
            );

        } else if (clickId == R.id.tvOrderCancel) {
            // Cancellation is sent only after the confirm dialog's listener runs, and it uses the
            // displayed order number. On success the screen shows a toast and finishes with 0x204.
            showConfirmDialog(getString(R.string.gc_dialog_cancel_order),
                    getString(R.string.gc_prompt), new ConfirmDialog.ItemClickListener() {
                        @Override
                        public void onItemSelected(int id) {
                            doAction(new CancelOrderAction(orderDetail.getSnOrderId()),
                                    new DialogHttpCallback<CancelOrderAction, GCHttpReply>(GCOrderDetailActivity.this, false) {
                                @Override
                                public void onSuccess(GCHttpReply data, GCPageBean page) {
                                    super.onSuccess(data, page);
                                    showToast(R.string.gc_success_cancel_order);
                                    finishResult(0x204);
                                }
                            });
                        }
                    }, 1);

        } else if (clickId == R.id.tvOrderComment) {
            // 无操作

        } else if (clickId == R.id.tvOrderBuyAgain) {
            buyAgain(orderDetail);

        } else if (clickId == R.id.tvOrderConfirmReceiver) {
            showConfirmDialog(getString(R.string.gc_dialog_confirm_order),
                    getString(R.string.gc_prompt), new ConfirmDialog.ItemClickListener() {
                        @Override
                        public void onItemSelected(int id) {
                            // Confirm receipt sends the displayed order number with the sku of the
                            // first product only. With no products the confirmation silently does
                            // nothing.
                            List<GCOrderProductBean> list = orderDetail.getOrderProductList();
                            if (list == null || list.isEmpty()) {
                                return;
                            }
                            doAction(new ConfirmOrderReceiptAction(orderDetail.getSnOrderId(),
                                            list.get(0).getSkuId()),
                                    new DialogHttpCallback(GCOrderDetailActivity.this, false) {
                                        @Override
                                        public void onSuccess(Object data, GCPageBean page) {
                                            super.onSuccess(data, page);
                                            showToast(R.string.gc_success_confirm_receiver);
                                            finishResult(0x204);
                                        }
                                    }
                            );
                        }
                    }, 1);
        }

    }

    /**
     * readIntentExtras must run before initViews, because initViews reads orderDetail and
     * evaluateFlag to build the adapter. initViews must run before doQueryPhoneNumber, which
     * receives toolbarPhoneImage found there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_order_detail);
        readIntentExtras();
        initViews();
        doQueryPhoneNumber(toolbarPhoneImage);
    }

    /**
     * Each start triggers a fresh query, so changes made on other screens show up when the user
     * comes back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshOrder();
    }
}
