/*
 * Keeps one sparse array of scrapped views per view type. setViewTypeCount rejects counts below 1,
 * allocates a fresh array per type and makes type 0 the current one.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.view.View;

public class RecycleBin {
    private android.util.SparseArray<View>[] scrapViews;
    private int viewTypeCount;
    private android.util.SparseArray<View> currentScrapViews;

    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];

    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        android.util.SparseArray<View>[] scrapViews = new android.util.SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new android.util.SparseArray<>();
        }
        this.viewTypeCount = viewTypeCount;
        // Fresh arrays replace any earlier ones, so changing the count drops views scrapped
        // before.
        currentScrapViews = scrapViews[0];
        this.scrapViews = scrapViews;
    }
}
