/*
 * Draws a solid divider after each visible RecyclerView child. getItemOffsets reserves dividerSize
 * pixels below each item (orientation 1) or to its right (orientation 0). onDrawOver then paints a
 * rectangle of the fixed color into that gap through drawVertical or drawHorizontal. The size is
 * given in dp and converted to pixels once in the constructor.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.goldcloud.utils.DensityUtils;

/**
 * RecyclerView 分割线
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private int orientation;
    /**
     * This default is always overwritten by the constructor's converted value.
     */
    private int dividerSize = 12;//默认分割线宽度
    private Paint paint;
    private Context context;

    public ListDividerDecoration(Context context, int orientation, int dividerSize) {
        this.context = context;
        // Stored in pixels, and every offset and rectangle uses this converted value.
        this.dividerSize = DensityUtils.dp2px(context, dividerSize);
        setOrientation(orientation);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#F2F2F2"));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted. 1 gives horizontal lines under items and 0 gives vertical
        // lines to their right; any other value throws.
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        // Space is reserved on every item, the last one included.
        if (orientation == 1) {
            //画横线，就是往下偏移
            outRect.set(0,0,0,dividerSize);
        }else {
            //画竖线，就是往右偏移
            outRect.set(0,0,dividerSize,0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawn in onDrawOver, so the rectangles are painted on top of the children.
        if (orientation == 1) {
            drawVertical(c,parent);
        }else{
            drawHorizontal(c,parent);
        }
    }

    /**
     * 画横线, 这里的parent其实是显示在屏幕显示的这部分
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        // Lines span the parent's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin. For example, a child bottom of 200, a margin
            // of 0 and a size of 12 give a rectangle from 200 to 212.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * 画竖线
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // Lines span the parent's height inside its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical, starting to the right of the child's right margin.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
