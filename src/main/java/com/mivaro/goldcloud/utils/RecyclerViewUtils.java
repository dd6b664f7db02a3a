/*
 * Sets up a RecyclerView as a two-column product grid backed by ProductListAdapter and returns
 * that adapter for the caller to fill. The shorter overloads default spacing to 0 and nested
 * scrolling to enabled. All three end in the four-argument method, which installs the layout
 * manager, an optional spacing decoration and the adapter on the passed view.
 */
package com.mivaro.goldcloud.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCProductBean;
import com.mivaro.goldcloud.ui.adapter.ProductListAdapter;
import com.mivaro.goldcloud.ui.base.AdapterListeners;

/**
 * 商品列表: 两列的商品网格
 */
public class RecyclerViewUtils {

    private static final int PRODUCT_SPAN_COUNT = 2;

    public static AdapterListeners<GCProductBean, BaseViewHolder> createProductAdapter(Context context, RecyclerView recyclerView) {
        return createProductAdapter(context, recyclerView, 0, true);
    }

    /**
     * @param spacingDp 商品之间的间距(dp)
     */
    public static AdapterListeners<GCProductBean, BaseViewHolder> createProductAdapter(Context context, RecyclerView recyclerView, int spacingDp) {
        return createProductAdapter(context, recyclerView, spacingDp, true);
    }

    /**
     * 为列表设置商品网格和商品Adapter
     *
     * @param spacingDp       商品之间的间距(dp)
     * @param nestedScrolling 列表是否自己滚动(放在可滚动的页面中时为false)
     */
    public static AdapterListeners<GCProductBean, BaseViewHolder> createProductAdapter(Context context, RecyclerView recyclerView,
                                                                                      int spacingDp, boolean nestedScrolling) {
        ProductListAdapter adapter = new ProductListAdapter(R.layout.gc_item_product_limit, context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, PRODUCT_SPAN_COUNT));
        // Spacing of 0 or less adds no decoration. Each call with spacing adds another decoration,
        // so calling this twice on the same view stacks the offsets.
        if (spacingDp > 0) {
            final int spacing = DensityUtils.dp2px(context, spacingDp);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every side of every item gets the full spacing, so adjacent items sit two
                    // spacings apart while the grid edges get one; for example, 5dp leaves a 10dp
                    // gap between the two columns.
                    outRect.set(spacing, spacing, spacing, spacing);
                }
            });
        }
        // Passing false lets an enclosing scrollable parent drive the scrolling instead of the
        // list.
        recyclerView.setNestedScrollingEnabled(nestedScrolling);
        recyclerView.setAdapter(adapter);
        return adapter;
    }
}
