package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 单选按钮组，即 {@link RadioGroup}
 */
public class GCRadioGroup extends RadioGroup {

    /**
     * Both constructors only call RadioGroup's, so this class behaves exactly like RadioGroup.
     */
    public GCRadioGroup(Context context) {
        super(context);
    }

    public GCRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
