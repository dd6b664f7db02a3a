/*
 * Lists category names and shows a line marker next to the one category equal to selectedCategory.
 */
package com.mivaro.goldcloud.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCClassifyBean;

/**
 * 分类
 */
public class CategoryListAdapter extends BaseQuickAdapter<GCClassifyBean, BaseViewHolder> {


    public CategoryListAdapter() {
        super(R.layout.gc_item_category_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, GCClassifyBean item) {
        // Relies on GCClassifyBean.equals. When selectedCategory is null, no row shows the marker.
        holder.setVisible(R.id.gc_view_line, item.equals(selectedCategory));
        holder.setText(R.id.tvCategoryItem, item.getText());
    }

    private GCClassifyBean selectedCategory;

    /**
     * Rebinds all rows, so the marker moves from the old category to the new one in one pass.
     */
    public void setSelectedCategory(GCClassifyBean selectedCategory) {
        this.selectedCategory = selectedCategory;
        notifyDataSetChanged();
    }
}
