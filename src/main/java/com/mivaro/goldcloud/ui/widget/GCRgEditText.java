package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 过滤非法字符的输入框，即 {@link suning.com.launch.widget.RgEditText}
 */
public class GCRgEditText extends suning.com.launch.widget.RgEditText {

    /**
     * Adds nothing; both constructors forward unchanged to the parent input class it extends.
     */
    public GCRgEditText(Context context) {
        super(context);
    }

    public GCRgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
