/*
 * Embeds the same home screen as a lazily loaded fragment. onCreateView sets the engine's lunch
 * mode to true and builds an anonymous HomeView whose fragment manager and finish come from the
 * host activity. init then initialises the view, finishCreateView loads data, and becoming
 * invisible pauses the view.
 */
package com.mivaro.goldcloud.entrance;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.HomeView;

public class GCMainFragment extends GCLazyLoadFragment {

    private HomeView mHomeView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_activity_home;
    }

    @Override
    protected void finishCreateView(Bundle bundle) {
        // init and finishCreateView both use mHomeView, so they rely on onCreateView having
        // created it first.
        mHomeView.initData();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        mHomeView.onPause();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void init(View view) {
        mHomeView.initView(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GCEngine.getInstance().setLunchMode(true);
        mHomeView = new HomeView(this) {
            @Override
            public FragmentManager getFragmentManager() {
                // getActivity() is dereferenced directly, so both overrides need the fragment to
                // be attached when called.
                return GCMainFragment.this.getActivity().getSupportFragmentManager();
            }

            @Override
            public void finish() {
                GCMainFragment.this.getActivity().finish();
            }
        };

       return mHomeView.getView();
    }

}
