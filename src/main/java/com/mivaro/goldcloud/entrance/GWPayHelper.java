/*
 * Static entry point for payment. Callers register one GWPayAction, then send balance lookups and
 * payment starts through it. Each call checks its preconditions in order. On the first one that
 * fails, it answers the callback at once instead of handing the call to the backend.
 */
package com.mivaro.goldcloud.entrance;

import android.content.Context;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.utils.ToastUtils;
import com.mivaro.goldcloud.utils.Logger;

import java.util.HashMap;

/**
 * 支付助手类,支付的接口都从这个类持有的对象进行执行
 */

public class GWPayHelper {

    /**
     * Process-wide payment backend. It is null until setPayAction is called, and until then every
     * call takes a failure path.
     */
    private static GWPayAction gwPayAction;

    public static void getAvailableUMoney(Context context, GWGetUMoneyCallback callback) {
        if (gwPayAction == null) {
            ToastUtils.showToastRes(context, R.string.gc_error_get_available_u_money);
            Logger.log("缺少支付插件,无法获取可用U币数!");
            // The literal "error" is what callers receive in place of a balance when no backend is
            // set.
            callback.handleResult("error");
            return;
        }
        gwPayAction.getAvailableUMoney(callback);
    }

    /**
     * Replaces any earlier backend. Passing null switches both entry points back to their failure
     * paths.
     */
    public static void setPayAction(GWPayAction action) {
        gwPayAction = action;
    }

    /**
     * 开始支付,结果通过回调返回
     *
     * @param context     上下文
     * @param payInfo     支付的订单信息
     * @param payCallback 支付回调
     */
    public static void startPay(final Context context, GWPayOrderInfo payInfo, GWPayCallback payCallback) {
        Logger.log(payInfo.toString());
        // Each failure result is a map with code "0001" and a msg text. The null-context case uses
        // a fixed message because resource strings cannot be loaded without a context.
        if (context == null) {
            payCallback.handleResult(new HashMap<String, String>() {
                {
                    put("code", "0001");
                    put("msg", "支付异常");
                }
            });
            return;
        }
        // Both messages are loaded up front so the anonymous maps below can capture them as final
        // locals.
        final String errorInfoPay = context.getString(R.string.gc_error_miss_pay_info);
        final String missSupport = context.getString(R.string.gc_error_miss_pay_support);
        if (gwPayAction == null) {
            Logger.log(missSupport);
            payCallback.handleResult(new HashMap<String, String>() {
                {
                    put("code", "0001");
                    put("msg", missSupport);
                }
            });
            return;
        }
        // An order without an order id or a user number is rejected here. For example, orderId
        // "123" with an empty userNo fails.
        if (!payInfo.isValid()) {
            Logger.log(errorInfoPay);
            payCallback.handleResult(new HashMap<String, String>() {
                {
                    put("code", "0001");
                    put("msg", errorInfoPay);
                }
            });
            return;
        }
        // Reached only when the context, backend and order all pass. From here the backend is
        // responsible for reporting through payCallback.
        gwPayAction.startPay(context, payInfo, payCallback);
    }
}
