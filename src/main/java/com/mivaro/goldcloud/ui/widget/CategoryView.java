/*
 * Builds a category panel from one GCClassifyBean. It inflates the panel layout, loads the bean's
 * banner into the top image and shows the bean's children in a three-column grid under a header
 * that carries the bean's name. Tapping a grid item opens GCProductListActivity with that item's
 * text and id. Instances come from create, and each buildView call rebuilds the header, the
 * adapter and the click handler on the same root view.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCClassifyBean;
import com.mivaro.goldcloud.ui.GCProductListActivity;
import com.mivaro.goldcloud.ui.adapter.CategoryGridAdapter;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;

public class CategoryView {

    private final RecyclerView categoryList;
    private final ImageView bannerView;
    private final View rootView;
    private Context context;
    private CategoryGridAdapter adapter;
    private View header;

    private CategoryView(Context context) {
        this.context = context;
        // The layout is inflated with no parent, so the root's own layout_ attributes are not
        // applied until the caller attaches it.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.gc_fragment_right_category_content, null);
        bannerView = (ImageView) rootView.findViewById(R.id.iv_item_banner);
        categoryList = (RecyclerView) rootView.findViewById(R.id.rv_item_category);
    }

    public static CategoryView create(Context context) {
        return new CategoryView(context);
    }

    private void bindCategory(GCClassifyBean children) {
        // A new header and a new adapter are created on every bind, replacing those from any
        // earlier call.
        header = LayoutInflater.from(context).inflate(R.layout.gc_view_category_header, null);
        TextView tvCategoryName = (TextView) header.findViewById(R.id.tvCategoryName);
        tvCategoryName.setText(children.getText());
        adapter = new CategoryGridAdapter(context);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        categoryList.setLayoutManager(manager);
        categoryList.setAdapter(adapter);
        adapter.setNewData(children.getChildren());
        adapter.addHeaderView(header);
        categoryList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item is read through this panel's adapter field, cast to
                // GCClassifyBean, and its text and id are passed on together with the value 2.
                GCClassifyBean item = (GCClassifyBean) CategoryView.this.adapter.getItem(position);
                GCProductListActivity.start(CategoryView.this.context, item.getText(), item.getId(), 2);
            }
        });
    }

    public View buildView(GCClassifyBean children) {
        // The banner is requested before the grid is bound, and the grid is always rebuilt from
        // this bean's children.
        GCGlideImageLoader.loadNonEmptyView(context,children.getFileUrl(),bannerView);
        bindCategory(children);
        return rootView;
    }

}
