/*
 * Pages a list of prebuilt ImageViews through a ViewPager. Each page object is the list's view
 * itself, added to the container when the pager instantiates it and removed when the page is
 * destroyed.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单图片轮播PagerAdapter，需通过setImages()传入图片集
 *
 */
public class GCViewPagerImageAdapter extends PagerAdapter {

    /**
     * Starts empty, so getCount returns 0 until setImages is called. The list is held by
     * reference, so later changes to it appear only after notifyDataSetChanged.
     */
    private List<ImageView> images = new ArrayList<ImageView>();

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = images.get(position);
        // A view can have only one parent, so each ImageView in the list must be distinct and must
        // be removed before it is added again.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setImages(List<ImageView> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public List<ImageView> getImages() {
        return images;
    }
}
