/*
 * Reuses the category grid cell layout to show products: each cell gets the shop name and an image
 * loaded from the product's picture URL.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCProductBean;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;

public class ProductGridAdapter extends AdapterListeners<GCProductBean, BaseViewHolder> {
    private Context context;

    public ProductGridAdapter(Context ctx) {
        super(R.layout.gc_item_category_grid);
        this.context = ctx;
    }

    @Override
    protected void convert(BaseViewHolder holder, GCProductBean item) {
        // The cell's text shows the shop name, not a category name, even though the view id is the
        // category one.
        holder.setText(R.id.tvCategoryName, item.getShopName());
        GCGlideImageLoader.load(context, item.getPicUrl(),
                (ImageView) holder.getView(R.id.ivCategoryImg));
    }
}
