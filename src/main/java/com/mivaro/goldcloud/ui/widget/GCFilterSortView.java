/*
 * Builds a horizontal label from a TextView and an ImageView created in code. The text and icon
 * come from the sortText and sortSrc attributes. Selection switches the text colour between blue
 * and the primary colour. The up flag is only stored: the view never changes its own icon, so
 * callers pair setUp with setImageSrc to show the sort direction.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;

/**
 * 列表排序/筛选标签：文字加右侧图标（价格排序时为升序/降序箭头），选中时文字高亮
 */
public class GCFilterSortView extends LinearLayout {

    private TextView textView;
    private ImageView imageView;
    /**
     * 是否为升序
     */
    private boolean up;

    public GCFilterSortView(Context context) {
        this(context, null);
    }

    public GCFilterSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // One dimension gives the top and bottom padding, and half of it gives the gap between
        // text and icon.
        int padding = getResources().getDimensionPixelSize(R.dimen.gc_filter_sort_padding);
        setPadding(0, padding, 0, padding);

        textView = new TextView(context);
        imageView = new ImageView(context);
        imageView.setPadding(padding / 2, 0, 0, 0);
        addView(textView);
        addView(imageView);

        // With the one-argument constructor attrs is null, and obtainStyledAttributes then returns
        // defaults: null text and resource id 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GCFilterSortView);
        textView.setText(ta.getString(R.styleable.GCFilterSortView_sortText));
        int src = ta.getResourceId(R.styleable.GCFilterSortView_sortSrc, 0);
        ta.recycle();
        // An id of 0 means no icon attribute was set, so the image stays empty.
        if (src != 0) {
            imageView.setImageResource(src);
        }
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        textView.setTextColor(ContextCompat.getColor(getContext(),
                selected ? R.color.gc_fontColorBlue : R.color.gc_fontColorPrimary));
    }

    /**
     * Plain state for callers; nothing in this class reads it when drawing.
     */
    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    /**
     * 设置右侧图标
     */
    public void setImageSrc(int resId) {
        imageView.setImageResource(resId);
    }
}
