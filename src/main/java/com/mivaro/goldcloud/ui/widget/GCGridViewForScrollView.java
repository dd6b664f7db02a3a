/*
 * GridView that always measures to the height of all its rows, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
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

    /**
     * The AT_MOST size is Integer.MAX_VALUE shifted right by 2, so it fits the bits that
     * MeasureSpec leaves for the size and the grid reports the height of every row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 在 ScrollView 中按全部行的高度测量
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
