/*
 * Shows category entries in a five-column grid. setChannel installs the grid layout and passes
 * model, style and data to GCClassifyGridAdapter. Tapping an entry opens the product list for that
 * category with its text and id.
 */
package com.mivaro.goldcloud.module.decorate;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCClassifyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.ui.GCProductListActivity;
import com.mivaro.goldcloud.ui.adapter.GCClassifyGridAdapter;
import com.mivaro.goldcloud.ui.widget.GCSpaceItemDecoration;
import com.mivaro.goldcloud.utils.DensityUtils;

import java.util.List;

public class GCChannelRecyclerView extends FrameLayout {

    private RecyclerView recyclerView;

    private GCClassifyGridAdapter adapter;

    private Context context;

    public GCChannelRecyclerView(Context context){
        this(context,null);
    }

    public GCChannelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Clicks start activities with this constructor's context parameter. The separate context
     * field used by setRecyclerView is set only through setContext.
     */
    private void init(final Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.setFocusable(true);
        int spacing = DensityUtils.dp2px(context, 1);
        recyclerView.addItemDecoration(new GCSpaceItemDecoration(spacing, spacing));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new GCClassifyGridAdapter(context,R.layout.gc_item_home_menu_grid);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter field is named explicitly because the listener's own parameter
                // has the same name.
                GCClassifyBean classifyItem = (GCClassifyBean) GCChannelRecyclerView.this.adapter.getItem(position);
                GCProductListActivity.start(context, classifyItem.getText(), classifyItem.getId(), 3);
            }
        }));
        // The width is full and the height wraps content, so the view's height follows the grid's
        // rows.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);
        addView(recyclerView);
    }

    /**
     * Replaces the layout manager on every call and builds it from the context field.
     */
    private void setRecyclerView(int columns){
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, columns);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    public void setChannel(List<GCClassifyBean> data, int model, int style){
        // Columns are fixed at 5 regardless of model or style. setNewData runs last, so rows are
        // bound with model and style already set.
        setRecyclerView(5);
        adapter.setModel(model);
        adapter.setStyle(style);
        adapter.setNewData(data);
    }

    /**
     * Supplies the context field that setRecyclerView uses; call it before setChannel.
     */
    public void setContext(Context context) {
        this.context = context;

    }
}
