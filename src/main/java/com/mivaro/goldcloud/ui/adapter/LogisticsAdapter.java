/*
 * Shows one card per shipping package with its id, item count, a four-column grid of item images
 * and a vertical timeline of logistics steps. createBaseViewHolder is overridden so every row
 * holder is a LogisticsViewHolder, which finds the card's views once and gives both nested lists
 * their layout managers. convert then casts the holder and gives the nested lists fresh adapters
 * built from the package's item list and step list.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCLogisticsBean;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;

import java.util.List;

public class LogisticsAdapter extends AdapterListeners<GCLogisticsBean, BaseViewHolder> {
    public LogisticsAdapter() {
        super(R.layout.gc_item_logistics_detail);
    }

    /**
     * The cast to LogisticsViewHolder relies on createBaseViewHolder below, and a null item id
     * list counts as 0 items. New nested adapters are built on every bind, so a recycled card
     * shows only the current package's images and steps.
     */
    @Override
    protected void convert(BaseViewHolder helper, GCLogisticsBean item) {
        ((LogisticsViewHolder) helper).orderIndexView.setText(mContext.getString(R.string.gc_logistics_package_id, item.getPackageId()));
        ((LogisticsViewHolder) helper).orderCountView.setText(mContext.getString(R.string.gc_logistics_package_count, item.getOrderItemIds() == null ? 0 : item.getOrderItemIds().size()));
        ((LogisticsViewHolder) helper).orderImageList.setAdapter(new LogisticsImageAdapter(item.getOrderItemIds()));
        ((LogisticsViewHolder) helper).orderDetailList.setAdapter(new LogisticsInfoAdapter(item.getOrderLogistics()));
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same card layout passed to the constructor, with attachToRoot false so the
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gc_item_logistics_detail, parent, false);
        return new LogisticsViewHolder(itemView);
    }

    class LogisticsViewHolder extends BaseViewHolder {
        TextView orderIndexView;
        TextView orderCountView;
        RecyclerView orderImageList;
        RecyclerView orderDetailList;

        public LogisticsViewHolder(View itemView) {
            super(itemView);
            orderIndexView = (TextView) itemView.findViewById(R.id.gc_order_index);
            orderCountView = (TextView) itemView.findViewById(R.id.gc_order_count);
            orderImageList = (RecyclerView) itemView.findViewById(R.id.gc_order_imageList);
            orderDetailList = (RecyclerView) itemView.findViewById(R.id.gc_order_detailList);

            // Item images flow four per row, while the logistics steps stack vertically.
            orderImageList.setLayoutManager(new GridLayoutManager(LogisticsAdapter.this.mContext, 4));
            orderDetailList.setLayoutManager(new LinearLayoutManager(LogisticsAdapter.this.mContext));
        }
    }

    private class LogisticsImageAdapter extends AdapterListeners<GCLogisticsBean.GCLogisticsOrderInfo, BaseViewHolder> {
        public LogisticsImageAdapter(List<GCLogisticsBean.GCLogisticsOrderInfo> datas) {
            super(R.layout.gc_item_logistics_image, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, GCLogisticsBean.GCLogisticsOrderInfo item) {
            GCGlideImageLoader.load(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.gc_logistics_image), R.drawable.gc_default_order);
        }
    }

    private class LogisticsInfoAdapter extends AdapterListeners<GCLogisticsBean.GCLogisticsInfo, BaseViewHolder> {
        public LogisticsInfoAdapter(List<GCLogisticsBean.GCLogisticsInfo> datas) {
            super(R.layout.gc_item_logistics_detail_list, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, GCLogisticsBean.GCLogisticsInfo item) {
            // Draws the timeline connectors: the line above is hidden on the first step and the
            // foot below on the last. With three steps, row 0 has no top line, row 2 has no foot
            // and row 1 has both.
            helper.setVisible(R.id.tvTopLine, helper.getLayoutPosition() != 0);
            helper.setVisible(R.id.time_tree_foot, helper.getLayoutPosition() != LogisticsInfoAdapter.this.getItemCount() - 1);
            helper.setText(R.id.logistics_content, item.getOperateState());
            helper.setText(R.id.arrival_time, item.getOperateTime());
        }
    }
}
