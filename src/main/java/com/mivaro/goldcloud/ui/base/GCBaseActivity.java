/*
 * Shared base for the app's screens: it routes navigation through a login check for a fixed list
 * of screens, drives Alipay and UnionPay payments, shows dialogs and relays lifecycle events to
 * registered listeners. startPay picks a payment path, and each path gets order data from the
 * server through doAction and hands it to the payment SDK. Each path ends in the
 * doConfirmPayResult or doCanceledPayResult hooks, which are empty here so subclasses can override
 * them. Alipay answers on a worker thread and reaches the UI thread through mHandler, while
 * UnionPay answers in onActivityResult. payRetry and payStartTime are reset at each payment start
 * and bound the status-polling retries.
 */
package com.mivaro.goldcloud.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCQueryPhoneBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.common.GCPaymentMethod;
import com.mivaro.goldcloud.common.alipay.PayResult;
import com.mivaro.goldcloud.common.config.GCConfig;
import com.mivaro.goldcloud.control.ActivityLifeCycleListener;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.control.permission.BaseRequest;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCJumpInvoker;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.DialogHttpCallback;
import com.mivaro.goldcloud.http.OkHttpHelper;
import com.mivaro.goldcloud.http.PostingCallback;
import com.mivaro.goldcloud.http.action.PayAliOrderAction;
import com.mivaro.goldcloud.http.action.PayAliOrderResultAction;
import com.mivaro.goldcloud.http.action.PayOrderAction;
import com.mivaro.goldcloud.http.action.QueryPayStatusAction;
import com.mivaro.goldcloud.http.action.QueryPhoneAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.request.GCPayAliOrderItemGreeting;
import com.mivaro.goldcloud.http.action.response.GCAddOrderReply;
import com.mivaro.goldcloud.ui.GCConsigneeAddressEditActivity;
import com.mivaro.goldcloud.ui.GCConsigneeAddressListActivity;
import com.mivaro.goldcloud.ui.GCEvaluateEditActivity;
import com.mivaro.goldcloud.ui.GCLogisticsDetailActivity;
import com.mivaro.goldcloud.ui.GCNotifyActivity;
import com.mivaro.goldcloud.ui.GCOrderConfirmActivity;
import com.mivaro.goldcloud.ui.GCOrderDetailActivity;
import com.mivaro.goldcloud.ui.GCOrderListActivity;
import com.mivaro.goldcloud.ui.GCOrderReturnedActivity;
import com.mivaro.goldcloud.ui.GCParameterActivity;
import com.mivaro.goldcloud.ui.GCPersonalActivity;
import com.mivaro.goldcloud.ui.widget.dialog.ConfirmDialog;
import com.mivaro.goldcloud.ui.widget.dialog.DialogListeners;
import com.mivaro.goldcloud.ui.widget.dialog.EvaluateSelectDialog;
import com.mivaro.goldcloud.ui.widget.dialog.LoadingDialog;
import com.mivaro.goldcloud.ui.widget.dialog.PromptDialog;
import com.mivaro.goldcloud.utils.CustomAlertDialog;
import com.mivaro.goldcloud.utils.DensityUtils;
import com.mivaro.goldcloud.utils.DialogUtils;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.StringUtils;
import com.mivaro.goldcloud.utils.ToastUtils;
import com.mivaro.goldcloud.utils.WindowUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GCBaseActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, ActivityCallback {

    /**
     * Class names of the screens that need a signed-in user. jumpToActivity looks up the target's
     * class name here, and any screen not in this list opens without a login check.
     */
    private static List<String> needVerifyActivity = Arrays.asList(GCConsigneeAddressEditActivity.class.getName(),
            GCConsigneeAddressListActivity.class.getName(),GCEvaluateEditActivity.class.getName(),
            GCLogisticsDetailActivity.class.getName(),GCOrderConfirmActivity.class.getName(),
            GCOrderDetailActivity.class.getName(),GCOrderListActivity.class.getName(),
            GCOrderReturnedActivity.class.getName(),GCParameterActivity.class.getName(),
            GCPersonalActivity.class.getName(),GCNotifyActivity.class.getName());

    private static final int REQUEST_READ_PHONE_STATE = 1;

    /**
     * Created lazily by showLoadingToast and reused on later calls, so hideLoadingToast does
     * nothing before the first show.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Spinner shared by both status-polling methods. It is created only when none is showing, and
     * it is dismissed on the final success or when polling gives up.
     */
    private LoadingDialog payLoadingDialog;
    /**
     * Count of status queries sent for the current payment. A new payment resets it to 0, and
     * polling retries only while it is below 10.
     */
    private int payRetry;
    /**
     * Set by startPayUPP and read by confirmPayRayResult. A blank value makes that query stop at
     * once in the canceled path.
     */
    private String paySnOrderId;

    /**
     * Holds the order string last passed to payAli.
     */
    private String payAliOrderInfo;
    /**
     * Wall-clock time in milliseconds when the current payment began. Polling stops retrying once
     * 30 000 ms have passed since then.
     */
    private long payStartTime;
    /**
     * Listeners are notified in registration order from onStart, onResume, onPause and onStop.
     * onDestroy walks them backwards and then clears the list, so none stays registered past
     * destruction.
     */
    private final List<ActivityLifeCycleListener> uiListener = new ArrayList<>();

    /**
     * Only the presence of the "from_shopping" extra counts; its value is ignored. Such intents
     * skip the login check.
     */
    private static boolean isFromShopping(Intent intent){
        return intent.hasExtra("from_shopping");
    }

    protected static boolean isLogin(){
        return GCEngine.getInstance().isLogin();
    }

    /**
     * Returns true when the class name is absent from needVerifyActivity, meaning the screen opens
     * without login.
     */
    private static boolean isNotLogin(String activityName){
        return needVerifyActivity.indexOf(activityName) == -1;
    }

    /**
     * The resultCode argument is the request code handed to GCJumpInvoker. A null intent throws a
     * RuntimeException instead of being ignored.
     */
    public static void jumpToActivity(Activity origin, Intent intent, int resultCode){
        if (intent != null){
            GCJumpInvoker invoker = new GCJumpInvoker(intent, resultCode);
            // The checks short-circuit left to right, so the target component is read only when
            // the user is not signed in and the intent lacks "from_shopping". In that case the
            // intent must name an explicit component, because getComponent() is dereferenced.
            if (isLogin() || isFromShopping(intent) || isNotLogin(intent.getComponent().getClassName())){
                invoker.invoke(origin);
            }else {
                // The jump is wrapped in the invoker and handed to the engine's login flow instead
                // of being started here.
                GCEngine.getInstance().startLoginActivity(invoker);
            }
        }else {
            throw new RuntimeException("No target activity.");
        }
    }

    /**
     * Uses request code 16. When a screen opened this way returns result 17, onActivityResult
     * finishes this activity with 17 as well, so result 17 passes back through a chain of such
     * screens.
     */
    public static void startGCActivity(Context context, Intent intent) {
        if (context instanceof Activity) {
            jumpToActivity((Activity) context, intent, 16);
        } else {
            throw new RuntimeException("the context not instance of GCBaseActivity");
        }
    }

    /**
     * Same as startGCActivity but with the caller's request code. A non-Activity context throws.
     */
    public static void startGCActivityForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            jumpToActivity((Activity) context, intent, requestCode);
        } else {
            throw new RuntimeException("the context not instance of GCBaseActivity");
        }
    }

    /**
     * The Handler is built without an explicit Looper, so it binds to the thread creating the
     * activity, the main thread. The Alipay result posted from the pay thread is therefore handled
     * where toasts and the result hooks can touch the UI. Only message code 1 is handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        doConfirmPayResult();
                    } else {
                        // Any status other than success shows a failure toast, logs the raw result
                        // and ends in the canceled hook.
                        showToast(R.string.gc_pay_failed);
                        Logger.log(resultInfo);
                        doCanceledPayResult();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    // ---------------------------------- ali pay ----------------------------------

    private void payAliHasPermissions(final String orderInfo) {
        // Outside release builds the Alipay SDK is switched to its sandbox environment. This must
        // happen before the PayTask below is created.
        if(!GCConfig.isRelease){
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
        // payV2 blocks until the user leaves the Alipay screen, so it runs on a new thread. Its
        // result map is then sent as message 1 to mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(GCBaseActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Logger.log(result.toString());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Starts an Alipay payment for the given orders, resetting the retry counter and the start
     * time first.
     */
    private void startPayAli(List<GCPayAliOrderItemGreeting> orderBeanList, final String payPrice) {
        payRetry = 0;
        payStartTime = System.currentTimeMillis();

        // The price is parsed with -1 as the fallback. "0" or "0.00" gives 0, which confirms at
        // once without contacting the server. An unparseable price gives -1 and still goes to the
        // server.
        if (StringUtils.parseDoubleOr(payPrice, -1) == 0) {
            doConfirmPayResult();
        } else {
            // The generic onFailure and onSuccess below cast and delegate to typed handlers. Those
            // call the base class first to keep its default handling, then cancel or continue. On
            // success the server's string is the Alipay order info passed to payAli.
            doAction(new PayAliOrderAction(orderBeanList), new DialogHttpCallback(this, false) {

                public void handleFailure(PayAliOrderAction action, String code, String message) {
                    super.onFailure(action, code, message);
                    doCanceledPayResult();
                }

                public void handleSuccess(String aliPayOrderInfo, GCPageBean pageBean) {
                    super.onSuccess(aliPayOrderInfo, pageBean);
                    payAli(payPrice, aliPayOrderInfo);
                }

                @Override
                public void onFailure(BaseAction action, String code, String message) {
                    handleFailure((PayAliOrderAction) action, code, message);
                }

                @Override
                public void onSuccess(Object data, GCPageBean pageBean) {
                    handleSuccess((String) data, pageBean);
                }
            });
        }
    }

    /**
     * Returns before the payment finishes; the outcome arrives later through mHandler.
     */
    public void payAli(String price, final String payAliInfo) {
        /**
         * 这里的订单信息从服务端的获取
         */
        payAliOrderInfo = payAliInfo;
        payAliHasPermissions(payAliInfo);
        Logger.log(payAliInfo);
    }

    /**
     * Builds a WeChat Pay request from JSON fetched over HTTP. A reply without "retcode" is read
     * as payment parameters. A reply with "retcode" is an error whose "retmsg" is toasted.
     */
    public void payWx() {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        try{
            // 微信支付所需的最低 SDK 版本
            boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 570425345;
            Toast.makeText(this, String.valueOf(isPaySupported), Toast.LENGTH_SHORT).show();
            // ------------------获取订单--------------------------------
            Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();

            // The whole body is read as bytes, and an empty body falls to the server-error branch
            // below.
            byte[] buf = OkHttpHelper.getInstance().get("http://wxpay.wxutil.com/pub_v2/app/app_pay.php").body().bytes();
            if (buf != null && buf.length > 0) {
                // new String(byte[]) decodes with the platform default charset.
                String content = new String(buf);
                Log.e("get server pay params:", content);
                JSONObject json = new JSONObject(content);
                if(null != json && !json.has("retcode") ){
                    PayReq req = new PayReq();
                    // getString throws JSONException when a field is missing. The catch below then
                    // shows the exception message instead of sending a partial request.
                    req.appId			= json.getString("appid");
                    req.partnerId		= json.getString("partnerid");
                    req.prepayId		= json.getString("prepayid");
                    req.nonceStr		= json.getString("noncestr");
                    req.timeStamp		= json.getString("timestamp");
                    req.packageValue	= json.getString("package");
                    req.sign			= json.getString("sign");
                    req.extData			= "app data";

                    Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
                    msgApi.sendReq(req);
                }else{
                    Log.d("PAY_GET", "返回错误"+json.getString("retmsg"));
                    Toast.makeText(this, "返回错误"+json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                }
            }else{
                Log.d("PAY_GET", "服务器请求错误");
                Toast.makeText(this, "服务器请求错误", Toast.LENGTH_SHORT).show();
            }



        }catch(Exception e){
            Log.e("PAY_GET", "异常："+e.getMessage());
            Toast.makeText(this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the option picker titled with the business phone string. It is skipped while the
     * activity is finishing, so no dialog is attached to a closing window.
     */
    private void showDialog(EvaluateSelectDialog.OnOptionSelectedListener listener, List<String> strings) {
        EvaluateSelectDialog dialog = new EvaluateSelectDialog(this, R.style.GCtransparentFrameWindowStyle, listener, strings, getString(R.string.gc_business_phone));
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Every doAction overload passes the request straight to GCActionProcessor.
     */
    protected void doAction(BaseRequest requester, PostingCallback callback) {
        GCActionProcessor.process(requester, callback);
    }

    /**
     * The flag passed alongside the delay is delay > 0, so zero or a negative delay turns it off.
     */
    protected void doAction(BaseRequest requester, PostingCallback callback, long delay) {
        GCActionProcessor.process(requester, callback, delay > 0, delay);
    }

    protected void doAction(BaseRequest requester, PostingCallback callback, long delay, long interval) {
        GCActionProcessor.process(requester, callback, delay > 0, delay, interval);
    }

    protected GCUserBean getCurrentUser() {
        return GCEngine.getInstance().getCurrentUser();
    }

    /**
     * Every confirm path in this class calls this form, so subclasses receive an empty basePrice
     * from them.
     */
    protected void doConfirmPayResult() {
        doConfirmPayResult("");
    }

    /**
     * Empty hook reached on every non-success outcome: server errors when creating the order, a
     * non-success Alipay status, UnionPay fail or cancel, and exhausted polling.
     */
    protected void doCanceledPayResult() {
    }

    /**
     * 支付成功，basePrice为实付金额（未知时为空串）
     */
    protected void doConfirmPayResult(String basePrice) {
    }

    protected void doFailPayResult() {
    }

    /**
     * 沉浸式状态栏的颜色，默认为主题的状态栏颜色
     */
    public int getImmersiveStatusBarColor() {
        // Below Lollipop this returns 0. Otherwise it reads the window's current color, so
        // onCreate writing it back changes nothing unless a subclass overrides this.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getWindow().getStatusBarColor() : 0;
    }

    /**
     * Polls the server for the status of paySnOrderId. Each call raises payRetry before querying,
     * and a failure schedules another call 1000 ms later. For example, the first call makes
     * payRetry 1, and the tenth failure finds 10 < 10 false and gives up. That allows at most 10
     * queries, or fewer if 30 s pass first.
     */
    private void confirmPayRayResult() {

        if (StringUtils.isBlank(paySnOrderId)) {
            showToast(R.string.gc_error_query_order_pay_state);
            doCanceledPayResult();
        } else {
            // The Handler is created on the calling thread, so the retry runs there after the
            // delay.
            final Handler handler = new Handler();
            payRetry++;
            doAction(new QueryPayStatusAction(paySnOrderId), new ActionRequester(this) {
                public void showLoading(QueryPayStatusAction requester) {
                    // Retries reuse the spinner already showing instead of stacking new ones.
                    if (payLoadingDialog == null || !payLoadingDialog.isShowing()) {
                        payLoadingDialog = DialogUtils.createDialog(GCBaseActivity.this.getContext(), false);
                        payLoadingDialog.show();
                    }
                }

                public void handleFailure(QueryPayStatusAction requester, String code, String errMsg) {
                    if (payRetry < 10 && System.currentTimeMillis() - payStartTime < 30 * 1000) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                confirmPayRayResult();
                            }
                        }, 1000);
                    } else {
                        // Giving up closes the spinner, shows the server's message and ends in the
                        // canceled hook.
                        payLoadingDialog.dismiss();
                        GCBaseActivity.this.showToast(errMsg);
                        doCanceledPayResult();
                    }
                }

                @Override
                public void onBeforeRequest(BaseAction action) {
                    showLoading((QueryPayStatusAction) action);
                }

                @Override
                public void onFailure(BaseAction action, String code, String errMsg) {
                    handleFailure((QueryPayStatusAction) action, code, errMsg);
                }

                @Override
                public void onSuccess(Object msg, GCPageBean pageBean) {
                    // The first successful query ends polling and confirms the payment.
                    payLoadingDialog.dismiss();
                    doConfirmPayResult();
                }
            });
        }
    }


    /**
     * Same polling scheme as confirmPayRayResult, but against the Alipay order-result query. Both
     * IDs must be non-blank. It shares payRetry, payStartTime and payLoadingDialog with the other
     * poller.
     */
    private void confirmPayRayAliResult(final String snOrderId, final String orderId) {
        if (StringUtils.isBlank(snOrderId) || StringUtils.isBlank(orderId)) {
            showToast(R.string.gc_error_query_order_pay_state);
            doCanceledPayResult();
        } else {
            final Handler handler = new Handler();
            payRetry++;
            doAction(new PayAliOrderResultAction(snOrderId, orderId), new ActionRequester(this) {
                public void showLoading(PayAliOrderResultAction requester) {
                    if (payLoadingDialog == null || !payLoadingDialog.isShowing()) {
                        payLoadingDialog = DialogUtils.createDialog(GCBaseActivity.this.getContext(), false);
                        payLoadingDialog.show();
                    }
                }

                public void handleFailure(PayAliOrderResultAction requester, String code, String aliPayErrMsg) {
                    if (payRetry < 10 && System.currentTimeMillis() - payStartTime < 30 * 1000) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                confirmPayRayAliResult(snOrderId, orderId);
                            }
                        }, 1000);
                    } else {
                        payLoadingDialog.dismiss();
                        GCBaseActivity.this.showToast(aliPayErrMsg);
                        doCanceledPayResult();
                    }
                }

                @Override
                public void onBeforeRequest(BaseAction action) {
                    showLoading((PayAliOrderResultAction) action);
                }

                @Override
                public void onFailure(BaseAction action, String code, String aliPayErrMsg) {
                    handleFailure((PayAliOrderResultAction) action, code, aliPayErrMsg);
                }

                @Override
                public void onSuccess(Object msg, GCPageBean pageBean) {
                    payLoadingDialog.dismiss();
                    doConfirmPayResult();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("pay_result")) {
            String msg = getString(R.string.gc_pay_error_again);
            /**
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String str = data.getExtras().getString("pay_result");
            if (TextUtils.isEmpty(str)) {
                showToast(msg);
            } else if (str.equalsIgnoreCase("success")) {
                doConfirmPayResult();
            } else {
                if (str.equalsIgnoreCase("fail")) {
                    msg = getString(R.string.gc_pay_failed);
                    doCanceledPayResult();
                } else if (str.equalsIgnoreCase("cancel")) {
                    msg = getString(R.string.gc_pay_canceled);
                    doCanceledPayResult();
                }
                showToast(msg);
            }
        }else if (requestCode == 16 && resultCode == 17){
            finishResult(17);
        }
    }

    /**
     * The result is set before finish so the caller receives it.
     */
    protected void finishResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    protected void finishResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    /**
     * ALI sends the whole list to the server. UNION uses only the first item's serial order number
     * together with the given total price, so the list must not be empty. Any other method does
     * nothing.
     */
    protected void startPay(List<GCPayAliOrderItemGreeting> orderBeanList, final String payPrice, GCPaymentMethod payMethod) {
        switch (payMethod) {
            case ALI:
                startPayAli(orderBeanList, payPrice);
                break;
            case UNION:
                startPayUPP(orderBeanList.get(0).getSnOrderId(), payPrice);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the polling counters and stores the order number for status queries. The server reply
     * is the transaction number passed to payUPP, and a failure ends in the canceled hook.
     */
    private void startPayUPP(final String paySnOrderId, String payPrice) {
        payRetry = 0;
        payStartTime = System.currentTimeMillis();
        this.paySnOrderId = paySnOrderId;
        doAction(new PayOrderAction(paySnOrderId, payPrice), new DialogHttpCallback(this, false) {
            public void handleFailure(PayOrderAction requester, String code, String err) {
                super.onFailure(requester, code, err);
                doCanceledPayResult();
            }

            public void handleSuccess(String uppTn, GCPageBean pageBeans) {
                super.onSuccess(uppTn, pageBeans);
                payUPP(uppTn);
            }

            @Override
            public void onFailure(BaseAction action, String code, String err) {
                handleFailure((PayOrderAction) action, code, err);
            }

            @Override
            public void onSuccess(Object data, GCPageBean pageBeans) {
                handleSuccess((String) data, pageBeans);
            }
        });
    }

    /**
     * Launches the UnionPay plugin; its outcome comes back to onActivityResult as the "pay_result"
     * extra.
     */
    private void payUPP(String uppTn) {
        UPPayAssistEx.startPay(this, null, null, uppTn, "01");
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Wraps one order in a single-item list. String.valueOf formats the double, so 12.5 becomes
     * "12.5" and 10 becomes "10.0".
     */
    public List<GCPayAliOrderItemGreeting> getOrderBean(String snOrderId, double payPrice, String orderId) {
        List<GCPayAliOrderItemGreeting> beanList = new ArrayList<>();

        GCPayAliOrderItemGreeting orderBean = new GCPayAliOrderItemGreeting();
        orderBean.setOrderId(orderId);
        orderBean.setPayPrice(String.valueOf(payPrice));
        orderBean.setSnOrderId(snOrderId);
        beanList.add(orderBean);

        return beanList;
    }

    /**
     * Produces one payment item per reply, in the same order. An empty input gives an empty list.
     */
    public List<GCPayAliOrderItemGreeting> getOrderListBean(List<GCAddOrderReply> orderBeanList) {
        List<GCPayAliOrderItemGreeting> beanList = new ArrayList<>();

        for (GCAddOrderReply orderBean : orderBeanList) {
            GCPayAliOrderItemGreeting item = new GCPayAliOrderItemGreeting();
            item.setOrderId(orderBean.getOrderId());
            item.setPayPrice(orderBean.getPayPrice());
            item.setSnOrderId(orderBean.getSnOrderId());
            beanList.add(item);
        }

        return beanList;
    }

    /**
     * Shows the view at once and then queries contact numbers. The click behaviour is set only
     * when the reply arrives: on success a tap offers the returned numbers, and on failure a tap
     * only shows the no-contact toast.
     */
    public void doQueryPhoneNumber(final View tvPhone) {
        tvPhone.setVisibility(View.VISIBLE);
        doAction(new QueryPhoneAction(2), new ActionRequester(GCBaseActivity.this) {
            public void handleSuccess(final GCQueryPhoneBean gcQueryPhoneBean, GCPageBean pageBeans) {
                super.onSuccess(gcQueryPhoneBean, pageBeans);
                tvPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A reply without a detail list still installs the listener, and that
                        // listener then shows only the no-contact toast.
                        if (gcQueryPhoneBean != null && gcQueryPhoneBean.getContentDetail() != null) {
                            final List<String> list = new ArrayList<>();
                            for (GCQueryPhoneBean.GCQueryItemBean bean : gcQueryPhoneBean.getContentDetail()) {
                                list.add(bean.getContent());
                            }

                            EvaluateSelectDialog.OnOptionSelectedListener listener = new EvaluateSelectDialog.OnOptionSelectedListener() {

                                @Override
                                public void onOptionSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // ACTION_DIAL opens the dialer with the chosen entry filled
                                    // in; the position indexes the same list shown in the picker.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(position)));
                                    GCBaseActivity.this.startActivity(intent);
                                }
                            };
                            GCBaseActivity.this.showDialog(listener, list);
                        } else {
                            ToastUtils.showToast(GCBaseActivity.this, "暂无联系方式");
                        }
                    }
                });
            }

            public void handleFailure(QueryPhoneAction requester, String code, String err) {
                super.onFailure(requester, code, err);
                tvPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast(GCBaseActivity.this, "暂无联系方式");
                    }
                });
            }

            @Override
            public void onFailure(BaseAction action, String code, String err) {
                handleFailure((QueryPhoneAction) action, code, err);
            }

            @Override
            public void onSuccess(Object data, GCPageBean pageBeans) {
                handleSuccess((GCQueryPhoneBean) data, pageBeans);
            }
        });
    }

    /**
     * Joins code and message with a colon, for example "500" and "timeout" give "500:timeout".
     */
    public void showErrToast(String errCode, String errMsg) {
        ToastUtils.showToast(this, errCode + ":" + errMsg);
    }

    public void showToast(int msgId) {
        ToastUtils.showToastRes(this, msgId);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    /**
     * Keeps a single loading dialog. A dialog already showing is dismissed and shown again, so
     * repeated calls never stack dialogs.
     */
    public void showLoadingToast() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }

        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog.show();
    }

    public void hideLoadingToast() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }


    /**
     * Shows a non-cancelable dialog titled with errMsg. Both buttons finish this activity with
     * result 515, then open either the full order list or the main screen.
     */
    public void showPaySuccessDialog(String errCode, String errMsg, final String orderId) {

        int width = DensityUtils.dip2px(this, 260);
        int height = DensityUtils.dip2px(this, 280);
        final CustomAlertDialog.ConfirmDialogBuilder ibb = new CustomAlertDialog.ConfirmDialogBuilder(this);
        ibb.setTitle(errMsg);
        ibb.setPositiveButton(R.string.gc_dialog_check_order, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishResult(515);
                GCOrderListActivity.start(GCBaseActivity.this, GCOrderType.ORDER_ALL);
            }
        });
        ibb.setNegativeButton(R.string.gc_dialog_continue_shopping, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishResult(515);
                GCEngine.getInstance().startMainActivity(GCBaseActivity.this);
            }
        });
        CustomAlertDialog dialog = ibb.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // The 260 x 280 dp size, converted to pixels above, is applied to the window after show().
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        params.height = height;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setupWindow(this, false, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getImmersiveStatusBarColor());
        }
        try {
            GCEngine.setContext(getContext());
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public void showConfirmDialog(String message, String code, ConfirmDialog.ButtonClickListener listener, int requestId) {
        DialogUtils.showConfirmDialog(this, message, listener, requestId);
    }

    public void showConfirmDialog(String message, String code, ConfirmDialog.ItemClickListener listener, int requestId) {
        DialogUtils.showOkCancelDialog(this, message, listener, requestId);
    }

    /**
     * Adapts the OK listener to the dialog's item listener, forwarding the selected position to
     * clickOk.
     */
    public void showConfirmDialog(String message, String title, final DialogListeners.GCDialogOkListener listener, int requestId) {
        DialogUtils.showOkCancelDialog(this, message, new ConfirmDialog.ItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                listener.clickOk(position);
            }
        }, requestId);
    }

    /**
     * Like the overload above, but with a caller-chosen OK label and the localized cancel label.
     */
    public void showConfirmDialog(String message, String title, String okText, final DialogListeners.GCDialogOkListener listener, int requestId) {
        DialogUtils.showTwoButtonDialog(this, message, okText, getString(R.string.gc_cancel), new ConfirmDialog.ItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                listener.clickOk(position);
            }
        }, requestId);
    }

    public void showNotificationDialog(String desc, String notifyName, PromptDialog.OnPromptConfirmListener listener) {
        DialogUtils.showKnownDialog(this, notifyName, desc, listener);
    }

    public void showPromptDialog(String desc, PromptDialog.OnPromptConfirmListener listener) {
        DialogUtils.showSingleButtonDialog(getContext(), desc, listener);
    }

    /**
     * This activity serves as its own context for the ActivityCallback contract.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Base pause handling runs before the listeners are told, in registration order; the next
     * three lifecycle methods follow the same pattern.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (uiListener != null && !uiListener.isEmpty()) {
            for (int i = 0; i < uiListener.size(); i++) {
                uiListener.get(i).onActivityPaused(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (uiListener != null && !uiListener.isEmpty()) {
            for (int i = 0; i < uiListener.size(); i++) {
                uiListener.get(i).onActivityResumed(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (uiListener != null && !uiListener.isEmpty()) {
            for (int i = 0; i < uiListener.size(); i++) {
                uiListener.get(i).onActivityStarted(this);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (uiListener != null && !uiListener.isEmpty()) {
            for (int i = 0; i < uiListener.size(); i++) {
                uiListener.get(i).onActivityStopped(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiListener != null && !uiListener.isEmpty()) {
            // from the end: a listener removes itself here (ActionRequester.onActivityDestroyed)
            for (int i = uiListener.size() - 1; i >= 0; i--) {
                uiListener.get(i).onActivityDestroyed(this);
            }
        }
        // Clearing drops any listener that did not remove itself, so the list holds no references
        // after destruction.
        uiListener.clear();
    }

    /**
     * No duplicate check is made, so a listener added twice receives each event twice.
     */
    @Override
    public void addLifeCycleListener(ActivityLifeCycleListener listener) {
        this.uiListener.add(listener);
    }

    @Override
    public void removeLifeCycleListener(ActivityLifeCycleListener listener) {
        this.uiListener.remove(listener);
    }
}
