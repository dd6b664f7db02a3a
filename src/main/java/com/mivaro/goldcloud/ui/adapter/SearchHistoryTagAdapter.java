/*
 * Shows each search history string as a tag in a single-layout list.
 */
package com.mivaro.goldcloud.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;

public class SearchHistoryTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHistoryTagAdapter() {
        super(R.layout.gc_item_search_history_tag);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tvTag, item);
    }
}
