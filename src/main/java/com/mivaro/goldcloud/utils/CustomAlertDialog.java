/*
 * A themed Dialog plus a builder that fills a fixed layout with a title, a message or custom
 * content, and up to two buttons. Each builder stores its context in a static field shared by all
 * instances, and any dialog's dismiss clears it. create inflates the layout, routes button clicks
 * to DialogInterface.OnClickListener callbacks with BUTTON_POSITIVE or BUTTON_NEGATIVE, and hides
 * any button whose text was never set.
 */
package com.mivaro.goldcloud.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;

public class CustomAlertDialog extends Dialog {

	/**
	 * Shared across all dialogs: the latest builder overwrites it and any dismiss sets it to null.
	 */
	private static Context currentContext;

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs after super.dismiss, so it clears the field even when another builder set it.
		currentContext = null;
	}
	
	public static class ConfirmDialogBuilder {
        
		/**
		 * OnClickListener here resolves to DialogInterface.OnClickListener, reachable because
		 * Dialog implements DialogInterface.
		 */
		private OnClickListener positiveListener;
		private OnClickListener negativeListener;
        
        private Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveText;
        private String negativeText;

        public ConfirmDialogBuilder(Context context) {
        	this.context = context;
        	currentContext =  context;
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(int positiveText,
        		OnClickListener listener) {
            // The resource must be unstyled text: getText returns a CharSequence, and only a plain
            // String survives this cast.
            this.positiveText = (String) context.getText(positiveText);
        	this.positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(int negativeText, 
        		OnClickListener listener) {
        	this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        public CustomAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomAlertDialog dialog = new CustomAlertDialog(context, 
            		R.style.GCConfirmDialog);
            // Inflated with no parent; addContentView supplies the MATCH_PARENT width and
            // WRAP_CONTENT height.
            View layout = inflater.inflate(R.layout.gc_dialog_pay_success_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,   
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // Clicks never dismiss the dialog automatically; a listener must call dismiss itself,
            // and a button with text but no listener does nothing.
            if(positiveText != null){
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                if(positiveListener != null){
                    layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
                }
            }else {
            	layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            if(negativeText != null){
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if(negativeListener != null){
                    layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
                }
            }else {
            	layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // message takes precedence over contentView; when both are null the layout's own
            // content stays.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, 
                		new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                				ViewGroup.LayoutParams.FILL_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
