/*
 * Minimal lazy-load fragment that only inflates the gc_fragment_revise_phone layout, while its
 * view setup, post-creation and refresh hooks do nothing.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;

/**
 * 测试Fragment
 */
public class GCTestFragment extends GCLazyLoadFragment {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_revise_phone;
    }

    @Override
    protected void init(View view) {

    }

    @Override
    protected void finishCreateView(Bundle state) {

    }

    @Override
    public void onRefresh() {

    }
}
