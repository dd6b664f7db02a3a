/*
 * Binds the first-level category list of the coupon products page, marking the one row whose data
 * index equals the selected index by selecting its text and showing its icon.
 */
package com.mivaro.goldcloud.module.coupon.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCClassifyBean;
import com.mivaro.goldcloud.module.adapter.ModulePageAdapter;

/**
 * 优惠券可用商品页的一级分类，选中一个。
 */
public class CouponClassifyAdapter extends ModulePageAdapter<GCClassifyBean> {

    /**
     * Index among data rows, 0 by default, so the first row shows as selected until setSelected is
     * called.
     */
    private int selected;

    public CouponClassifyAdapter() {
        super(null, R.layout.gc_item_coupon_tab);
    }

    /** @param position the selected category; the caller refreshes the list */
    public void setSelected(int position) {
        // Does not notify the adapter, so the marks change only once the caller refreshes the
        // list.
        this.selected = position;
    }

    /**
     * Binds to the list; the empty page's retry calls the listener.
     */
    public void setLoadMoreListener(RecyclerView recyclerView, OnRefreshListener retryListener) {
        bindRecyclerView(recyclerView, retryListener);
    }

    @Override
    protected void convert(BaseViewHolder helper, GCClassifyBean item) {
        // Header rows are subtracted so the index counts data rows only; with one header, layout
        // position 3 matches selected 2.
        boolean isSelected = helper.getLayoutPosition() - getHeaderLayoutCount() == selected;
        helper.setText(R.id.gc_item_coupon_tab_text, item.getText());
        helper.getView(R.id.gc_item_coupon_tab_text).setSelected(isSelected);
        helper.setVisible(R.id.gc_item_coupon_tab_icon, isSelected);
    }
}
