/*
 * Drop-down popup listing coupon center categories in a four-column grid built in code. A
 * CouponTabAdapter fills the grid, and tapping a category closes the popup and passes the category
 * id to the listener. The caller builds it with the category list, sets the listener, then calls
 * show with an anchor view.
 */
package com.mivaro.goldcloud.module.coupon.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.bean.GCClassifyBean;
import com.mivaro.goldcloud.module.coupon.adapter.CouponTabAdapter;
import com.mivaro.goldcloud.R;

import java.util.List;

/**
 * 领券中心的“更多”分类：一格一个分类，点一个就按它查询。
 */
public class CouponClassifyPopup extends PopupWindow {

    public interface OnClassifySelectListener {
        /** @param categoryId the picked category */
        void onSearch(String categoryId);
    }

    private static final int COLUMNS = 4;

    private OnClassifySelectListener listener;

    public CouponClassifyPopup(Context context, List<GCClassifyBean> classifies) {
        super(context);
        RecyclerView grid = new RecyclerView(context);
        // Padding is 10 dp converted to pixels with the screen density, e.g. 30 px at density 3.0,
        // truncated by the int cast.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        grid.setPadding(padding, padding, padding, padding);
        grid.setBackgroundColor(Color.WHITE);
        grid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        CouponTabAdapter adapter = new CouponTabAdapter(R.layout.gc_item_coupon_tab, context);
        // No selected id is set on the adapter, so no tab shows as selected in the popup.
        adapter.setNewData(classifies);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GCClassifyBean classify = (GCClassifyBean) adapter.getItem(position);
                // The popup closes before the callback, so the listener runs with it already
                // dismissed; a null listener or item only closes it.
                dismiss();
                if (listener != null && classify != null) {
                    listener.onSearch(classify.getId());
                }
            }
        });
        grid.setAdapter(adapter);
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together with a background drawable let a touch outside
        // dismiss the popup; the transparent drawable leaves the grid's white background visible.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnClassifySelectListener(OnClassifySelectListener listener) {
        this.listener = listener;
    }

    /** shows the grid below the anchor */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
