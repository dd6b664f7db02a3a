/*
 * Builds and shows the app's dialogs in one call each, wiring every button to dismiss the dialog
 * and then, if a listener was given, report back. The caller's index is passed through unchanged
 * to the callback, so one listener can tell several dialogs apart. Many public overloads only
 * forward: the title-plus-two-buttons forms go to showTwoButtonDialog, the title-plus-message
 * forms go to showAlertDialog, and the message-only forms go to showSingleButtonDialog. Each
 * button dismisses its dialog before calling the listener, so a callback that opens a new dialog
 * does not stack it on top of the old one.
 */
package com.mivaro.goldcloud.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.widget.dialog.CenterDialog;
import com.mivaro.goldcloud.ui.widget.dialog.CancelOutDialog;
import com.mivaro.goldcloud.ui.widget.dialog.ChangeAmountDialog;
import com.mivaro.goldcloud.ui.widget.dialog.ConfirmDialog;
import com.mivaro.goldcloud.ui.widget.dialog.DialogListeners;
import com.mivaro.goldcloud.ui.widget.dialog.GCAlertDialog;
import com.mivaro.goldcloud.ui.widget.dialog.PayPasswordDialog;
import com.mivaro.goldcloud.ui.widget.dialog.LoadingDialog;
import com.mivaro.goldcloud.ui.widget.dialog.PromptDialog;

public class DialogUtils {

    /**
     * Returns the loading dialog without showing it; the caller decides when to show and dismiss
     * it.
     */
    public static LoadingDialog createDialog(Context context) {
        return new LoadingDialog(context);
    }

    /**
     * create dialog, setting whether touching outside cancels it
     *
     * @param context this
     */
    public static LoadingDialog createDialog(Context context, boolean outside) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        // When outside is false, a tap outside the dialog does not cancel it, so it stays up until
        // code dismisses it.
        loadingDialog.setCanceledOnTouchOutside(outside);
        return loadingDialog;
    }

    /**
     * Both buttons report back, via onPositiveClick or onNegativeClick, carrying the same index.
     */
    public static void showConfirmDialog(Activity activity,
                                         String title,
                                         final ConfirmDialog.ButtonClickListener listener,
                                         final int index) {

        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(activity);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.gc_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A null listener is allowed: the button then only dismisses the dialog.
                if (listener != null) {
                    listener.onPositiveClick(index);
                }
            }
        });

        builder.setNegativeButton(R.string.gc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegativeClick(index);
                }
            }
        });
        builder.create().show();
    }

    /**
     * show common confirm dialog
     *
     * @param activity activity
     * @param title    title of dialog
     * @param listener click listener
     */
    public static void showOkCancelDialog(Activity activity,
                                          String title,
                                          final ConfirmDialog.ItemClickListener listener,
                                          final int index) {

        // Only the OK button reaches the listener; Cancel just dismisses, so callers get no
        // callback on cancel.
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(activity);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.gc_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemSelected(index);
                }
            }
        });

        builder.setNegativeButton(R.string.gc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public static void showKnownDialog(Activity activity,
                                       String title,
                                       String msg,
                                          final PromptDialog.OnPromptConfirmListener listener) {

        // A single-button dialog whose button text comes from the gc_invoice_know resource and
        // calls onConfirm after dismissing.
        CancelOutDialog.Builder builder = new CancelOutDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.gc_invoice_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        builder.create(true).show();
    }

    public static void showTwoButtonDialog (Activity activity, String title,
                                            String positiveText, String negativeText,
                                            final ConfirmDialog.ItemClickListener listener, final int index) {
        // Unlike the resource-labelled dialogs above, the button texts here are caller-supplied
        // strings. Only the positive button notifies the listener.
        CenterDialog.CenterDialogBuilder builder = new CenterDialog.CenterDialogBuilder(activity);
        builder.setTitle(title);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemSelected(index);
                }
            }
        });

        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public static void showDialog(Context context, int amount, final ChangeAmountDialog.AmountChangeListener listener) {
        // The listener goes straight to ChangeAmountDialog, so when and how it is called is
        // decided there.
        new ChangeAmountDialog(context, amount, listener).show();
    }


    /**
     * show common prompt dialog with a single button
     *
     */
    public static void showSingleButtonDialog(Context context, String msg,
                                              final PromptDialog.OnPromptConfirmListener listener) {

        // Message only, no title; the one OK button dismisses the dialog and then calls onConfirm
        // if a listener is set.
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.gc_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        builder.create(false).show();
    }

    /**
     * 同showTwoButtonDialog
     */
    public static void showConfirmDialog(Activity activity, String title,
                                         String positiveText, String negativeText,
                                         final ConfirmDialog.ItemClickListener listener, final int index) {
        showTwoButtonDialog(activity, title, positiveText, negativeText, listener, index);
    }

    /**
     * 同showTwoButtonDialog
     */
    public static void showDialog(Activity activity, String title,
                                  String positiveText, String negativeText,
                                  final ConfirmDialog.ItemClickListener listener, final int index) {
        showTwoButtonDialog(activity, title, positiveText, negativeText, listener, index);
    }

    /**
     * 两个按钮的对话框, 只关心确定按钮
     */
    public static void showConfirmDialog(Activity activity, String title,
                                         String positiveText, String negativeText,
                                         final DialogListeners.GCDialogOkListener listener, final int index) {
        // Adapts an ItemClickListener to GCDialogOkListener: the position handed to onItemSelected
        // is the index given here, so clickOk receives that same index.
        showTwoButtonDialog(activity, title, positiveText, negativeText, new ConfirmDialog.ItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                if (listener != null) {
                    listener.clickOk(position);
                }
            }
        }, index);
    }

    /**
     * 带标题和内容的两个按钮的对话框, 只关心确定按钮
     *
     * @param index      回调时带回的请求码
     * @param cancelable 为0时点击外部和返回键不能关闭
     */
    public static void showDialog(Activity activity, String title, String msg,
                                  String positiveText, String negativeText,
                                  final DialogListeners.GCDialogOkListener listener,
                                  final int index, int cancelable) {
        // Passes a GCDialogOkListener, so the negative button in showAlertDialog finds no
        // GCDialogListener and only dismisses.
        showAlertDialog(activity, title, msg, positiveText, negativeText, listener, index, cancelable);
    }

    /**
     * 带标题和内容的两个按钮的对话框
     *
     * @param index      回调时带回的请求码
     * @param cancelable 为0时点击外部和返回键不能关闭
     */
    public static void showConfirmDialog(Activity activity, String title, String msg,
                                         String positiveText, String negativeText,
                                         final int index, int cancelable,
                                         final DialogListeners.GCDialogListener listener) {
        // Passing a GCDialogListener where GCDialogOkListener is expected shows the former is a
        // subtype; showAlertDialog therefore also calls clickCancel on the negative button.
        showAlertDialog(activity, title, msg, positiveText, negativeText, listener, index, cancelable);
    }

    /**
     * Shared body for the title-plus-message forms, with both button texts supplied by the caller.
     */
    private static void showAlertDialog(Activity activity, String title, String msg,
                                        String positiveText, String negativeText,
                                        final DialogListeners.GCDialogOkListener listener,
                                        final int index, int cancelable) {
        GCAlertDialog.Builder builder = new GCAlertDialog.Builder(activity);
        // A null or empty title is skipped, so the dialog shows only its message rather than a
        // blank title.
        if (!android.text.TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        // Any nonzero value makes the dialog cancelable: 1 or -1 give true, and only 0 blocks the
        // back key and outside taps.
        builder.setCancelable(cancelable != 0);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.clickOk(index);
                }
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The instanceof test picks the callback: a plain GCDialogOkListener gets nothing
                // on cancel, and a GCDialogListener gets clickCancel(index).
                if (listener instanceof DialogListeners.GCDialogListener) {
                    ((DialogListeners.GCDialogListener) listener).clickCancel(index);
                }
            }
        });
        builder.create().show();
    }

    /**
     * 同showSingleButtonDialog
     */
    public static void showMessageDialog(Context context, String msg,
                                         final PromptDialog.OnPromptConfirmListener listener) {
        showSingleButtonDialog(context, msg, listener);
    }

    /**
     * 同showDialog(Context, int, AmountChangeListener)
     */
    public static void showAmountDialog(Context context, int amount, final ChangeAmountDialog.AmountChangeListener listener) {
        showDialog(context, amount, listener);
    }

    /**
     * 输入支付密码的对话框
     *
     * @param orderId 要支付的订单号
     */
    public static void showPayPasswordDialog(Activity activity, String orderId, PayPasswordDialog.PayCallback callback) {
        // The order id and the callback go straight to PayPasswordDialog, which handles the input
        // and reports the result.
        new PayPasswordDialog(activity, orderId, callback).show();
    }
}
