/*
 * Runs product search in one fragment container. History shows by default, on clear and whenever
 * the box gains focus; a no-result page and a results page are the other two choices. Pressing the
 * keyboard's search action calls search. search hides the keyboard, resets the filter drawer,
 * records a non-blank keyword in the search history and swaps in the results page with the keyword
 * under "search_text". Filter drawer changes are not handled here. They are forwarded to whatever
 * listener was registered through setSearchListener.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.ui.base.GCBaseSearchActivity;
import com.mivaro.goldcloud.ui.fragment.GCSearchEmptyFragment;
import com.mivaro.goldcloud.ui.fragment.GCSearchHistoryFragment;
import com.mivaro.goldcloud.ui.fragment.GCSearchResultFragment;
import com.mivaro.goldcloud.ui.widget.FilterSortController;
import com.mivaro.goldcloud.ui.widget.GCEditText;
import com.mivaro.goldcloud.ui.widget.GCSearchView;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.List;

public class GCSearchActivity extends GCBaseSearchActivity implements FilterSortController.OnFilterChangeListener {

	private GCEditText searchEditText;
	/**
	 * Registered through setSearchListener. onFilterChanged calls it without a null check, so it
	 * must be set before the drawer reports a change.
	 */
	private GCSearchActivity.SearchFilterListener searchListener; // 监听器

	private LinearLayout historyLayout;
	FilterSortController drawerController;

	public static interface SearchFilterListener {
		public void onFilterChanged(String searchKeyword, String sortType, String filterType);
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments; // 每个Fragment对应一个Page

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		protected MyFragmentPagerAdapter() {
			super(null);
		}
	}

	private void initViews() {
		historyLayout = (LinearLayout) findViewById(R.id.gc_productList_menu);
		// 顶部搜索框
		searchEditText = (GCEditText) findViewById(R.id.etSearchContent);

		// 监听输入完成事件
		setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed by returning true; any other editor action
				// returns false and gets the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					submitSearch();
					return true;
				}
				return false;
			}
		});
		setSearchCleanVisible(View.INVISIBLE);
		setSearchViewListener(new GCSearchView.SearchViewListener() {

			@Override
			public void onClear() {
				// Clearing the box returns to the history page.
				showFragment(0, null);
			}

			@Override
			public void onSearch(String str) {
			}
		});

		// 文本框监听
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus brings history back. search clears focus after showing results, so
				// the next tap into the box switches to history again.
				if (hasFocus) {
					showFragment(0, null);
				}
			}
		});

		// 默认显示历史记录
		showFragment(0, null);

		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerController = new FilterSortController(drawerLayout);
		drawerController.setListener(this);
	}

	/**
	 * 启动
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, GCSearchActivity.class);
		startGCActivity(context, intent);
	}

	/**
	 * 搜索框输入内容提交
	 */
	private void submitSearch() {
		String searchContent = searchEditText.getText().toString();
		search(searchContent);
	}

	/**
	 * 展示fragment
	 * 
	 * @param fragmentId 0 历史记录，1 无结果，2 搜索结果
	 * @param bundle 参数，search_text 为搜索内容
	 */
	public void showFragment(int fragmentId, Bundle bundle) {

		Fragment fragment = null;
		switch (fragmentId) {
		case 0:
			// The filter and sort bar is visible only on the results page (id 2) and is hidden for
			// history and no-result.
			historyLayout.setVisibility(View.GONE); // 筛选排序隐藏
			fragment = GCSearchHistoryFragment.newInstance(bundle);
			break;

		case 1:
			historyLayout.setVisibility(View.GONE); // 筛选排序隐藏
			fragment = GCSearchEmptyFragment.newInstance(bundle);
			break;

		case 2:
			historyLayout.setVisibility(View.VISIBLE); // 筛选排序显示
			fragment = GCSearchResultFragment.newInstance(bundle);
			break;

		default:
			break;
		}

		// Every call puts a new fragment instance in the container, replacing the previous one
		// rather than reusing it.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_search_container, fragment).commit();

	}

	/**
	 * 监听后通知
	 */
	public void setSearchListener(GCSearchActivity.SearchFilterListener listener) {
		this.searchListener = listener;
	}

	/**
	 * 发起搜索
	 * 
	 * @param keywords 搜索关键词
	 */
	public void search(String keywords) {
		// 关闭键盘
		InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is closed and the filter reset before the keyword check, so a blank submit
		// still does both.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		// 关闭筛选项
		drawerController.resetFilter();

		// For example, "  " or an empty box only shows a toast; the current page stays and nothing
		// is added to history.
		if (StringUtils.isNotBlank(keywords)) {
			// The keyword goes into history before the results page is shown, and the box is set
			// to it, so a search started elsewhere appears in the box.
			GCEngine.getInstance().getSearchService().addHistory(keywords);
			searchEditText.setText(keywords);
			Bundle bundle = new Bundle();
			bundle.putString("search_text", keywords);

			showFragment(2, bundle);
			searchEditText.clearFocus();
		} else {
			showToast(R.string.gc_search_empty_key);
		}

	}

	@Override
	public void onFilterChanged(String searchKeyword, String sortType, String filterType) {
		// Passes the drawer's keyword, sort and filter values through unchanged.
		searchListener.onFilterChanged(searchKeyword, sortType, filterType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gc_activity_search);
		initViews();
	}
}
