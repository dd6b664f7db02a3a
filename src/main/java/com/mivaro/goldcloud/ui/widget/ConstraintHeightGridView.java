/*
 * Caps the height of a GridView: when the parent offers at least maxHeight pixels, onMeasure swaps
 * the height spec for an AT_MOST spec of maxHeight before normal GridView measuring runs, so the
 * grid can shrink below the cap but not grow past it.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 限制最大高度的GridView
 */
public class ConstraintHeightGridView extends GridView {
    
    /**
     * In pixels; any value of -1 or less turns the cap off.
     */
    private float maxHeight = 600.0F;
    
    public ConstraintHeightGridView(Context context) {
        super(context);
    }

    public ConstraintHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MaxHeight为-1时，视为无限大
        if (this.maxHeight > -1.0f) {
            int height = View.MeasureSpec.getSize(heightSpec);
            // 可用高度不小于最大高度时才进行限制
            if (this.maxHeight <= height) {
                // Example: maxHeight 600 with 900px offered gives AT_MOST 600; with 400px offered
                // the original spec is kept.
                heightSpec = View.MeasureSpec.makeMeasureSpec(Float.valueOf(this.maxHeight).intValue(), View.MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }
    
}
