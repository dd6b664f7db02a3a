package com.mivaro.goldcloud.ui.widget.dialog;

/***
 * 对话框的回调接口.
 */
public interface DialogCallback {
	
	/** 确定按钮回调. */
	public void onConfirm();
	
	/** 取消按钮回调. */
	public void onCancel();
}
