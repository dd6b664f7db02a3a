/*
 * On every layout pass it scraps all children and then adds every item from position 0. Items are
 * placed left to right and wrap to a new line when the row is full, and the content height is
 * recorded. There is no scrolling or recycling of off-screen items. isAutoMeasureEnabled returning
 * true lets RecyclerView size itself to wrap_content by running this layout.
 */
package com.mivaro.goldcloud.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：条目从左到右排列，一行放不下时换行，用于标签列表。内容总高度由 {@link #getTotalHeight()} 给出
 */
public class GCFlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * 最近一次布局的内容总高度（不含内边距）
     */
    private int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Detaching everything first makes each pass rebuild the rows from scratch.
        detachAndScrapAttachedViews(recycler);
        totalHeight = 0;
        int right = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            // 本行放不下时换行
            if (left + width > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            left += width;
            lineHeight = Math.max(lineHeight, height);
        }
        totalHeight = top + lineHeight - getPaddingTop();
    }

    public int getTotalHeight() {
        return totalHeight;
    }
}
