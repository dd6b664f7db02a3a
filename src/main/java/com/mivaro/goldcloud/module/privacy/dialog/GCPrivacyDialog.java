/*
 * Builds and shows a plain Dialog on a layout the caller picks, and fills whichever of the four
 * known views that layout has. Both buttons dismiss the dialog, but only the positive one reports
 * back, through GCDialogOkListener with the caller's requestCode.
 */
package com.mivaro.goldcloud.module.privacy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.widget.dialog.DialogListeners.GCDialogOkListener;

/**
 * A centred confirm dialog on a layout of the caller's (with tvTitle, tvMessage, positiveButton
 * and negativeButton).
 */
public final class GCPrivacyDialog {

    private GCPrivacyDialog() {
    }

    /**
     * @param okListener gets {@code requestCode} when the positive button is pressed
     * @param layoutId   the dialog's layout
     * @param cancelable whether back and a touch outside close the dialog
     * @return the dialog shown, or null when the activity is finishing
     */
    public static Dialog show(Activity activity, String title, String content, String ok, String cancel,
                              final GCDialogOkListener okListener, final int requestCode, int layoutId,
                              boolean cancelable) {
        // A missing or finishing activity gets no dialog, so callers must handle a null return.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity);
        // This must come before setContentView, because window features can only be requested
        // before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        TextView titleView = (TextView) dialog.findViewById(R.id.tvTitle);
        // Each view is looked up and skipped when absent, so a layout may leave any of them out.
        if (titleView != null) {
            titleView.setText(title);
            // A null or empty title hides the title view instead of leaving a blank gap.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        TextView messageView = (TextView) dialog.findViewById(R.id.tvMessage);
        if (messageView != null) {
            messageView.setText(content);
        }
        Button okButton = (Button) dialog.findViewById(R.id.positiveButton);
        if (okButton != null) {
            okButton.setText(ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener may open
                    // another dialog or finish the activity.
                    dialog.dismiss();
                    if (okListener != null) {
                        okListener.clickOk(requestCode);
                    }
                }
            });
        }
        Button cancelButton = (Button) dialog.findViewById(R.id.negativeButton);
        if (cancelButton != null) {
            cancelButton.setText(cancel);
            // An empty cancel label hides the negative button, which leaves a single-button
            // dialog.
            cancelButton.setVisibility(TextUtils.isEmpty(cancel) ? View.GONE : View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
        return dialog;
    }
}
