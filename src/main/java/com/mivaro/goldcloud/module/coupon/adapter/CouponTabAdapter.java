/*
 * Binds the category tabs of the coupon center, marking the tab whose id equals the selected id;
 * setSelectedId rebinds every row at once.
 */
package com.mivaro.goldcloud.module.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCClassifyBean;

/**
 * 领券中心顶部的分类标签，选中一个（或不选）。
 */
public class CouponTabAdapter extends BaseQuickAdapter<GCClassifyBean, BaseViewHolder> {

    private String selectedId;

    public CouponTabAdapter(int layoutResId, Context context) {
        super(layoutResId);
        // Sets the library's context field directly, since the base constructor used here takes
        // only the layout.
        this.mContext = context;
    }

    public String getSelectedId() {
        return selectedId;
    }

    /** @param selectedId id of the selected category, null for none */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GCClassifyBean item) {
        // An empty or null selected id selects nothing, even when an item's id is also empty or
        // null, which TextUtils.equals alone would match.
        boolean selected = !TextUtils.isEmpty(selectedId) && TextUtils.equals(selectedId, item.getId());
        helper.setText(R.id.gc_item_coupon_tab_text, item.getText());
        helper.getView(R.id.gc_item_coupon_tab_text).setSelected(selected);
        helper.setVisible(R.id.gc_item_coupon_tab_icon, selected);
    }
}
