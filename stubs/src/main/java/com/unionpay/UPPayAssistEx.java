/*
 * Stand-in for the UnionPay SDK's com.unionpay.UPPayAssistEx (billing, not served by any repository).
 * No UnionPay app or plug-in is reached: the payment comes back at once to the calling activity's
 * onActivityResult with pay_result "cancel", so nothing is ever paid.
 */
package com.unionpay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {
    private static final int REQUEST_CODE = 10;

    /** Starts paying the order numbered tn; mode "00" is the live system, "01" the test one. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (context instanceof Activity) {
            Intent data = new Intent().putExtra("pay_result", "cancel");
            try {
                ((Activity) context).createPendingResult(REQUEST_CODE, data, PendingIntent.FLAG_ONE_SHOT)
                        .send(Activity.RESULT_OK);
            } catch (PendingIntent.CanceledException e) {
                return -1;
            }
        }
        return 0;
    }
}
