/*
 * Shows a modal prompt with a message and one positive button, built through the nested Builder.
 * Builder stores the message, the button text and the listener, and create applies the transparent
 * frame style and optional cancelability. onCreate runs on first show; it inflates the prompt
 * layout and fills it from the Builder.
 */
package com.mivaro.goldcloud.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.goldcloud.R;

public class PromptDialog extends Dialog {

	private Builder builder;
	private Context context;
	/**
	 * Set only by applyCancelableOptions; onCreate applies it, so create(false) yields a dialog
	 * that the back key and outside touches cannot close.
	 */
	private boolean cancelable;

	public PromptDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public PromptDialog(Context context, int theme, Builder builder) {
		this(context, theme);
		this.builder = builder;
	}

	public interface OnPromptConfirmListener{
		public void onConfirm();
	}
	
	/**
	 * Reads builder unchecked, so a dialog that will be shown must come from the three-argument
	 * constructor that Builder.create uses.
	 */
	private void setupViews(){
		// Builder has no setter for title, so it stays null here and the title view is hidden
		// every time.
		if (builder.title != null) {
			TextView tv_title = (TextView) findViewById(R.id.tvTitle);
			tv_title.setText(builder.title);
		} else {
			findViewById(R.id.tvTitle).setVisibility(View.GONE);
		}
		Button btn_positive = (Button) findViewById(R.id.positiveButton);
		btn_positive.setText(builder.positiveText);
		if (builder.positiveListener != null) {
			findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the listener runs, with this dialog and BUTTON_POSITIVE; dismissing is
					// left to the listener.
					builder.positiveListener.onClick(PromptDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
			});
		}

		if (builder.message != null) {
			TextView tv_msg = (TextView) findViewById(R.id.tvMessage);
			tv_msg.setText(builder.message);
		}
	}
	
	private void applyCancelableOptions() {
		cancelable = true;
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gc_dialog_prompt_layout);
		Window win = getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// The field value replaces any setCancelable call made before the first show.
		setCanceledOnTouchOutside(cancelable);
		setCancelable(cancelable);
		onWindowAttributesChanged(lp);
		setupViews();
	}
	
	public static class Builder {
		private Context context;

		private String title;
		private String message;
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;
		
		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(int resStr, DialogInterface.OnClickListener listener) {
			// getText returns a CharSequence, so the resource must be an unstyled string for the
			// cast to work.
			positiveText = (String) context.getText(resStr);
			positiveListener = listener;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public PromptDialog create(boolean cancelable) {
			PromptDialog dialog = new PromptDialog(context, R.style.GCtransparentFrameWindowStyle, this);
			if (cancelable) {
				dialog.applyCancelableOptions();
			}
			return dialog;
		}
	}

}
