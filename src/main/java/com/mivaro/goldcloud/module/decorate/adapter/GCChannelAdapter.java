/*
 * Pager adapter that shows a list of ready-made GCChannelRecyclerView pages, using each page's
 * view as its key object.
 */
package com.mivaro.goldcloud.module.decorate.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.goldcloud.module.decorate.GCChannelRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GCChannelAdapter extends PagerAdapter {

    private List<GCChannelRecyclerView> channelViews = new ArrayList<>();

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override public int getCount() {
        return channelViews.size();
    }

    /**
     * POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged, so a
     * list swapped in by setChannels is shown.
     */
    @Override public int getItemPosition(Object object) {
        //notifyDataSetChanged时调用
        return POSITION_NONE;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        // The view returned here is the object that isViewFromObject compares by identity.
        GCChannelRecyclerView channelRecyclerView = channelViews.get(position);
        container.addView(channelRecyclerView);
        return channelRecyclerView;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object){
        container.removeView((View) object);
    }

    public void setChannels(List<GCChannelRecyclerView> channels) {
        // Keeps the caller's list itself, not a copy.
        channelViews = channels;
        notifyDataSetChanged();
    }

}
