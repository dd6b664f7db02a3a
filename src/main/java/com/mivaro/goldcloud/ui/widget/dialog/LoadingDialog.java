/*
 * Shows the loading layout in the loading dialog style; showTask wraps show in a Runnable so the
 * dialog can be shown from code that schedules work, such as a Handler.
 */
package com.mivaro.goldcloud.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mivaro.goldcloud.R;

public class LoadingDialog extends Dialog {

	Runnable showTask = new Runnable() {

		@Override
		public void run() {
			show();
		}
	};

	public LoadingDialog(Context context) {
		super(context, R.style.GCLoadingDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gc_dialog_loading);

	}
}
