/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing, not served by any repository).
 * No Alipay app or service is reached: every payment answers as cancelled by the user
 * (resultStatus 6001), so nothing is ever paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the signed order; returns resultStatus, result and memo, here those of a cancelled payment. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
