/*
 * Binds each points-detail row's description, date and changed amount as text, with thin wrappers
 * over the base adapter's load-more-end and load-failed states.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCIntegralDetailBean;
import com.mivaro.goldcloud.ui.base.AdapterListeners;

/**
 * 积分明细列表（分页）：每条为说明、时间和变动的积分
 */
public class IntegralDetailAdapter extends AdapterListeners<GCIntegralDetailBean, BaseViewHolder> {

    public IntegralDetailAdapter(Context context) {
        super(R.layout.gc_item_integral_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, GCIntegralDetailBean item) {
        helper.setText(R.id.gc_integral_des, item.getIntegralDes());
        helper.setText(R.id.gc_integral_date, item.getDate());
        helper.setText(R.id.gc_integral_money, item.getOperateMoney());
    }

    /**
     * 没有下一页了；gone 为 true 时不显示“没有更多”
     */
    public void setLoadMoreEnd(boolean gone) {
        // Passes straight to BaseQuickAdapter.loadMoreEnd; call it once the last page has been
        // appended.
        loadMoreEnd(gone);
    }

    /** 即 {@link #onLoadFailed()} */
    public void showLoadFailed() {
        onLoadFailed();
    }
}
