/*
 * Bottom-sheet screen that lets the user pick how to pay an order and then starts that payment.
 * onCreate wires the views, reads the price and order ids from the Intent, fetches the allowed pay
 * modes from the server and registers a receiver that closes the screen on a payment broadcast. A
 * tap on confirm runs checkUserAuthentication, which may query and cache the user's enterprise
 * status before calling startPayment. startPayment takes the pay-password flow when the method
 * panel is hidden; otherwise it hands order data to startPay for the checked radio. Password state
 * is held in passwordStatus and in the haspaypwd config value, and the password outcome leads to
 * GCPayResultActivity.
 */
package com.mivaro.goldcloud.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCPayModeBean;
import com.mivaro.goldcloud.bean.GCPayStatusBean;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.common.GCPaymentMethod;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.ActionCallback;
import com.mivaro.goldcloud.http.action.GetPayModeAction;
import com.mivaro.goldcloud.http.action.GCPayPasswordRequest;
import com.mivaro.goldcloud.http.action.GCPayStatusRequest;
import com.mivaro.goldcloud.http.action.QueryUserAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCPayAliOrderItemGreeting;
import com.mivaro.goldcloud.module.privacy.ui.fragment.GCPayPasswordSettingActivity;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.dialog.PayPasswordDialog;
import com.mivaro.goldcloud.ui.widget.dialog.DialogListeners.GCDialogListener;
import com.mivaro.goldcloud.ui.widget.dialog.DialogListeners.GCDialogOkListener;
import com.mivaro.goldcloud.utils.DialogUtils;
import com.mivaro.goldcloud.utils.GCAppUtils;
import com.mivaro.goldcloud.utils.ParseUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.List;

public class GCPaymentMethodActivity extends GCBaseTitleActivity
        implements View.OnClickListener, PayPasswordDialog.PayCallback {
    /**
     * Extra keys shared by both start overloads and readIntentExtras.
     */
    private static final String GC_PAY_METHOD_REAL_PAY_PRICE = "gc_pay_method_real_pay_price";
    private static final String GC_PAY_METHOD_ORDER_ID = "gc_pay_method_order_id";
    private static final String GC_PAY_METHOD_SN_ORDERID = "gc_pay_method_sn_order_id";
    // 订单分类
    private static final String ORDER_CATEGORY = "orderCategory";

    /**
     * Kept as a string. It is shown through formatPrice and is parsed to a double, with 0.0 as the
     * fallback given to parseDouble, only when order data is built.
     */
    private String realPayPrice;
    private String orderId;
    private String snOrderId;
    // 当前支付的类型
    private GCOrderType orderType = GCOrderType.ORDER_ALL;

    private Button confirmButton;
    private RelativeLayout wechatLayout;
    private RelativeLayout alipayLayout;
    private RadioButton wechatRadio;
    private RadioButton alipayRadio;
    private TextView priceAgainText;
    private TextView orderCodeText;
    private LinearLayout methodLayout;

    /**
     * Kept as fields so the registered receiver instance stays reachable after registerPayReceiver
     * returns.
     */
    private IntentFilter receiverFilter;
    private PaymentReceiver receiver;

    /**
     * This overload writes no order category, so readIntentExtras reads orderType back as null.
     */
    public static void start(Context act, String realPayPrice, String orderId, String snOrderId) {
        Intent starter = new Intent(act, GCPaymentMethodActivity.class);
        starter.putExtra(GC_PAY_METHOD_REAL_PAY_PRICE, realPayPrice);
        starter.putExtra(GC_PAY_METHOD_ORDER_ID, orderId);
        starter.putExtra(GC_PAY_METHOD_SN_ORDERID, snOrderId);
        act.startActivity(starter);
    }

    public static void start(Context act, String realPayPrice, String orderId, String snOrderId, GCOrderType orderType) {
        Intent starter = new Intent(act, GCPaymentMethodActivity.class);
        starter.putExtra(GC_PAY_METHOD_REAL_PAY_PRICE, realPayPrice);
        starter.putExtra(GC_PAY_METHOD_ORDER_ID, orderId);
        starter.putExtra(ORDER_CATEGORY, orderType);
        starter.putExtra(GC_PAY_METHOD_SN_ORDERID, snOrderId);
        act.startActivity(starter);
    }

    /**
     * 注册广播接受者
     */
    private void registerPayReceiver() {
        receiverFilter = new IntentFilter();
        // Because registration names a permission, broadcasts with this action reach the receiver
        // only from senders that hold it. The null handler runs onReceive on the main thread.
        receiverFilter.addAction("com.mivaro.goldcloud.bureaus.WXPayEntryActivity");
        receiver = new PaymentReceiver();
        registerReceiver(receiver, receiverFilter, "com.mivaro.goldcloud.bureaus.permissions.SN_WX_RECEIVER_BROADCAST", null);
    }


    /**
     * 读取Intent数据
     */
    private void readIntentExtras() {
        realPayPrice = getIntent().getStringExtra(GC_PAY_METHOD_REAL_PAY_PRICE);
        orderId = getIntent().getStringExtra(GC_PAY_METHOD_ORDER_ID);
        snOrderId = getIntent().getStringExtra(GC_PAY_METHOD_SN_ORDERID);
        // getSerializableExtra returns null when the extra is missing, as happens after the
        // four-argument start.
        orderType = (GCOrderType) getIntent().getSerializableExtra(ORDER_CATEGORY);
    }

    // 校验支付密码
    private void verifyPayPassword(final String snOrderId1) {
        // A passwordStatus of 0 means no password is set, and the dialog offers to open the
        // password settings screen. Any other value opens the password entry dialog with this
        // activity as its callback, so onPasswordConfirm or onCancel follows.
        if (passwordStatus == 0) {
            DialogUtils.showDialog(this, getString(R.string.gc_dialog_pwdnot_exist),
                    getString(R.string.gc_dialog_pwdnot_exist_tip),
                    getString(R.string.gc_privacy_settings_button_text),
                    getString(R.string.gc_privacy_settings_button_cancel), new GCDialogOkListener() {
                        @Override
                        public void clickOk(int pos) {
                            GCPayPasswordSettingActivity.start((Context) GCPaymentMethodActivity.this);
                        }
                    }, 1, 0);
        } else {
            DialogUtils.showPayPasswordDialog(GCPaymentMethodActivity.this, snOrderId1, GCPaymentMethodActivity.this);
        }
    }

    // 从服务端拉取支付方式信息
    private void loadPayModes() {
        doAction(new GetPayModeAction(), new ActionCallback<GetPayModeAction, List<GCPayModeBean>>(this, false) {
            @Override
            public void onSuccess(List<GCPayModeBean> data) {
                super.onSuccess(data);

                if (data != null) {
                    // A single mode of type 0 disables confirm. A single mode of type 12 hides the
                    // method panel, which sends startPayment down the pay-password path. Any other
                    // list shows the panel and reveals only the rows for types 2 and 3.
                    if (data.size() == 1 && (data.get(0).getPayType() == 0 || data.get(0).getPayType() == 12)) {
                        if (data.get(0).getPayType() == 0) {
                            confirmButton.setEnabled(false);
                        } else if (data.get(0).getPayType() == 12){
                            methodLayout.setVisibility(View.GONE);
                            confirmButton.setEnabled(true);
                        }
                    } else {
                        methodLayout.setVisibility(View.VISIBLE);
                        confirmButton.setEnabled(true);
                        for (GCPayModeBean payModeBean : data) {
                            switch (payModeBean.getPayType()) {
                                case 2: // ali pay
                                    alipayLayout.setVisibility(View.VISIBLE);
                                    break;
                                case 3: // weixin pay
                                    wechatLayout.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // The first entry decides the default choice: type 3 checks the WeChat
                        // radio, and anything else checks Alipay. For example, [2,3] checks Alipay
                        // and [3,2] checks WeChat. An empty list also reaches this branch, leaving
                        // confirm enabled with no row visible and no radio checked.
                        if (data.size() > 0) {
                            if (data.get(0).getPayType() == 3) {
                                wechatRadio.setChecked(true);
                            } else {
                                alipayRadio.setChecked(true);
                            }
                        }
                    }
                } else {
                    // A null list leaves nothing to pay with, so confirm is disabled, as it is on
                    // request failure below.
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void onFailure(GetPayModeAction action, String errorCode, String errMsg) {
                super.onFailure(action, errorCode, errMsg);
                confirmButton.setEnabled(false);
            }
        });
    }

    // 检查用户的认证状态,未进行企业认证时,弹出提示
    private void checkUserAuthentication() {
        // Unauthenticated users skip the check and pay directly. A cached status of -1 (never
        // stored) or 0 triggers a fresh user query, while a cached 1 goes straight to
        // startPayment.
        boolean isAuthenticaticed = GCAppUtils.isAuthenticated();
        if (isAuthenticaticed) {
            int userAuthenticationStatus = GCEngine.getInstance().getConfigurationService().getInt("user_authentication_status", -1);

            if (-1 == userAuthenticationStatus || 0 == userAuthenticationStatus) {
                doAction(new QueryUserAction(), new ActionCallback<QueryUserAction, GCUserBean>(this) {
                    @Override
                    public void onSuccess(GCUserBean data) {
                        super.onSuccess(data);
                        // Stored as 1 or 0 from isHasEc, so later taps with 1 skip the query. A
                        // stored 0 is queried again on every tap, because 0 is also treated as
                        // unknown.
                        int authenticationStatus = data.isHasEc() ? 1 : 0;
                        GCEngine.getInstance().getConfigurationService().putInt("user_authentication_status", authenticationStatus);
                        if (0 == authenticationStatus) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(GCPaymentMethodActivity.this);
                            // The dialog cannot be cancelled by Back or an outside tap, so the
                            // user has to press one of the two buttons, and neither button starts
                            // the payment.
                            builder.setMessage("无法获取当前账号企业员工信息,\n请先前往个人中心认证后重试")
                                    .setCancelable(false)
                                    .setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 认证
                                            GCEECActivity.start(GCPaymentMethodActivity.this, 1025);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            final AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            startPayment();
                        }
                    }

                    @Override
                    public void onFailure(QueryUserAction action, String errorCode, String errMsg) {
                        super.onFailure(action, errorCode, errMsg);
                        // On failure only a toast appears, and no payment is started.
                        ToastUtils.show(GCPaymentMethodActivity.this, "获取用户认证信息失败，稍后再试");
                    }
                });
            } else {
                startPayment();
            }
        } else {
            startPayment();
        }
    }

    // 开始支付
    private void startPayment() {
        // 支付方式面板隐藏时,走支付密码支付
        if (methodLayout.getVisibility() == View.GONE) {
            // 判断是否设置了支付密码,如果没有,直接开启支付密码设置,确认支付
            passwordStatus = GCEngine.getInstance().getConfigurationService().getInt("haspaypwd", -1);
            if (passwordStatus == -1) { // 如果没用过支付密码功能,做一次网路请求
                fetchPayPasswordStatus(snOrderId);
            } else { // 已经请求过,不用再次请求,直接开启密码输入页面
                verifyPayPassword(snOrderId);
            }
            // Returning here keeps the radio branches from running when the panel is hidden.
            return;
        }
        // Nothing happens when neither radio is checked. Both branches build the same order data
        // and differ only in the GCPaymentMethod they pass to startPay.
        if (wechatRadio.isChecked()) {
            List<GCPayAliOrderItemGreeting> payData = getOrderBean(snOrderId, ParseUtils.parseDouble(realPayPrice, 0.0), orderId);
            startPay(payData, realPayPrice, GCPaymentMethod.WX);
        } else if (alipayRadio.isChecked()) {
            List<GCPayAliOrderItemGreeting> payData = getOrderBean(snOrderId, ParseUtils.parseDouble(realPayPrice, 0.0), orderId);
            startPay(payData, realPayPrice, GCPaymentMethod.ALI);
        }
    }

    /**
     * Shared by startPayment, fetchPayPasswordStatus and verifyPayPassword: -1 means not yet
     * known, 0 means no password is set, and 1 means a password is set.
     */
    int passwordStatus = -1;

    /**
     * 从服务端拉取该用户的支付密码状态，是否已经设置过密码
     */
    public void fetchPayPasswordStatus(final String snOrderId) {
        GCPayStatusRequest request = new GCPayStatusRequest();
        doAction(request, new ActionCallback<GCPayStatusRequest, GCPayStatusBean>(this, false) {
            @Override
            public void onPostingComplete(GCPayStatusRequest action, GCHttpReply reply) {
                super.onPostingComplete(action, reply);
                // Reads the raw reply in onPostingComplete. The status is 1 if the string form of
                // the data contains "1" anywhere, otherwise 0; for example, data "1" gives 1 and
                // "0" gives 0. The value is cached under haspaypwd, so later payments skip this
                // request.
                if (reply != null && reply.isResultOK()) {
                    passwordStatus = reply.getData().toString().contains("1") ? 1 : 0;
                    GCEngine.getInstance().getConfigurationService().putInt("haspaypwd", passwordStatus);
                    verifyPayPassword(snOrderId);
                }
            }
        });
    }

    @Override
    public void onCancel() {
        doCanceledPayResult();
    }

    // 交付支付密码
    @Override
    public void onPasswordConfirm(String pay, final String snOrderId) {
        // The typed password goes through ParseUtils.encodePassword before it is sent. On success
        // doConfirmPayResult receives an empty string, so the result screen gets "" as its price.
        doAction(new GCPayPasswordRequest(ParseUtils.encodePassword(pay), snOrderId), new ActionCallback(this) {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                doConfirmPayResult("");
            }

            @Override
            public void onFailure(final BaseAction action, String errorCode, String errMsg) {
                // Shows the server message, or a default text when that message is empty. Retry
                // reopens the password dialog for the same order, and cancel goes to
                // doCanceledPayResult.
                super.onFailure(action, errorCode, errMsg, false);
                String info = TextUtils.isEmpty(errMsg) ? getString(R.string.gc_order_password_error) : errMsg;
                DialogUtils.showConfirmDialog(GCPaymentMethodActivity.this, "", info,
                        getString(R.string.gc_order_password_again),
                        getString(R.string.gc_cancel),
                        1, 0, new GCDialogListener() {
                            @Override
                            public void clickOk(int pos) {
                                DialogUtils.showPayPasswordDialog(GCPaymentMethodActivity.this, snOrderId, GCPaymentMethodActivity.this);
                            }

                            @Override
                            public void clickCancel(int pos) {
                                doCanceledPayResult();
                            }
                        });
            }
        });
    }

    @Override
    protected void doCanceledPayResult() {
    }

    @Override
    protected void doConfirmPayResult(String basePrice) {
        // Mode 0 selects the ordinary pay texts on the result screen. The overridden finish then
        // plays the slide-out animation.
        GCPayResultActivity.start(GCPaymentMethodActivity.this, true, basePrice, 0);
        this.finish();
    }

    @Override
    protected void doFailPayResult() {
        // Opens the failure result with an empty price and mode 0, then closes this sheet.
        GCPayResultActivity.start(GCPaymentMethodActivity.this, false, "", 0);
        this.finish();
    }


    // 微信支付广播接收者,收到后关闭页面
    private class PaymentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast that passes the action filter and the permission check closes the
            // screen; the Intent is not inspected.
            GCPaymentMethodActivity.this.finish();
        }
    }

    /**
     * 页面finish时，使用向下滑出的动画
     */
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide animation applies to this exit. onCreate uses the
        // same pair on entry.
        overridePendingTransition(R.anim.gc_slide_bottom_in, R.anim.gc_slide_bottom_out);
    }

    /**
     * 设置沉浸式状态栏颜色为透明
     */
    @Override
    public int getImmersiveStatusBarColor() {
        return getResources().getColor(R.color.gc_transparent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The empty area and the close button dismiss the sheet. Confirm starts with the
        // authentication check rather than paying directly.
        if (id == R.id.coupon_empty_space
                || id == R.id.coupon_select_close_btn) {
            finish();
        } else if (id == R.id.gc_confirm_pay) {
            checkUserAuthentication();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate so the entry uses the bottom slide animation.
        overridePendingTransition(R.anim.gc_slide_bottom_in, R.anim.gc_slide_bottom_out);
        this.setContentView(R.layout.gc_activity_payment_method);

        // 面板空白部分监听
        View emptyView = findViewById(R.id.coupon_empty_space);
        emptyView.setOnClickListener(this);
        // 面板关闭按钮监听
        ImageView closeDialogBtn = (ImageView) findViewById(R.id.coupon_select_close_btn);
        closeDialogBtn.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.gc_confirm_pay);
        confirmButton.setOnClickListener(this);

        wechatRadio = (RadioButton) findViewById(R.id.iv_order_confirm_wechatPay);
        alipayRadio = (RadioButton) findViewById(R.id.iv_order_confirm_alipay);

        priceAgainText = (TextView) findViewById(R.id.gc_pay_price_again);
        orderCodeText = (TextView) findViewById(R.id.gc_pay_order_code);

        // wechat pay layout
        wechatLayout = (RelativeLayout) findViewById(R.id.rl_order_confirm_wechatPay);
        // alipay pay layout
        alipayLayout = (RelativeLayout) findViewById(R.id.rl_order_confirm_aliPay);
        // init layout
        wechatLayout.setVisibility(View.GONE);
        // Both option rows start hidden, and loadPayModes reveals only those the server returns.
        alipayLayout.setVisibility(View.GONE);

        methodLayout = (LinearLayout) findViewById(R.id.gc_pay_method_layout);

        // The extras must be read before the price and order code are shown just below.
        readIntentExtras();

        // The raw string is cast to Object when passed to formatPrice.
        priceAgainText.setText(ParseUtils.formatPrice((Object) realPayPrice));
        orderCodeText.setText(snOrderId);

        loadPayModes();
        // The receiver is registered last, once the views and data are in place.
        registerPayReceiver();
    }
}
