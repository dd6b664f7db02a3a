package com.mivaro.goldcloud.ui.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * 循环Pager缓存
 */
public abstract class GCRecyclingPagerAdapter extends PagerAdapter {

    private final RecycleBin recycleBin;

    /**
     * Constructor. No parameters so we create our own internal cache
     */
    public GCRecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    /**
     * Constructor providing a caching mechanism
     *
     * @param cache the recycle bin to use
     */
    GCRecyclingPagerAdapter(RecycleBin cache) {
        this.recycleBin = cache;
        recycleBin.setViewTypeCount(getPageSize());
    }

    /**
     * Number of view types handed to the recycle bin
     *
     * @return the view type count
     */
    public int getPageSize() {
        return 1;
    }
}
