/*
 * Fills each grid cell with an activity's name and image, where model hides one of the two and
 * setStyle swaps the cell layout between the normal and the small one.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCActivityInfoBean;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;

/**
 * 店铺装修的活动宫格：每格一张活动图片和活动名称
 */
public class GCActivityAdapter extends BaseQuickAdapter<GCActivityInfoBean, BaseViewHolder> {
    private Context context;
    /**
     * 显示内容：1 图片和名称，2 只显示名称，3 只显示图片
     */
    private int model = 1;

    public GCActivityAdapter(Context context) {
        super(R.layout.gc_item_activity_grid);
        this.context = context;
    }

    /**
     * @param model 1 图片和名称，2 只显示名称，3 只显示图片
     */
    public void setModel(int model) {
        this.model = model;
        notifyDataSetChanged();
    }

    /**
     * @param style 1 普通格子，2 紧凑的小格子
     */
    public void setStyle(int style) {
        // Style 2 picks the small layout; any other value uses the normal one.
        mLayoutResId = style == 2 ? R.layout.gc_item_activity_grid_small : R.layout.gc_item_activity_grid;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GCActivityInfoBean item) {
        helper.setText(R.id.gc_activity_name, item.getName());
        // setGone shows the view when the flag is true, so model 3 hides the name, model 2 hides
        // the image, and any other value shows both.
        helper.setGone(R.id.gc_activity_name, model != 3);
        helper.setGone(R.id.gc_activity_image, model != 2);
        // The image is loaded even when model 2 hides it.
        GCGlideImageLoader.load(context, item.getImageUrl(), (ImageView) helper.getView(R.id.gc_activity_image));
    }
}
