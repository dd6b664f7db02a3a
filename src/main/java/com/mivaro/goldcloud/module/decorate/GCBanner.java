/*
 * Extends the shared Banner carousel with server-loaded content and sizing presets.
 * setGCBannerStyle picks an image loader, sets the height from the screen width and records a
 * style number, and loadBanners sends that number with the banner query. On success the returned
 * beans are kept, and their image URLs are shown in the same order. This lets the click listener
 * installed at construction use the page position to find the bean and route by its banner type.
 * GCActivityView also uses this class, supplying its own images and calling
 * setOnBannerClickListener itself.
 */
package com.mivaro.goldcloud.module.decorate;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCBannerBean;
import com.mivaro.goldcloud.common.banner.Banner;
import com.mivaro.goldcloud.common.banner.listener.OnBannerClickListener;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCInstrument;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.QueryBannerAction;
import com.mivaro.goldcloud.module.decorate.utils.GCBannerImageLoader;
import com.mivaro.goldcloud.ui.GCProductListActivity;
import com.mivaro.goldcloud.ui.GCWebViewActivity;
import com.mivaro.goldcloud.ui.widget.GCZoomOutPageTransformer;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;
import com.mivaro.goldcloud.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class GCBanner extends Banner {

    private Context context;

    /**
     * Sent to QueryBannerAction; it stays Integer.MIN_VALUE until setGCBannerStyle sets it to 1 or
     * 2.
     */
    private int bannerStyle = Integer.MIN_VALUE;

    /**
     * Replaced on each successful load and null before the first one, which the click handler
     * checks.
     */
    private List<GCBannerBean> bannerBeans;

    public GCBanner(Context context) {
        this(context, null);
        this.context = context;
    }

    public GCBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBannerListener();

    }

    /**
     * Sets the width to the full screen width and the height to factor times that width. For
     * example, 1080 pixels with 9/16 gives 607 after truncation. The cast requires the view to
     * already hold LinearLayout.LayoutParams.
     */
    private void applyHeight(Context context, double factor) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        ViewGroup.LayoutParams params = this.getLayoutParams();
        LinearLayout.LayoutParams layoutpParams = (LinearLayout.LayoutParams) params;
        layoutpParams.height = (int) (factor * outMetrics.widthPixels);
        layoutpParams.width = outMetrics.widthPixels;
        this.setLayoutParams(layoutpParams);
    }

    private void initBannerListener() {
        setBannerAnimation(7);
        //设置轮播间隔时间
        setDelayTime(3000);
        //设置banner点击事件
        setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Position indexes bannerBeans because loadBanners adds the images in the same
                // order as the beans.
                if (bannerBeans == null) return;
                GCBannerBean bannerDataBean = bannerBeans.get(position);
                if (bannerDataBean == null) return;
                //分类
                String bannerType = bannerDataBean.getBannerType();
                // A null type becomes the empty string, which falls to the default web-page case
                // along with "1". Type "4" does nothing.
                switch (bannerType == null ? "" : bannerType) {

                    case "2":
                        GCProductListActivity.start(context, "", bannerDataBean.getCategoryId(), 3);
                        break;
                    case "3":
                        GCInstrument.startProductDetailActivity(context, bannerDataBean.getProductId());
                        break;
                    case "4":
                        break;
                    case "1":
                    default:
                        GCWebViewActivity.start(context, 3, bannerDataBean.getBannerId(), bannerDataBean.getJumpUrl(), null);
                        break;
                }
            }
        });
    }

    //刷新banner
    private void setBanner(List<String> banner) {
        // Exceptions from setImages are logged and not rethrown, so the load callback does not
        // propagate them.
        try {
            setImages(banner);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public void loadBanners() {

        //获取banner数据
        GCActionProcessor.execute(new QueryBannerAction(bannerStyle), new HttpCallback<QueryBannerAction, List<GCBannerBean>>() {

            @Override
            public void onSuccess(List<GCBannerBean> bannerBeans) {
                super.onSuccess(bannerBeans);
                GCBanner.this.bannerBeans = bannerBeans;
                List<String> images = new ArrayList<>();
                // One URL is added per bean, so images and bannerBeans share the same index.
                for (GCBannerBean bannerBean : bannerBeans) {
                    images.add(bannerBean.getBannerUrl());
                }

                setBanner(images);
            }

            @Override
            public void onFailure(QueryBannerAction action, String errorCode, String msg) {
                super.onFailure(action, errorCode, msg, false);
            }
        });
    }

    /**
     * Type 1 gives a height of 9/16 of the screen width, and any other value gives one half, e.g.
     * 540 on a 1080-pixel-wide screen.
     */
    public void setGCBannerHeight(int type, Context context) {
        //配置banner高度
        applyHeight(context, type == 1 ? 9.0 / 16.0 : 5.0 / 10.0);
    }


    /**
     * Types 1 and 2 use the 9/16 height and style 1, while types 3, 4 and any other value use the
     * half height and style 2. Types 1 and 3 load images with GCGlideImageLoader; the rest use
     * GCBannerImageLoader type 1. Call this before loadBanners so the query carries the chosen
     * style.
     */
    public void setGCBannerStyle(int type) {
        switch (type) {
            case 1:
                setRoundBackground(0);
                setGCBannerHeight(1, context);
                bannerStyle = 1;
                break;
            case 2:
                setRoundBackground(1);
                setGCBannerHeight(1, context);
                bannerStyle = 1;
                break;
            case 3:
                setRoundBackground(0);
                setGCBannerHeight(2, context);
                bannerStyle = 2;
                break;
            case 4:
                setRoundBackground(1);
                setGCBannerHeight(2, context);
                bannerStyle = 2;
                break;
            default:
                setRoundBackground(1);
                setGCBannerHeight(2, context);
                bannerStyle = 2;
        }


    }

    /**
     * 设置banner内间距及图片间距
     */
    public void setPageTransformerAndMargin() {
        // Both margins come from dimension resources in pixels, truncated to int.
        int pageMargin = (int) context.getResources().getDimension(R.dimen.gc_banner_view_pager_margin);
        int paddingMargin = (int) context.getResources().getDimension(R.dimen.gc_banner_view_margin);
        setPageMargins(pageMargin, paddingMargin);
        setPageTransformer(true, new GCZoomOutPageTransformer());
    }

    /**
     * 设置banner图片加载样式，0 使用 GCGlideImageLoader，其余值交给 GCBannerImageLoader
     */
    public void setRoundBackground(int type) {
        if (type == 0) {
            setImageLoader(new GCGlideImageLoader());
            return;
        }
        setImageLoader(new GCBannerImageLoader(type));
    }

}
