/*
 * Wires a search-box title bar into a GCBaseSearchActivity. The static create finds the toolbar,
 * installs it as the support action bar and builds the helper, or returns null when the layout has
 * no toolbar. The helper then looks up the app bar, collapsing toolbar, parallax frame and search
 * view from the same activity. Most setters pass straight through to the search view. A navigation
 * tap goes to a custom listener when one is set and otherwise finishes the activity.
 */
package com.mivaro.goldcloud.ui.widget;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.base.GCBaseSearchActivity;

/**
 * 带搜索框的顶部导航栏
 */
public class SearchTitleBarHelper implements View.OnClickListener {
	private final GCBaseSearchActivity activity;
	private View.OnClickListener clickListener;
	private Toolbar toolbar;
	private AppBarLayout appBarLayout;
	private CollapsingToolbarLayout collapsingToolbar;
	private FrameLayout parallaxLayout;
	private GCSearchView searchView;

	/**
	 * 页面中没有标题栏时返回 null
	 */
	static public SearchTitleBarHelper create(GCBaseSearchActivity activity) {
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.pubTitleBar_toolBar);
		SearchTitleBarHelper titleBarHelper = null;
		if (toolbar != null) {
			// Done before the constructor runs, because setupActionBar reads getSupportActionBar.
			activity.setSupportActionBar(toolbar);
			titleBarHelper = new SearchTitleBarHelper(activity, toolbar);
		}
		return titleBarHelper;
	}

	private SearchTitleBarHelper(GCBaseSearchActivity activity, Toolbar toolbar) {
		this.activity = activity;
		this.toolbar = toolbar;
		// The helper handles navigation taps itself, so a listener given later through
		// setNavigationClickListener takes effect without rewiring the toolbar.
		toolbar.setNavigationOnClickListener(this);
		appBarLayout = (AppBarLayout) activity.findViewById(R.id.pubTitleBar_appBarLayout);
		collapsingToolbar = (CollapsingToolbarLayout) activity
				.findViewById(R.id.pubTitleBar_collapsingToolbarLayout);
		parallaxLayout = (FrameLayout) activity.findViewById(R.id.pubTitleBar_parallax_layout);
		searchView = (GCSearchView) activity.findViewById(R.id.svSearchBox);
		// Starts with the up arrow and home button enabled.
		setupActionBar(true);
	}

	public EditText getEditText() {
		return searchView.getSearchEditText();
	}

	public void setCleanVisible(int visible) {
		searchView.setSearchCleanVisible(visible);
	}

	public void setNavigationClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
		searchView.setOnEditorActionListener(onEditorActionListener);
	}

	public void setSearchViewListener(GCSearchView.SearchViewListener searchViewListener) {
		searchView.setSearchViewListener(searchViewListener);
	}

	public void setSearchKey(String searchKey) {
		searchView.setSearchKey(searchKey);
	}

	/**
	 * The title text is always hidden; hasEnoughData only toggles the up arrow and the home
	 * button.
	 */
	public void setupActionBar(boolean hasEnoughData) {
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null && toolbar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(hasEnoughData);
			actionBar.setHomeButtonEnabled(hasEnoughData);
		}
	}

	public void setSearchEnable(boolean searchEnable) {
		searchView.setSearchEnable(searchEnable);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, a navigation tap closes the activity.
		if(clickListener !=null){
			clickListener.onClick(v);
		}else {
			activity.finish();
		}
	}
}
