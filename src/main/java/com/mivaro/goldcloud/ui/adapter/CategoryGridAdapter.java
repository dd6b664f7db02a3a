/*
 * Fills a grid cell with a category's text and loads its image from the file URL into the cell's
 * image view.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCClassifyBean;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;

/**
 * 分类
 */
public class CategoryGridAdapter extends BaseQuickAdapter<GCClassifyBean, BaseViewHolder> {
    /**
     * Passed to the image loader for each bind.
     */
    private Context context;

    public CategoryGridAdapter(Context ctx) {
        super(R.layout.gc_item_category_grid);
        this.context = ctx;
    }

    @Override
    protected void convert(BaseViewHolder holder, GCClassifyBean item) {
        holder.setText(R.id.tvCategoryName, item.getText());
        GCGlideImageLoader.loadAsBitmap(context, item.getFileUrl(),
                (ImageView) holder.getView(R.id.ivCategoryImg));
    }
}
