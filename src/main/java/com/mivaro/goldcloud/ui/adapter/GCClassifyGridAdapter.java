/*
 * Reuses the cell binding of CategoryGridAdapter and then hides the name or the icon according to
 * model; setStyle switches between a small menu layout and the layout given to the constructor.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCClassifyBean;

/**
 * 店铺装修的分类频道宫格，即 {@link CategoryGridAdapter}，可选显示内容和格子样式
 */
public class GCClassifyGridAdapter extends CategoryGridAdapter {
    /**
     * Kept so that setStyle can return to the constructor's layout for any style other than 2.
     */
    private final int layoutResId;
    /**
     * 显示内容：1 图标和名称，2 只显示名称，3 只显示图标
     */
    private int model = 1;

    public GCClassifyGridAdapter(Context context, int layoutResId) {
        super(context);
        this.layoutResId = layoutResId;
        // Replaces the layout set by the parent constructor.
        mLayoutResId = layoutResId;
    }

    /**
     * @param model 1 图标和名称，2 只显示名称，3 只显示图标
     */
    public void setModel(int model) {
        this.model = model;
        notifyDataSetChanged();
    }

    /**
     * @param style 1 普通格子，2 紧凑的小格子
     */
    public void setStyle(int style) {
        mLayoutResId = style == 2 ? R.layout.gc_item_home_menu_grid_small : layoutResId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, GCClassifyBean item) {
        super.convert(holder, item);
        // Model 3 hides the name and model 2 hides the icon; any other value shows both.
        holder.setGone(R.id.tvCategoryName, model != 3);
        holder.setGone(R.id.ivCategoryImg, model != 2);
    }
}
