/*
 * Shows a two-pane category screen: a vertical list of classifications, and a content frame beside
 * it. When a classification has no children, the frame shows a product list fragment for it;
 * otherwise it shows a view built from it. Categories load once from finishCreateView through
 * doAction. The result fills the list and reselects the previously chosen classification by id,
 * falling back to the first one. Tapping an item records the selection and redraws the frame, and
 * the search listener opens the search screen.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCClassifyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.QueryClassifyAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.ui.GCSearchActivity;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.CategoryView;
import com.mivaro.goldcloud.ui.widget.GCSearchView;

import java.util.List;

/**
 * 分类Fragment
 * 
 */
public class GCCategoryFragment extends GCLazyLoadFragment {

	private RecyclerView recyclerView;
	private FrameLayout contentLayout;

	/**
	 * Captured in onAttach and used for the category view factory, the layout manager and the
	 * search screen start, so these need the fragment attached.
	 */
	private Activity activity;

	private com.mivaro.goldcloud.ui.adapter.CategoryListAdapter adapter;
	private GCSearchView searchView;

	/**
	 * Set only by item clicks, and kept so that a reloaded list can reselect the same
	 * classification.
	 */
	private GCClassifyBean selectedClassify;

	/**
	 * Fetched lazily on the first showClassify and reused after that.
	 */
	private FragmentManager childFragmentManager;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Passes c to the adapter as the selection, then fills the content frame from it. A null c
	 * reaches the adapter but leaves the frame unchanged.
	 */
	private void showClassify(GCClassifyBean c) {
		if (childFragmentManager == null) {
			childFragmentManager = getChildFragmentManager();
		}

		CategoryView viewFactory = CategoryView.create(activity);
		adapter.setSelectedCategory(c);
		if (c != null) {
			if (c.getChildren().isEmpty()) {
				// Clears any child-category view left in the frame before the transaction places
				// the product list fragment there.
				contentLayout.removeAllViews();
				// 无子分类时显示商品列表
				childFragmentManager.beginTransaction()
						.replace(R.id.fl_content_container, GCProductListFragment.newInstance(c))
						.commit();
			} else {
				// Builds the children view before clearing the frame, so the old content is
				// replaced in one step.
				View root = viewFactory.buildView(c);
				contentLayout.removeAllViews();
				contentLayout.addView(root);
			}
		}
	}

	private void showClassifyList(List<GCClassifyBean> classifies) {
		// A null or empty result leaves both the list and the content frame as they were.
		if (classifies != null && !classifies.isEmpty()) {
			adapter.setNewData(classifies);
			// Example: with classifies [A, B, C] and a prior selection B, the loop finds B by id
			// and shows it. If no item has B's id, A is shown.
			GCClassifyBean selectedClassifyBean = classifies.get(0);
			if (selectedClassify != null) {
				for (GCClassifyBean classify : classifies) {
					// Matches by id rather than by reference, so a selection made from an earlier
					// list still matches.
					if (classify.getId().equals(selectedClassify.getId())) {
						selectedClassifyBean = classify;
						break;
					}
				}
			}
			showClassify(selectedClassifyBean);
		}
	}

	private void initSearchView() {
		searchView.setSearchCleanVisible(View.GONE);
		// The cast assumes the search view's parent is a Toolbar. setMargins takes raw pixels, so
		// the 20 side margins do not scale with density.
		Toolbar.LayoutParams params = (Toolbar.LayoutParams) searchView.getLayoutParams();
		params.setMargins(20, 0, 20, 0);
		searchView.setLayoutParams(params);

		// The box background comes from the shop decoration service, not from the layout.
		searchView.setGCBackgroundResource(GCEngine.getInstance().getAllShopDecorationService().getSearchBoxBackground());
	}

	private void initList() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		// 竖直方向
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new com.mivaro.goldcloud.ui.adapter.CategoryListAdapter();
		recyclerView.setAdapter(adapter);

		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Reads through the fragment's adapter field because the callback's own adapter
				// parameter shadows its name.
				selectedClassify = (GCClassifyBean) GCCategoryFragment.this.adapter.getItem(position);
				showClassify((GCClassifyBean) GCCategoryFragment.this.adapter.getItem(position));
			}
		});
		searchView.setSearchEnable(false);
		searchView.setSearchViewListener(new GCSearchView.SearchViewListener() {
			@Override
			public void onSearch(String keyword) {
				GCSearchActivity.start(activity);
			}

			@Override
			public void onClear() {

			}
		});

	}

	private void loadCategories() {
		doAction(new QueryClassifyAction(), new HttpCallback() {
			@Override
			public void onSuccess(Object data) {
				// Unchecked cast: the action's data is assumed to be a list of classification
				// beans.
				handleClassifies((List<GCClassifyBean>) data);
			}

			@Override
			public void onFailure(BaseAction action, String exceptionCode, String msg) {
				super.onFailure(action, exceptionCode, msg, false);
			}

			public void handleClassifies(List<GCClassifyBean> result) {
				// Passes the result to the base callback first, then fills the list.
				super.onSuccess(result);
				showClassifyList(result);
			}
		});
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.gc_activity_category;
	}

	@Override
	protected void init(View mContentView) {
		recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_menu_list);
		contentLayout = (FrameLayout) mContentView.findViewById(R.id.fl_content_container);
		Toolbar tb_titleBar = (Toolbar) mContentView.findViewById(R.id.pubTitleBar_toolBar);
		tb_titleBar.setNavigationIcon(null);

		searchView = (GCSearchView) mContentView.findViewById(R.id.svSearchBox);

		initSearchView();
		initList();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	protected void finishCreateView(Bundle savedInstanceState) {
		// Categories load once here, after the base class has created the view.
		loadCategories();
	}
}
