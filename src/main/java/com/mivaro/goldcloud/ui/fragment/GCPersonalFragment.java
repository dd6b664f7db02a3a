/*
 * Builds the personal-center screen as a lazily loaded fragment. init binds the rows and sets
 * their starting visibility, and it also fills an order-type strip from GCOrderType. The fragment
 * then fetches user, invoice, feature-switch, order-count, unread-notice, coupon, welfare, points,
 * UMoney and cash-card data through asynchronous callbacks that write into those rows. The
 * feature-switch response decides which of the coupon, welfare, points and UMoney rows appear, and
 * it starts their own loads. Order and unread counts reload on every onResume and whenever the
 * fragment is shown again, while hiding it masks the cash balance. onClick routes each row id to
 * its screen, and the fragment also acts as callback and controller for GCUpdateVersionHelper's
 * version checks.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCIntegralBean;
import com.mivaro.goldcloud.bean.GCOrderQuantityBean;
import com.mivaro.goldcloud.bean.GCQueryPartFunctionBean;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.common.version.GCUpdateVersionHelper;
import com.mivaro.goldcloud.entrance.GCControl;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.entrance.GWGetUMoneyCallback;
import com.mivaro.goldcloud.entrance.GWPayHelper;
import com.mivaro.goldcloud.http.ActionCallback;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.CashBalanceAction;
import com.mivaro.goldcloud.http.action.IntegralAction;
import com.mivaro.goldcloud.http.action.QueryOrderQuantityAction;
import com.mivaro.goldcloud.http.action.PartFunctionAction;
import com.mivaro.goldcloud.http.action.GetNotifyCountAction;
import com.mivaro.goldcloud.http.action.QueryUserAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.module.InvoiceModifyLauncher;
import com.mivaro.goldcloud.module.coupon.bean.GCQueryCouponCountBean;
import com.mivaro.goldcloud.module.coupon.http.QueryCouponCountAction;
import com.mivaro.goldcloud.module.decorate.utils.DecorateNavigator;
import com.mivaro.goldcloud.module.invoice.bean.GCQueryInvoiceInfoBean;
import com.mivaro.goldcloud.module.invoice.http.QueryInvoiceInfoRequest;
import com.mivaro.goldcloud.module.welfare.bean.GCWelfareCountBean;
import com.mivaro.goldcloud.module.welfare.http.WelfareCountRequest;
import com.mivaro.goldcloud.ui.GCAboutMallActivity;
import com.mivaro.goldcloud.ui.GCConsigneeAddressListActivity;
import com.mivaro.goldcloud.ui.GCIntegralActivity;
import com.mivaro.goldcloud.ui.GCPersonalActivity;
import com.mivaro.goldcloud.ui.GCPersonalInfoActivity;
import com.mivaro.goldcloud.ui.GCSaleAfterServiceActivity;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.GCArrowRowView;
import com.mivaro.goldcloud.ui.widget.GCOrderTypeView;
import com.mivaro.goldcloud.utils.GCAppUtils;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;
import com.mivaro.goldcloud.utils.ParseUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

/**
 * description：我的fragment
 */
public class GCPersonalFragment extends GCLazyLoadFragment implements View.OnClickListener, GCUpdateVersionHelper.UpdateCallback, GCUpdateVersionHelper.UpdateController {

    /**
     * Host activity captured in onAttach; initOrderTypeViews uses it as the Context for every
     * order-type view it builds.
     */
    private Activity activity;
    private ImageView backIcon;
    private ImageView settingIcon;
    //头像
    private ImageView personIcon;
    //用户名称
    private TextView personName;
    //收货地址
    private GCArrowRowView addressRow;
    //关于商城
    private GCArrowRowView aboutRow;
    //功能大全
    private GCArrowRowView functionRow;
    private GCArrowRowView saleAfterRow;
    private GCArrowRowView invoiceRow;

    // UMoney
    private GCArrowRowView umoneyRow;
    // 积分
    private GCArrowRowView integralRow;
    private GCArrowRowView privacyRow;
    // 版本更新
    private GCArrowRowView updateVersionRow;
    /**
     * Shared helper from GCUpdateVersionHelper.getInstance; init registers this fragment on it,
     * and onClick may hand it a Context before a manual check.
     */
    private GCUpdateVersionHelper versionHelper;
    //公告
    private GCArrowRowView notifyRow;
    private GCArrowRowView couponRow;
    private GCArrowRowView welfareRow;
    private GCArrowRowView couponCenterRow;
    /**
     * Last welfare-count response, passed to the welfare screen when that row is tapped; it stays
     * null until a count has loaded successfully.
     */
    private GCWelfareCountBean welfareCount;
    /**
     * Last coupon-count response, stored by loadCouponCount on success.
     */
    private GCQueryCouponCountBean couponCount;
    //开票信息
    private GCQueryInvoiceInfoBean invoiceInfo;
    /**
     * Holds only the views added by initOrderTypeViews; updateOrderCounts casts every child to
     * GCOrderTypeView, so any other kind of child would break that cast.
     */
    private LinearLayout orderTypeLayout;

    //可用卡余额
    private GCArrowRowView cashCardRow;
    /**
     * Formatted balance text from the last successful cash-card load.
     */
    private String cashCardText;

    /**
     * Creates one GCOrderTypeView per entry of GCOrderType.getOrderTypes, pairing each type with
     * its label string and icon, and appends them in array order to the strip.
     */
    private void initOrderTypeViews(View view) {

        GCOrderType[] orderTypes = GCOrderType.getOrderTypes();
        orderTypeLayout = (LinearLayout) view.findViewById(R.id.ll_orderTypeLayout);

        GCOrderTypeView orderTypeView = null;
        for (GCOrderType orderType : orderTypes) {
            switch (orderType) {
                case ORDER_ALL:
                    //全部订单
                    orderTypeView = new GCOrderTypeView(activity, null, GCOrderType.ORDER_ALL, R.string.gc_person_order_all, R.drawable.gc_order_all);
                    break;
                case ORDER_WAIT_PAY:
                    //待付款
                    orderTypeView = new GCOrderTypeView(activity, null, GCOrderType.ORDER_WAIT_PAY, R.string.gc_person_order_wait_pay, R.drawable.gc_order_wait_pay);
                    break;
                case ORDER_WAIT_RECEIVER:
                    //待收货
                    orderTypeView = new GCOrderTypeView(activity, null, GCOrderType.ORDER_WAIT_RECEIVER, R.string.gc_person_order_wait_receiver, R.drawable.gc_order_wait_receive);
                    break;
                case ORDER_RETURNED:
                    //退货/售后
                    orderTypeView = new GCOrderTypeView(activity, null, GCOrderType.ORDER_RETURNED, R.string.gc_person_order_returned, R.drawable.gc_order_in_return);
                    break;
                case ORDER_WAIT_COMMENT:
                    //待评价
                    orderTypeView = new GCOrderTypeView(activity, null, GCOrderType.ORDER_WAIT_COMMENT, R.string.gc_person_order_wait_comment, R.drawable.gc_order_wait_evaluated);
                    break;
                case ORDER_FINISH:
                    //完成
                    orderTypeView = new GCOrderTypeView(activity, null, GCOrderType.ORDER_FINISH, R.string.gc_person_order_finished, R.drawable.gc_order_finish);
                    break;
                case ORDER_WAIT_EXAMINE:
                    //待审核
                    orderTypeView = new GCOrderTypeView(activity, null, GCOrderType.ORDER_WAIT_EXAMINE, R.string.gc_person_order_wait_examine, R.drawable.gc_order_wait_examine);
                    break;
                case ORDER_EXAMINE_REJECT:
                    //审核被拒绝
                    orderTypeView = new GCOrderTypeView(activity, null, GCOrderType.ORDER_EXAMINE_REJECT, R.string.gc_person_order_examine_reject, R.drawable.gc_order_examine_reject);
                    break;
                case ORDER_WAIT_SEND:
                    //待发货
                    orderTypeView = new GCOrderTypeView(activity, null, GCOrderType.ORDER_WAIT_SEND, R.string.gc_person_order_wait_send, R.drawable.gc_order_wait_send);
                    break;
                case ORDER_CANCEL:
                    //已取消
                    orderTypeView = new GCOrderTypeView(activity, null, GCOrderType.ORDER_CANCEL, R.string.gc_person_order_canceled, R.drawable.gc_order_finish);
                    break;
                default:
                    break;
            }
            // Views are appended in the same order as the types array, which fixes their display
            // order in the strip.
            orderTypeLayout.addView(orderTypeView);
        }
    }

    /**
     * Copies counts from a quantity response onto the matching views. ORDER_ALL and ORDER_RETURNED
     * get a fixed "0", and types with a getter get that number as text; for example, getOrderPay
     * of 3 shows "3" on the wait-pay view. Any other type is skipped. The bean must be non-null
     * whenever the strip holds a type that reads from it.
     */
    private void updateOrderCounts(GCOrderQuantityBean orderQuantityBean) {

        String count = null;
        for (int i = 0; i < orderTypeLayout.getChildCount(); i++) {
            GCOrderTypeView orderTypeView = (GCOrderTypeView) orderTypeLayout.getChildAt(i);
            GCOrderType orderType = orderTypeView.getOrderType();
            switch (orderType) {
                case ORDER_ALL:
                    count = "0";
                    break;
                case ORDER_WAIT_PAY:
                    count = String.valueOf(orderQuantityBean.getOrderPay());
                    break;
                case ORDER_WAIT_RECEIVER:
                    count = String.valueOf(orderQuantityBean.getOrderCollect());
                    break;
                case ORDER_WAIT_COMMENT:
                    count = String.valueOf(orderQuantityBean.getOrderEvaluate());
                    break;
                case ORDER_WAIT_EXAMINE:
                    count = String.valueOf(orderQuantityBean.getOrderAudit());
                    break;
                case ORDER_WAIT_SEND:
                    count = String.valueOf(orderQuantityBean.getOrderWaitSend());
                    break;
                case ORDER_RETURNED:
                    count = "0";
                    break;
                default:
                    // continue skips setCount, so types without a mapped quantity keep their
                    // current count instead of taking the count left over from the previous view.
                    continue;
            }

            orderTypeView.setCount(count);
        }
    }

    /**
     * Factory that attaches an empty argument Bundle; no values are put into it.
     */
    public static Fragment newInstance() {
        Bundle args = new Bundle();

        GCPersonalFragment fragment = new GCPersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取用户可用的UMoney
     */
    private void loadUMoney() {
        // With UMoney disabled nothing is requested, and the row keeps whatever text it already
        // had.
        if (!GCAppUtils.isUMoneyEnabled()) {
            return;
        }

        GWPayHelper.getAvailableUMoney(GCEngine.getContext(), new GWGetUMoneyCallback() {
            @Override
            public void handleResult(String amount) {

                // parseNumber gets -1.0 as its default, and any result equal to -1.0 counts as a
                // failed fetch. For example, "12.5" is shown through formatAmount inside the
                // available-value string, while a result of -1.0 shows the default amount text.
                double dAmount = ParseUtils.parseNumber(amount, -1.0);
                if (dAmount == -1.0) {
                    //获取失败
                    umoneyRow.setRightContentText(ParseUtils.getDefaultAmountText());
                } else {
                    //可用余额
                    umoneyRow.setRightContentText(getString(R.string.gc_umoney_available_value, ParseUtils.formatAmount(dAmount)));
                }
            }
        });
    }

    /**
     * Queries the profile from the server. A non-null user sets the avatar and nickname and asks
     * the user service to sync; a null user or any failure falls back to the cached user through
     * showLocalUser.
     */
    private void loadUserInfo() {

        QueryUserAction action = new QueryUserAction();

        doAction(action, new ActionCallback(this) {

            public void handleUserSuccess(GCUserBean userBean) {

                super.onSuccess(userBean);

                if (userBean == null) {
                    showLocalUser();
                } else {
                    GCGlideImageLoader.loadHeadPhoto(getContext(),userBean.getLogoUrl(), personIcon);
                    personName.setText(userBean.getNickname());
                    GCEngine.getInstance().getUserService().syncUserInfo();
                }
            }

            public void handleUserFailure(QueryUserAction action, String errorCode, String errorMessage) {

                // Passes false to the base failure handler, then shows the cached user so the
                // header is not left empty after an error.
                super.onFailure(action, errorCode, errorMessage,false);
                showLocalUser();
            }

            // These overrides are the entry points the base callback invokes. They cast the
            // generic action and result to this request's types and delegate to the typed handlers
            // above, and every loader in this class repeats the same pattern.
            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMessage) {
                handleUserFailure((QueryUserAction) action, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                handleUserSuccess((GCUserBean) result);
            }
        });
    }

    /**
     * The invoice row is shown and queried only when invoicing is enabled; otherwise its
     * visibility is not changed here.
     */
    private void loadInvoiceRow() {

        if (!GCAppUtils.isInvoiceEnabled()) {
            return;
        }

        invoiceRow.setVisibility(View.VISIBLE);
        loadInvoiceInfo();

    }

    /**
     * Fetches saved invoice details. A non-null result puts its title on the row and is kept in
     * invoiceInfo for the click handler. A null result clears invoiceInfo and restores the default
     * label.
     */
    private void loadInvoiceInfo() {

        doAction(new QueryInvoiceInfoRequest(), new HttpCallback(this) {

            public void handleInvoiceInfoSuccess(GCQueryInvoiceInfoBean queryInvoiceInfoBean) {

                super.onSuccess(queryInvoiceInfoBean);

                if (queryInvoiceInfoBean != null) {
                    invoiceRow.setRightContentText(queryInvoiceInfoBean.getTitle());
                    invoiceInfo = queryInvoiceInfoBean;
                } else {
                    invoiceInfo = null;
                    invoiceRow.setRightContentText(getContext().getString(R.string.gc_personal_invoice_info));
                }

            }

            public void handleInvoiceInfoFailure(QueryInvoiceInfoRequest request, String errorCode, String errorMessage) {

                // A failure restores the default label but leaves invoiceInfo as it was, so an
                // earlier successful result is still passed to the invoice screen on click.
                super.onFailure(request, errorCode, errorMessage,false);
                invoiceRow.setRightContentText(getContext().getString(R.string.gc_personal_invoice_info));
            }

            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMessage) {
                handleInvoiceInfoFailure((QueryInvoiceInfoRequest) action, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                handleInvoiceInfoSuccess((GCQueryInvoiceInfoBean) result);
            }
        });


    }

    // 加载优惠券、福利、积分等功能的开关及「我的」页面的显示信息
    private void loadPartFunctions() {

        GCEngine engine = GCEngine.getInstance();

        // Goes through the part-function service instead of doAction; its success handler alone
        // decides which of the feature rows are visible.
        engine.getQueryPartFunctionService().query(new HttpCallback(this) {

            public void handlePartFunctionSuccess(GCQueryPartFunctionBean partFunction) {

                super.onSuccess(partFunction);

                // The response is stored on GCEngine before any view changes, including when it is
                // null.
                GCEngine.getInstance().setQueryPartFunctionBean(partFunction);

                if (partFunction == null) {
                    couponRow.setVisibility(View.GONE);
                    couponCenterRow.setVisibility(View.GONE);
                    welfareRow.setVisibility(View.GONE);
                    integralRow.setVisibility(View.GONE);
                } else {
                    // Records the coupon and welfare access flags in GCAppUtils before toggling
                    // the rows.
                    GCAppUtils.setFunctionAccess(partFunction.isCouponAccess(), partFunction.isWelfareAccess());
                    // The coupon and coupon-center rows always share visibility, and the coupon
                    // count is fetched only when they are shown.
                    if (partFunction.isCouponAccess()) {
                        couponRow.setVisibility(View.VISIBLE);
                        couponCenterRow.setVisibility(View.VISIBLE);
                        loadCouponCount();
                    } else {
                        couponRow.setVisibility(View.GONE);
                        couponCenterRow.setVisibility(View.GONE);
                    }

                    if (partFunction.isWelfareAccess()) {
                        welfareRow.setVisibility(View.VISIBLE);
                        loadWelfareCount();
                    } else {
                        welfareRow.setVisibility(View.GONE);
                    }

                    // 积分渲染
                    if (partFunction.isIntegralAccess()) {
                        // Points and UMoney are exclusive. With points access on and UMoney off,
                        // the points row is shown, made clickable and loaded. With points access
                        // on and UMoney on, the UMoney row replaces it and the points click
                        // listener is removed. With points access off, neither row is shown.
                        if (!GCAppUtils.isUMoneyEnabled()) {
                            integralRow.setVisibility(View.VISIBLE);
                            integralRow.setOnClickListener(GCPersonalFragment.this);
                            umoneyRow.setVisibility(View.GONE);
                            loadIntegral();
                        } else {
                            integralRow.setVisibility(View.GONE);
                            integralRow.setOnClickListener(null);
                            umoneyRow.setVisibility(View.VISIBLE);
                            loadUMoney();
                        }
                    } else {
                        umoneyRow.setVisibility(View.GONE);
                        integralRow.setVisibility(View.GONE);
                        integralRow.setOnClickListener(null);
                    }
                }
            }

            public void handlePartFunctionFailure(PartFunctionAction action, String errorCode, String errorMessage) {

                // Hides the same rows as a null response plus the UMoney row, and it removes the
                // points click listener so a hidden row cannot open the points screen.
                super.onFailure(action, errorCode, errorMessage, false);
                umoneyRow.setVisibility(View.GONE);
                integralRow.setVisibility(View.GONE);
                integralRow.setOnClickListener(null);
                welfareRow.setVisibility(View.GONE);
                couponRow.setVisibility(View.GONE);
                couponCenterRow.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMessage) {
                handlePartFunctionFailure((PartFunctionAction) action, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                handlePartFunctionSuccess((GCQueryPartFunctionBean) result);
            }
        });
    }

    /**
     * Fetches per-status order counts and hands them to updateOrderCounts. A failure leaves the
     * current counts on the views unchanged.
     */
    private void loadOrderQuantity() {

        doAction(new QueryOrderQuantityAction(), new HttpCallback(this) {

            public void handleOrderQuantitySuccess(GCOrderQuantityBean orderQuantityBean) {
                super.onSuccess(orderQuantityBean);
                updateOrderCounts(orderQuantityBean);
            }

            public void handleOrderQuantityFailure(QueryOrderQuantityAction action, String errorCode, String errorMessage) {

                super.onFailure(action, errorCode, errorMessage, false);
            }

            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMessage) {
                handleOrderQuantityFailure((QueryOrderQuantityAction) action, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                handleOrderQuantitySuccess((GCOrderQuantityBean) result);
            }
        });
    }

    /**
     * 获取可用卡余额
     */
    private void loadCashCardBalance() {
        // Fetches the cash-card balance on demand, only when the masked row is tapped.
        doAction(new CashBalanceAction(), new HttpCallback(this) {

            public void handleCashBalanceFailure(CashBalanceAction action, String errorCode, String errorMessage) {
                super.onFailure(action, errorCode, errorMessage);
                // The response can arrive after the fragment is detached, when getString would
                // throw; isAdded keeps both handlers from touching resources or views then.
                if (isAdded()) {
                    // Failure shows the empty-balance text and leaves the row in the selected
                    // state, so the next tap requests the balance again.
                    cashCardRow.setIndicatorShow(true);
                    cashCardRow.setRightContentText(getString(R.string.gc_person_action_available_h3c_cash_empty));
                    cashCardRow.setRightContentSelectedStatus(true);
                }
            }

            public void handleCashBalanceSuccess(String balance) {
                super.onSuccess(balance);
                if (isAdded()) {
                    cashCardRow.setIndicatorShow(false);
                    // parseNumber gets 0 as its default. Empty text, or a value that parses below
                    // zero, shows "0", and anything else is shown as received; for example, "-5"
                    // becomes "0" and "120.00" stays "120.00".
                    String res = TextUtils.isEmpty(balance) || ParseUtils.parseNumber(balance, 0) < 0 ?
                            "0" : balance;
                    cashCardText = getString(R.string.gc_person_action_available_h3c_cash_unit,
                            res);
                    cashCardRow.setRightContentText(cashCardText);
                    // Clearing the selected state marks the balance as revealed, so the next tap
                    // masks it again instead of reloading.
                    cashCardRow.setRightContentSelectedStatus(false);
                }
            }

            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMessage) {
                handleCashBalanceFailure((CashBalanceAction) action, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                handleCashBalanceSuccess((String) result);
            }
        });
    }

    /**
     * Shows the avatar and nickname from the engine's cached user; when not logged in it does
     * nothing and the views keep their current content.
     */
    private void showLocalUser() {

        if (GCEngine.getInstance().isLogin()) {
            GCUserBean localUserBean = GCEngine.getInstance().getCurrentUser();
            GCGlideImageLoader.loadHeadPhoto(getContext(),localUserBean.getLogoUrl(), personIcon);
            personName.setText(localUserBean.getNickname());
        }
    }

    /**
     * Queries the welfare count through the welfare service. Its callback is built with null
     * instead of this fragment, so the success handler checks isAdded itself before using
     * resources or views.
     */
    private void loadWelfareCount() {
        GCEngine engine = GCEngine.getInstance();
        engine.getWelfareService().queryWelfareCount(new HttpCallback(null) {

            public void handleWelfareCountSuccess(GCWelfareCountBean welfareCountBean) {

                super.onSuccess(welfareCountBean);
                if (!isAdded()) {
                    return;
                }
                welfareCount = welfareCountBean;
                // The available count from the bean goes directly into the available-count format
                // string.
                welfareRow.setRightContentText(getString(R.string.gc_welfare_available_count, welfareCountBean.getAvailable()));
            }

            public void handleWelfareCountFailure(WelfareCountRequest request, String errorCode, String errorMessage) {

                super.onFailure(request, errorCode, errorMessage, false);
            }

            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMessage) {
                handleWelfareCountFailure((WelfareCountRequest) action, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                handleWelfareCountSuccess((GCWelfareCountBean) result);
            }
        });
    }

    /**
     * Fetches the coupon count with an action built from null. Success stores the bean and shows
     * its available count; failure shows the same default label the invoice row uses.
     */
    private void loadCouponCount() {

        doAction(new QueryCouponCountAction(null), new HttpCallback(this) {

            public void handleCouponCountSuccess(GCQueryCouponCountBean couponCountBean) {

                super.onSuccess(couponCountBean);
                couponCount = couponCountBean;
                // getAvailable is converted with String.valueOf before formatting; for example, 4
                // becomes "4" inside the available-count string.
                couponRow.setRightContentText(getString(R.string.gc_welfare_available_count, String.valueOf(couponCountBean.getAvailable())));
            }

            public void handleCouponCountFailure(QueryCouponCountAction request, String errorCode, String errorMessage) {

                super.onFailure(request, errorCode, errorMessage);
                couponRow.setRightContentText(getContext().getString(R.string.gc_personal_invoice_info));
            }

            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMessage) {
                handleCouponCountFailure((QueryCouponCountAction) action, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                handleCouponCountSuccess((GCQueryCouponCountBean) result);
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_activity_personal;
    }

    /**
     * Falls back to getActivity if the activity passed in is null, so initOrderTypeViews has a
     * Context to build with.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (this.activity == null) {
            this.activity = getActivity();
        }
    }

    /**
     * Binds each view and sets its starting visibility and click listener. The loaders' callbacks
     * write straight to these fields, so a field left unbound here fails as soon as its callback
     * arrives.
     */
    @Override
    protected void init(View view) {

        backIcon = (ImageView) view.findViewById(R.id.ivBack);
        // The back arrow is shown and clickable only when the host is GCPersonalActivity; under
        // any other host it stays hidden.
        if (getActivity() != null && getActivity() instanceof GCPersonalActivity) {
            backIcon.setVisibility(View.VISIBLE);
            backIcon.setOnClickListener(this);
        } else {
            backIcon.setVisibility(View.GONE);
        }

        settingIcon = (ImageView) view.findViewById(R.id.iv_setting);
        if (GCAppUtils.shouldHideSettings()) {
            settingIcon.setVisibility(View.GONE);
        }

        addressRow = (GCArrowRowView) view.findViewById(R.id.arv_person_address);
        aboutRow = (GCArrowRowView) view.findViewById(R.id.arv_person_about);
        functionRow = (GCArrowRowView) view.findViewById(R.id.arv_person_function);
        notifyRow = (GCArrowRowView) view.findViewById(R.id.arv_person_notify);
        saleAfterRow = (GCArrowRowView) view.findViewById(R.id.arv_person_sale_after);

        //优惠券
        couponRow = (GCArrowRowView) view.findViewById(R.id.arv_person_coupon);
        couponCenterRow = (GCArrowRowView) view.findViewById(R.id.arv_person_coupon_center);
        //福利
        welfareRow = (GCArrowRowView) view.findViewById(R.id.arv_person_welfare);
        //开票信息
        invoiceRow = (GCArrowRowView) view.findViewById(R.id.arv_person_invoice);
        // Default invoice label, shown until loadInvoiceInfo replaces it with a saved title.
        invoiceRow.setRightContentText(getString(R.string.gc_personal_invoice_info));
        umoneyRow = (GCArrowRowView) view.findViewById(R.id.arv_person_umoney);
        // The switchable rows start hidden, and only the feature-switch response from
        // loadPartFunctions reveals them.
        umoneyRow.setVisibility(View.GONE);
        welfareRow.setVisibility(View.GONE);
        couponRow.setVisibility(View.GONE);
        couponCenterRow.setVisibility(View.GONE);
        integralRow = (GCArrowRowView)view.findViewById(R.id.arv_person_integral);
        integralRow.setVisibility(View.GONE);
        privacyRow = (GCArrowRowView) view.findViewById(R.id.arv_person_privacy);

        privacyRow.setVisibility(GCAppUtils.shouldHideSettings() ? View.GONE : View.VISIBLE);
        privacyRow.setOnClickListener(this);

        // With this fragment registered as both callback and controller, its onUpToDate,
        // onCheckFailed and exitApp run for the helper's checks.
        versionHelper = GCUpdateVersionHelper.getInstance(getActivity());
        versionHelper.setCallbacks(this, this);
        updateVersionRow = (GCArrowRowView) view.findViewById(R.id.arv_update_version);
        updateVersionRow.setVisibility(GCAppUtils.shouldHideSettings() ? View.GONE : View.VISIBLE);
        // The new-version marker reflects the helper's state at this moment only; nothing else in
        // this class updates it.
        updateVersionRow.getIvNewVersion().setVisibility(versionHelper.isUpdateAvailable() ? View.VISIBLE : View.GONE);
        updateVersionRow.setRightContentText("V " + versionHelper.getVersionName());

        // Depends on the activity field set in onAttach, because every order-type view is built
        // with it.
        initOrderTypeViews(view);

        personIcon = (ImageView) view.findViewById(R.id.ivPersonIcon);
        personName = (TextView) view.findViewById(R.id.tvPersonName);

        personIcon.setOnClickListener(this);
        personName.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        addressRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
        functionRow.setOnClickListener(this);
        notifyRow.setOnClickListener(this);
        saleAfterRow.setOnClickListener(this);

        couponRow.setOnClickListener(this);

        invoiceRow.setOnClickListener(this);
        personName.setOnClickListener(this);
        updateVersionRow.setOnClickListener(this);
        welfareRow.setOnClickListener(this);
        couponCenterRow.setOnClickListener(this);

        cashCardRow = (GCArrowRowView) view.findViewById(R.id.arv_person_h3c_cash);
        // Visible only when the cash-card feature is enabled.
        cashCardRow.setVisibility(GCAppUtils.isCashCardEnabled() ? View.VISIBLE : View.GONE);
        cashCardRow.setIndicatorShow(false);
        // The cash-card row starts masked with "****" and selected. Selected means hidden, so the
        // first tap loads the real balance.
        cashCardRow.setRightContentText("****");
        cashCardRow.setRightContentSelectedStatus(true);
        cashCardRow.setOnClickListener(this);
    }

    /**
     * Does nothing until isPrepared is true. It loads user, invoice and feature-switch data; order
     * and unread counts come from onResume and onHiddenChanged instead.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared) {
            return;
        }

        loadUserInfo();
        loadInvoiceRow();
        loadPartFunctions();
    }

    @Override
    protected void finishCreateView(Bundle state) {

        // Marks the views ready and runs the first lazy load right away.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 从个人信息页返回后刷新头像和昵称
        if (requestCode == 1281 && resultCode == 1282) {
            // Request code 1281 matches startActivityForResult in onClick, and only result code
            // 1282 gets here. The header is refreshed from the cached user without a server query.
            if (GCEngine.getInstance().isLogin()) {
                GCUserBean localUserBean = GCEngine.getInstance().getCurrentUser();
                GCGlideImageLoader.loadHeadPhoto(getContext(),localUserBean.getLogoUrl(), personIcon);
                personName.setText(localUserBean.getNickname());
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; an id that matches no branch does nothing.
        int id = v.getId();
        if (id == R.id.arv_person_address) {
            GCConsigneeAddressListActivity.start(getContext(), false, "");
        } else if (id == R.id.arv_person_function) {
            // The function row is registered for clicks but returns at once, so tapping it has no
            // effect.
            return;
        } else if (id == R.id.arv_person_sale_after) {
            GCSaleAfterServiceActivity.start(getContext());
        } else if (id == R.id.arv_person_about) {
            GCAboutMallActivity.start(getContext());
        } else if (id == R.id.arv_person_notify) {
            DecorateNavigator.openPage(getContext(), 3);
        } else if (id == R.id.arv_person_coupon) {
            //跳转到优惠券
            InvoiceModifyLauncher.openCoupons(getContext());
        } else if (id == R.id.arv_person_welfare) {
            //跳转到福利
            InvoiceModifyLauncher.openWelfare(getContext(), welfareCount);
        } else if (id == R.id.ivBack) {

            getActivity().finish();
        } else if (id == R.id.ivPersonIcon || id == R.id.iv_setting || id == R.id.tvPersonName) {
            // The avatar, nickname and settings icon all open GCPersonalInfoActivity, except when
            // settings are hidden. Request code 1281 is what onActivityResult later checks.
            if (GCAppUtils.shouldHideSettings()) {
                return;
            }

            Intent intent = new Intent();
            intent.setClass(getContext(), GCPersonalInfoActivity.class);
            startActivityForResult(intent, 1281);
        } else if (id == R.id.arv_person_invoice) {
            // With no invoice info loaded, the invoice screen opens without data; otherwise the
            // stored info is passed to it.
            if (invoiceInfo == null) {
                InvoiceModifyLauncher.openInvoice(getContext());
            } else {
                InvoiceModifyLauncher.openInvoice(getContext(), invoiceInfo);
            }
        } else if (id == R.id.arv_person_integral) {
            GCIntegralActivity.start(getContext());
        } else if (id == R.id.arv_update_version) {
            // Supplies this fragment's Context when the shared helper has none, before a manual
            // version check.
            if (null == versionHelper.getContext()) {
                versionHelper.setContext(getContext());
            }

            versionHelper.checkVersion(false);
        } else if (id == R.id.arv_person_coupon_center) {
            InvoiceModifyLauncher.openCouponCenter(getContext());
        } else if (id == R.id.arv_person_privacy) {
            InvoiceModifyLauncher.openPrivacy(getContext());
        } else if (id == R.id.arv_person_h3c_cash) {
            // The right-hand text's selected state works as a toggle. When selected (masked), a
            // tap requests and reveals the balance; when unselected (shown), a tap masks it again
            // with no request.
            if (cashCardRow.getRightContentView().isSelected()) {
                loadCashCardBalance();
            } else {
                cashCardRow.getRightContentView().setText("****");
                cashCardRow.setRightContentSelectedStatus(true);
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // Hiding the fragment re-masks the balance so it is not still visible when the user comes
        // back. Showing it again refreshes order and unread counts, the same as onResume.
        if (hidden) {
            cashCardRow.setIndicatorShow(false);
            cashCardRow.setRightContentText("****");
            cashCardRow.setRightContentSelectedStatus(true);
        } else {
            loadOrderQuantity();
            loadUnreadNum();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the order and notice counts follow changes made on other
        // screens.
        loadOrderQuantity();
        loadUnreadNum();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onUpToDate() {
        // Version-helper callback that shows a toast saying the app is already on the latest
        // version.
        ToastUtils.show(getActivity(), "当前已是最新版本");
    }

    @Override
    public void scheduleCheck(long delay) {
    }

    @Override
    public void onCheckFailed() {
        // Version-helper callback that shows a toast asking the user to try again later.
        ToastUtils.show(getActivity(), "获取版本信息异常，请稍后再试");
    }

    public void onDataRefreshed() {
    }

    @Override
    public void exitApp() {
        // Exits through GCControl only when a Context is available.
        if (null != getContext()) {
            GCControl.exitGCApp(getContext());
        }
    }

    /**
     * Fetches the unread notice count for the notice row. A failure sets it to 0 instead of
     * keeping the previous number.
     */
    private void loadUnreadNum() {
        doAction(new GetNotifyCountAction(), new HttpCallback(this) {
            public void handleUnreadFailure(GetNotifyCountAction action, String errorCode, String errorMessage) {
                super.onFailure(action, errorCode, errorMessage);
                notifyRow.setUnreadNum(0);
            }

            public void handleUnreadSuccess(Integer result) {
                super.onSuccess(result);
                notifyRow.setUnreadNum(result);
            }

            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMessage) {
                handleUnreadFailure((GetNotifyCountAction) action, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                handleUnreadSuccess((Integer) result);
            }
        });
    }

    /**
     * 获取积分
     */
    private void loadIntegral(){

        // Fetches the points balance for the points row. onBeforeRequest is also routed through a
        // typed handler, and a null result or a failure leaves the row text unchanged.
        doAction(new IntegralAction(), new HttpCallback(this) {

            public void handleIntegralBeforeRequest(IntegralAction action) {
                super.onBeforeRequest(action);
            }

            public void handleIntegralSuccess(GCIntegralBean result) {
                super.onSuccess(result);
                if (result != null) {
                    // The points amount is inserted into the points-value string before it is
                    // shown on the row.
                    String integral = getString(R.string.gc_title_integralValue, result.getIntegralAmount());
                    integralRow.setRightContentText(integral);
                }

            }

            public void handleIntegralFailure(IntegralAction action, String errorCode, String errorMessage) {
                super.onFailure(action, errorCode, errorMessage);
            }

            @Override
            public void onBeforeRequest(BaseAction action) {
                handleIntegralBeforeRequest((IntegralAction) action);
            }

            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMessage) {
                handleIntegralFailure((IntegralAction) action, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                handleIntegralSuccess((GCIntegralBean) result);
            }
        });

    }
}
