/*
 * Binds user evaluations: avatar, name, time, text, star score, and a nested three-column grid of
 * comment images. The images come from splitting the semicolon-separated comment URL string. Each
 * bind creates a fresh EvaluateImageAdapter for the nested grid. A click on a thumbnail opens the
 * image browser at that index, with the whole list of images.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCEvaluateBean;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.widget.GCRatingBar;
import com.mivaro.goldcloud.ui.widget.SpacingItemDecoration;
import com.mivaro.goldcloud.utils.DensityUtils;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;
import com.mivaro.goldcloud.utils.ImageBrowser;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 评论列表
 */
public class EvaluateListAdapter extends AdapterListeners<GCEvaluateBean, BaseViewHolder> {
    private Context context;

    public EvaluateListAdapter(Context activity) {
        super(R.layout.gc_item_evaluate_list);
        this.context = activity;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder holder, GCEvaluateBean item) {
        ImageView itemHeadPortrait = (ImageView) holder.getView(R.id.ivEvaluateUserIcon);
        TextView itemUserNikeName = (TextView) holder.getView(R.id.tvEvaluateUserName);
        TextView itemEvaluateTime = (TextView) holder.getView(R.id.tvEvaluateCreateTime);
        TextView itemEvaluate = (TextView) holder.getView(R.id.tvEvaluateContent);
        GCRatingBar itemEvaluateRating = (GCRatingBar) holder.getView(R.id.rbEvaluateScore);
        RecyclerView itemEvaluateImg = (RecyclerView) holder.getView(R.id.rvEvaluatePic);
        // A recycled row already has a layout manager, so the spacing decoration is added only on
        // the first bind. Otherwise the spacing would stack up each time the row is rebound.
        if (itemEvaluateImg.getLayoutManager() == null) {
            int spacing = DensityUtils.dp2px(context, 6);
            itemEvaluateImg.addItemDecoration(new SpacingItemDecoration(spacing, 0));
        }
        // The grid is fixed at three columns; nested scrolling is turned off so the outer list
        // handles scrolling.
        itemEvaluateImg.setLayoutManager(new GridLayoutManager(context, 3));
        itemEvaluateImg.setNestedScrollingEnabled(false);
        String commentUrl = item.getCommentUrl();
        if (StringUtils.isNotBlank(commentUrl)) {
            // The library's setGone shows the view when the flag is true, so the image block
            // appears only when there is a URL string.
            holder.setGone(R.id.llEvaluateImg, true);
            // Example: "a.jpg;b.jpg" becomes two thumbnails. A string without ";" becomes a single
            // thumbnail.
            List<String> listUrl = Arrays.asList(commentUrl.split(";"));
            if (listUrl != null && !listUrl.isEmpty()) {
                EvaluateImageAdapter imageAdapter = new EvaluateImageAdapter(context, listUrl);
                itemEvaluateImg.setAdapter(imageAdapter);
                imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ImageBrowser.openBrowser(context, ((EvaluateImageAdapter) adapter).getImageItems(), position);
                    }
                });
            }
        } else {
            holder.setGone(R.id.llEvaluateImg, false);
        }
        itemEvaluateTime.setText(item.getCreateTime());
        GCGlideImageLoader.loadHeadPhoto(context, item.getUserHeadPortrait(), itemHeadPortrait);
        itemUserNikeName.setText(item.getUserNikeName());
        itemEvaluate.setText(item.getCommentContent());
        if (item.getCommentScore() != null) {
            // The score must be an integer string, because Integer.valueOf throws
            // NumberFormatException for anything else. A null score leaves the rating bar as it
            // was.
            itemEvaluateRating.setRating(Integer.valueOf(item.getCommentScore()));
        }
    }
}
