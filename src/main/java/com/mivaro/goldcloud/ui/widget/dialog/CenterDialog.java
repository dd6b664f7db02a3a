/*
 * Dialog with a title and two buttons, configured through CenterDialogBuilder and shown in a
 * window sized to its content. The builder stores the texts and DialogInterface listeners, and
 * create hands the builder object itself to the dialog. The dialog reads it only in onCreate,
 * where the layout is inflated and bindButtons applies the values. Builder changes made after
 * create but before the first show are therefore still picked up.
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

public class CenterDialog extends Dialog {

    private CenterDialogBuilder builder;
    private Activity activity;

    public CenterDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
    }

    /**
     * Constructor used by CenterDialogBuilder.create; bindButtons reads every value from the
     * builder stored here.
     */
    public CenterDialog(Activity context, int theme, CenterDialogBuilder centerDialogBuilder) {
        this(context, theme);
        this.builder = centerDialogBuilder;
    }

    /**
     * A null button text hides that button. A text with no listener shows the button but sets no
     * click handler. Listeners receive this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE; the
     * dialog stays open unless the listener dismisses it.
     */
    private void bindButtons() {
        if (null != builder.positiveText) {
            ((Button) findViewById(R.id.positiveButton)).setText(builder.positiveText);
            if (builder.positiveListener != null) {
                findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.positiveListener.onClick(CenterDialog.this, DialogInterface.BUTTON_POSITIVE);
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
                        builder.negativeListener.onClick(CenterDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
        } else {
            findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }

        // A null title leaves the layout's own title text in place.
        if (null != builder.title) {
            ((TextView) findViewById(R.id.tvTitle)).setText(builder.title);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root view's size comes from the MATCH_PARENT by
        // WRAP_CONTENT params passed to setContentView.
        View contentView = getLayoutInflater().inflate(R.layout.gc_custom_center_dialog, null);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.gc_main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Sends the edited attributes to the window so it sizes itself to its content.
        onWindowAttributesChanged(wl);

        // The views must exist before their values can be set, so this runs after setContentView.
        bindButtons();
    }

    /**
     * Each setter returns the builder so calls can be chained; any text left unset stays null and
     * hides its button.
     */
    public static class CenterDialogBuilder {
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private Activity activity;

        public CenterDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public CenterDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CenterDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            positiveListener = listener;
            return this;
        }

        public CenterDialog create() {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the transparent frame style and passes this builder object, not a copy of its
            // values.
            final CenterDialog dialog = new CenterDialog(activity, R.style.GCtransparentFrameWindowStyle, this);
            return dialog;
        }

        public CenterDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            negativeListener = listener;
            return this;
        }
    }

}
