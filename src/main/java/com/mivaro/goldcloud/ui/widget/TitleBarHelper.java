/*
 * Connects an activity's shared title-bar layout to the support action bar. attach finds the
 * toolbar, installs it as the action bar, and builds a helper that looks up the app bar views and
 * a custom title TextView around it. The built-in action bar title is turned off, so the custom
 * view shows the text instead. Navigation clicks go to a listener the caller supplies, or finish
 * the activity when none is set.
 */
package com.mivaro.goldcloud.ui.widget;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.base.GCBaseActivity;

public class TitleBarHelper implements View.OnClickListener {

    private final GCBaseActivity activity;
    private Toolbar toolbar;
    private TextView titleView;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private FrameLayout parallaxLayout;
    private View.OnClickListener navigationClickListener;

    /**
     * Private, so instances come only from attach, which has already made the toolbar the support
     * action bar; setHomeAsUpEnabled therefore finds a non-null ActionBar here.
     */
    private TitleBarHelper(GCBaseActivity activity, Toolbar toolBar) {
        this.activity = activity;
        this.toolbar = toolBar;
        toolBar.setNavigationOnClickListener(this);
        appBarLayout = (AppBarLayout) activity.findViewById(R.id.pubTitleBar_appBarLayout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) activity.findViewById(R.id.pubTitleBar_collapsingToolbarLayout);
        parallaxLayout = (FrameLayout) activity.findViewById(R.id.pubTitleBar_parallax_layout);
        // titleView is used right below and in setTitle without null checks, so the activity
        // layout must contain this view.
        titleView = (TextView) activity.findViewById(R.id.pubTitleBar_tv_title);
        setHomeAsUpEnabled(true);
        titleView.setText(activity.getTitle());
    }

    /**
     * Returns null when the activity layout has no toolbar with this id, so callers must check the
     * result before using it.
     */
    public static TitleBarHelper attach(GCBaseActivity activity) {
        Toolbar toolBar = (Toolbar) activity.findViewById(R.id.pubTitleBar_toolBar);
        if (toolBar == null) return null;
        activity.setSupportActionBar(toolBar);
        return new TitleBarHelper(activity, toolBar);
    }

    public void setNavigationClickListener(View.OnClickListener listener) {
        this.navigationClickListener = listener;
    }

    /**
     * Null or empty text hides the title view instead of showing a blank one; non-empty text makes
     * it visible again.
     */
    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            if (titleView.getVisibility() != View.VISIBLE) titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setHomeAsUpEnabled(boolean showHomeAsUp) {
        ActionBar ab = activity.getSupportActionBar();
        if (ab != null && toolbar != null) {
            // Turns off the default title so only the text in titleView appears.
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(showHomeAsUp);
            ab.setHomeButtonEnabled(showHomeAsUp);
        }
    }

    @Override
    public void onClick(View v) {
        if (navigationClickListener != null) {
            navigationClickListener.onClick(v);
        } else {
            activity.finish();
        }
    }
}
