/*
 * Shows evaluation images from a list of path or URL strings and wraps those strings as ImageItem
 * objects for the image browser.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.imagepicker.bean.ImageItem;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EvaluateImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public EvaluateImageAdapter(Context ctx, List<String> list) {
        super(R.layout.gc_item_evaluate_image_grid, list);
        this.context = ctx;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
        GCGlideImageLoader.load(context, item, iv_img);
    }

    /**
     * Keeps the adapter's order, so a clicked position maps to the same image in the browser.
     * Returns an empty list when there is no data.
     */
    public ArrayList<ImageItem> getImageItems() {
        List<String> data = getData();
        ArrayList<ImageItem> list = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (String path : data) {
                ImageItem image = new ImageItem();
                image.path = path;
                list.add(image);
            }
        }
        return list;
    }
}
