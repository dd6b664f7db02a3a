/*
 * Stand-in for the UnionPay SDK's com.unionpay.UPPayAssistEx (billing, not served by any repository).
 * No UnionPay app or plug-in is reached: the payment comes back at once (on the main thread, after startPay
 * returns) to the calling activity's onActivityResult with pay_result "cancel", so nothing is ever paid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    private static final int REQUEST_CODE = 10;

    /** Starts paying the order numbered tn; mode "00" is the live system, "01" the test one. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            final Intent data = new Intent().putExtra("pay_result", "cancel");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // the result the plug-in's screen would give back to startActivityForResult
                        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
                                Intent.class);
                        onResult.setAccessible(true);
                        onResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        return 0;
    }
}
