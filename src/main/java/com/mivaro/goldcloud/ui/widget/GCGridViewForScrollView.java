package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GCGridViewForScrollView extends GridView {

    public GCGridViewForScrollView(Context context) {
        super(context);
    }

    public GCGridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GCGridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
