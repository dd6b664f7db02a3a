/*
 * Confirmation dialog built through ConfirmDialogBuilder, with a title and up to two buttons whose
 * labels come from string resources. create hands the builder object itself to the dialog.
 * onCreate inflates the layout and sets a full-width window, then bindButtons reads the builder's
 * texts and listeners. Two listener interfaces are declared alongside for callers to use.
 */
package com.mivaro.goldcloud.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.goldcloud.R;

public class ConfirmDialog extends Dialog {

    private ConfirmDialogBuilder builder;
    private Activity activity;

    public ConfirmDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
    }

    /**
     * Constructor used by create; bindButtons reads all of its values from the builder kept here.
     */
    public ConfirmDialog(Activity context, int theme, ConfirmDialogBuilder confirmDialogBuilder) {
        this(context, theme);
        this.builder = confirmDialogBuilder;
    }

    /**
     * Each null text hides its button. A text with no listener leaves the button visible but sets
     * no click handler. Callbacks receive this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and
     * they must dismiss it themselves if needed.
     */
    private void bindButtons() {
        if (null != builder.positiveText) {
            ((Button) findViewById(R.id.positiveButton)).setText(builder.positiveText);
            if (builder.positiveListener != null) {
                findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.positiveListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
        } else {
            findViewById(R.id.positiveButton).setVisibility(View.GONE);

        }
        if (null != builder.negativeText) {
            ((Button) findViewById(R.id.negativeButton)).setText(builder.negativeText);
            if (builder.negativeListener != null) {
                findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.negativeListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
        } else {
            findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }

        // Without a title, the layout's default title text stays.
        if (null != builder.title) {
            ((TextView) findViewById(R.id.tvTitle)).setText(builder.title);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; setContentView then applies full width by content height.
        View contentView = getLayoutInflater().inflate(R.layout.gc_dialog_confirm_layout, null);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.gc_main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // x stays 0 and y is set to the display height in pixels.
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Unlike CenterDialog, this window spans the full screen width.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);

        // Must come after setContentView so the button and title views can be found.
        bindButtons();
    }

    public static class ConfirmDialogBuilder {
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private Activity activity;
        private String message;

        public ConfirmDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The id must name a plain string resource, because the result of getText is cast to
         * String.
         */
        public ConfirmDialogBuilder setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) activity.getText(positiveText);
            positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ConfirmDialog dialog = new ConfirmDialog(activity, R.style.GCtransparentFrameWindowStyle, this);
            return dialog;
        }

        /**
         * Same as setPositiveButton: the id is resolved through the activity, and its text must be
         * a plain string.
         */
        public ConfirmDialogBuilder setNegativeButton(int negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) activity.getText(negativeText);
            negativeListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setMessage(String msg) {
            this.message = msg;
            return this;
        }
    }

    /**
     * Listener type that reports a position with a positive or negative click.
     */
    public interface ButtonClickListener {
        void onPositiveClick(int position);

        void onNegativeClick(int position);
    }

    /**
     * Listener type that reports a selected position.
     */
    public interface ItemClickListener {
        void onItemSelected(int position);
    }

}
