/*
 * Adds no behaviour; both constructors pass straight to the parent EditText class of the same
 * name.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 过滤表情符号的输入框，即 {@link suning.com.launch.widget.GCEditText}
 */
public class GCEditText extends suning.com.launch.widget.GCEditText {

    public GCEditText(Context context) {
        super(context);
    }

    public GCEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
