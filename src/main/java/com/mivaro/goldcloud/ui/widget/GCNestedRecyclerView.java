/*
 * RecyclerView that, unless its spec is EXACTLY, sizes itself to the screen width and to its
 * padding plus the content height reported by its layout manager, so it expands fully inside a
 * scrolling parent.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class GCNestedRecyclerView extends RecyclerView {

    public GCNestedRecyclerView(Context context) {
        super(context);
    }

    public GCNestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GCNestedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // The cast requires a GCFlowLayoutManager: any other manager throws ClassCastException,
        // and with no manager the getTotalHeight call throws NullPointerException.
        GCFlowLayoutManager heightManager = ((GCFlowLayoutManager) getLayoutManager());
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);

        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // Example: an AT_MOST height spec with top and bottom padding of 8 each and a total height
        // of 400 gives a measured height of 416.
        setMeasuredDimension(
                widthMode == View.MeasureSpec.EXACTLY ? widthSize : getContext().getResources().getDisplayMetrics().widthPixels
                , heightMode == View.MeasureSpec.EXACTLY ? heightSize : (getPaddingBottom() + getPaddingTop() + heightManager.getTotalHeight()));
    }
}
