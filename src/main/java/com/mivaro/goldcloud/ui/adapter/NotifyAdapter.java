/*
 * Binds notification rows showing a product image, the status change as title, the product name as
 * message and a smart-formatted creation time. Each row registers its delete button and its swipe
 * item view as child-click targets. The read status decides whether the unread marker shows.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCNotifyBean;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.utils.DateUtils;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;

public class NotifyAdapter extends AdapterListeners<GCNotifyBean, BaseViewHolder> {
    private Context context;

    public NotifyAdapter(Context context) {
        super(R.layout.gc_item_notify_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GCNotifyBean item) {
        TextView tvTime = helper.getView(R.id.tvNotifyTime);
        TextView tvMsg = helper.getView(R.id.tvNotifyMsg);
        TextView tvTitle = helper.getView(R.id.tvNotifyTitle);
        tvTime.setText(DateUtils.formatSmartDate(item.getCreateTime(), context));
        tvMsg.setText(item.getProductName());
        tvTitle.setText(item.getChangeStatus());
        ImageView ivImg = helper.getView(R.id.ivNotifyIcon);
        ImageView ivunRead = helper.getView(R.id.gc_notify_unread_show);
        GCGlideImageLoader.load(context, item.getProductImgsUrl(), ivImg);


        // Both the delete button and the swipe item container route clicks to the adapter's
        // child-click listener, which receives the clicked view to tell them apart.
        helper.addOnClickListener(R.id.flNotifyDelete);
        helper.addOnClickListener(R.id.swipe_item_view);

        // Only a read status of 1 hides the unread marker; any other value, including 0, shows it.
        // The typefaces are set in both branches so a recycled row never keeps an earlier style.
        if (item.getReadStatus() == 1) {
            ivunRead.setVisibility(View.GONE);
            tvTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvMsg.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            ivunRead.setVisibility(View.VISIBLE);
            tvTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvMsg.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
