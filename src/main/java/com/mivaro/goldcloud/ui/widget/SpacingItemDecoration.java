/*
 * Adds gaps around RecyclerView items and picks the gap pattern from the type of the list's layout
 * manager: grid, staggered grid, GCFlowLayoutManager, or a linear layout otherwise. The three
 * spacing values are fixed when the object is built. They are read again on every offset request,
 * so one instance gives the same gaps for the whole life of the list.
 */
package com.mivaro.goldcloud.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int verticalSpacing;
    private int horizontalSpacing;
    /**
     * Top gap used in place of verticalSpacing for adapter position 0 in the linear case; 0 means
     * the first item gets no special gap.
     */
    private int firstItemTopSpacing;


    /**
     * Takes vertical spacing only; horizontal and first-item spacing default to 0.
     */
    public SpacingItemDecoration(int verticalSpacing) {
        this(verticalSpacing, 0);
    }

    public SpacingItemDecoration(int verticalSpacing, int horizontalSpacing) {
        this(verticalSpacing, horizontalSpacing, 0);
    }

    public SpacingItemDecoration(int verticalSpacing, int horizontalSpacing, int firstItemTopSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.firstItemTopSpacing = firstItemTopSpacing;
    }


    /**
     * RecyclerView calls this for each child, and the Rect holds the inset added on each side of
     * that view. The branches are tested in order, so a GridLayoutManager, which is a
     * LinearLayoutManager subclass, is matched before the linear fallback.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            int column = manager.getItemCount();
            int row = manager.getSpanCount();
            // The column is the adapter position modulo the span count. With 3 spans, position 7
            // gives column 1 and gets a left gap, while position 6 gives column 0 and gets none.
            int currentColumn = parent.getChildAdapterPosition(view) % manager.getSpanCount();
            outRect.top = verticalSpacing;
            // every column except the first gets a left gap
            if (currentColumn > 0) {
                outRect.left = horizontalSpacing;
            }

        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            outRect.top = verticalSpacing;
            outRect.bottom = verticalSpacing;
            outRect.left = 0;
            outRect.right = 0;
        } else if (parent.getLayoutManager() instanceof GCFlowLayoutManager)
        {
            outRect.top = verticalSpacing;
            outRect.left = verticalSpacing;
            // When no horizontal spacing was given, the vertical value is reused so all four sides
            // match. For example (8, 0) gives 8 on every side, and (8, 4) gives 8 on top and left
            // and 4 on right and bottom.
            outRect.right  = horizontalSpacing == 0 ? verticalSpacing : horizontalSpacing;
            outRect.bottom  = horizontalSpacing == 0 ? verticalSpacing : horizontalSpacing;
        }
        else {
            // Any other manager is cast to LinearLayoutManager, so a manager of an unrelated type
            // throws ClassCastException here.
            LinearLayoutManager lm = (LinearLayoutManager) parent
                    .getLayoutManager();
            // Only the first adapter item takes firstItemTopSpacing, and only when that value is
            // non-zero; every other item gets verticalSpacing.
            if (pos == 0 && firstItemTopSpacing != 0) {
                outRect.top = firstItemTopSpacing;
            }else {
                outRect.top = verticalSpacing;
            }

            // In a horizontal list, every item except the first is pushed right by
            // verticalSpacing, which puts a gap between items along the scroll axis.
            if (lm.getOrientation() == LinearLayoutManager.HORIZONTAL && pos != 0) {
                outRect.left = verticalSpacing;
            }
        }

    }
}
