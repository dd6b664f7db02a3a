package com.mivaro.goldcloud.ui.widget.dialog;

import android.content.Context;

import com.mivaro.goldcloud.ui.base.AddressSelectCallback;

/**
 * 省市区选择对话框，即 {@link BottomDialog}
 */
public class AreaPickerDialog extends BottomDialog {

    /**
     * Adds only setAreaSelectCallback, which passes the callback to the inherited setCallback.
     */
    public AreaPickerDialog(Context context) {
        super(context);
    }

    /**
     * 即 {@link #setCallback(AddressSelectCallback)}
     */
    public void setAreaSelectCallback(AddressSelectCallback callback) {
        setCallback(callback);
    }
}
