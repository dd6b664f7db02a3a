/*
 * Lists the products of one floor in a two-column grid. loadProducts chooses between a plain floor
 * item query (pageType 1 with no filter applied) and a keyword, sort and filter query. Both kinds
 * share productCallback, which drives the adapter's loading, failure and page states. Paging state
 * lives in the adapter: each request reads its page index and size, and both load-more and the
 * empty-page refresh call loadProducts again. After the filter drawer reports a change,
 * filterApplied stays true, so later pages keep using the filtered search. The search box here
 * only opens GCSearchActivity.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCProductBean;
import com.mivaro.goldcloud.bean.GCProductListBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.PostingCallback;
import com.mivaro.goldcloud.http.action.QueryClassifyDetailAction;
import com.mivaro.goldcloud.http.action.QueryShopItemListAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.ui.adapter.HotProductAdapter;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCBaseSearchActivity;
import com.mivaro.goldcloud.ui.widget.FilterSortController;
import com.mivaro.goldcloud.ui.widget.GCSearchView;
import com.mivaro.goldcloud.ui.widget.SpacingItemDecoration;
import com.mivaro.goldcloud.utils.DensityUtils;

public class GCProductListActivity extends GCBaseSearchActivity implements FilterSortController.OnFilterChangeListener {
	/**
	 * Defaults to 1 when the Intent lacks the extra; 1 selects the floor item query in
	 * loadProducts.
	 */
	private int pageType;
	private String floorId;
	private String floorName;
	private String sortType;
	private String filterType;
	private String searchKeyword;
	/**
	 * Set by onFilterChanged and not reset anywhere in this class, so once filtering starts,
	 * paging stays on the search query.
	 */
	private boolean filterApplied;

	FilterSortController drawerController;

	private RecyclerView productRecyclerView;
	private HotProductAdapter productAdapter;

	PostingCallback productCallback = new ActionRequester(this) {

		// A null response marks the load as failed. Otherwise the response's own paging fields are
		// copied into a fresh GCPageBean and the pageBean argument is ignored; for example,
		// pageNum 2 with pageCount 5 tells the adapter that more pages remain.
		public void handleProductPage(GCProductListBean response, GCPageBean pageBean) {
			if (response == null) {
				productAdapter.onLoadFailed();
			} else {
				productAdapter.hideLoading();
				GCPageBean tempPage = new GCPageBean();
				tempPage.setPage(response.getPageNum());
				tempPage.setSize(response.getPageSize());
				tempPage.setCount(response.getTotal());
				tempPage.setPageMax(response.getPageCount());

				productAdapter.setPageData(response.getPageData(), tempPage);
			}
		}

		@Override
		public void onBeforeRequest(BaseAction action) {
			super.onBeforeRequest(action);
			// Each request of either kind shows the adapter's loading state first.
			productAdapter.showLoading();
		}

		@Override
		public void onFailure(BaseAction action, String errorCode, String errorInfo) {
			// Does not call super, so the only visible reaction to an error is the adapter's
			// failure state.
			productAdapter.onLoadFailed();
		}

		@Override
		public void onSuccess(Object response, GCPageBean pageBean) {
			handleProductPage((GCProductListBean) response, pageBean);
		}

	};

	/**
	 * 提取意图数据
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		floorId = intent.getStringExtra("floorId");
		floorName = intent.getStringExtra("floorName");
		pageType = intent.getIntExtra("productListPageType", 1);
	}

	/**
	 * 打开商品列表窗口
	 * 
	 * @param pageType 1为品类列表，其他为搜索
	 */
	public static void start(Context context, String floorName, String floorId, int pageType) {
		Intent intent = new Intent(context, GCProductListActivity.class);
		intent.putExtra("floorId", floorId);
		intent.putExtra("floorName", floorName);
		intent.putExtra("productListPageType", pageType);
		startGCActivity(context, intent);
	}

	private void initViews() {
		setTitle(floorName);
		productRecyclerView = (RecyclerView) findViewById(R.id.rvProductList);
		initRecyclerView();

		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerController = new FilterSortController(drawerLayout);
		drawerController.setListener(this);

		// The box cannot be typed into; onSearch below opens the search screen.
		setSearchEnable(false);
		setSearchCleanVisible(View.INVISIBLE);
		setSearchViewListener(new GCSearchView.SearchViewListener() {

			@Override
			public void onClear() {
				// 清除搜索暂时不处理
			}

			@Override
			public void onSearch(String s) {
				GCSearchActivity.start(GCProductListActivity.this);
			}
		});
	}

	private void searchProducts(String productName, String sortType, String filterType) {
		// floorId is sent with every keyword search, so the search stays within this floor.
		doAction(new QueryClassifyDetailAction(floorId, productAdapter.getPageIndex(), productAdapter.getPageSize(), productName, sortType, filterType), productCallback);
	}

	private void initRecyclerView() {

		// 每行间距
		int spacing = DensityUtils.dip2px(this, 8);
		productRecyclerView.addItemDecoration(new SpacingItemDecoration(spacing, spacing));

		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		productRecyclerView.setLayoutManager(layoutManager);
		productAdapter = new HotProductAdapter(this);
		// The empty page's refresh goes through loadProducts, which picks the same query mode as
		// paging would.
		productAdapter.setupEmptyPage(productRecyclerView, new AdapterListeners.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadProducts();
			}
		});
		productAdapter.setOnLoadMoreListener(new AdapterListeners.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadProducts();
			}
		});

		productAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {

			@Override
			public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
				GCProductBean productBean = (GCProductBean) productAdapter.getItem(position);
				// Only the buy button among an item's child views reacts; other child clicks are
				// ignored.
				if (view.getId() == R.id.tvProductBuy) {
					// 购买
					GCParameterActivity.startFromProduct(GCProductListActivity.this, productBean.getProductId());
				}
			}
		});
		productAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
				GCProductBean productBean = (GCProductBean) productAdapter.getItem(position);

				String prodPrice = productBean.getStandardPrice();
				// The discount price defaults to the standard price and is replaced only when the
				// product has an activity; for example, standard "99" with an activity price "79"
				// passes 99 and 79, and with no activity it passes 99 twice.
				String productDiscountPrice = prodPrice;
				if (productBean.getProductActivity() != null) {
					productDiscountPrice = productBean.getProductActivity().getPrice();
				}

				GCProductDetailActivity.start(GCProductListActivity.this, productBean.getProductId(), productBean.getStandardPrice(), productDiscountPrice, productBean.getDetailUrl(), productBean.getParamUrl(), productBean.getCmmdtyType());
			}
		});

	}

	/**
	 * 加载商品列表：如果是从品类点击过去的会调用此方法加载商品
	 */
	private void loadProducts() {
		// For example, pageType 1 before any filter queries the floor's items; pageType 2, or any
		// page after a filter change, goes to the keyword search.
		if (pageType == 1 && !filterApplied) {
			doAction(new QueryShopItemListAction(floorId, productAdapter.getPageIndex(), productAdapter.getPageSize()), productCallback);
		} else {
			loadSearchProducts();
		}
	}

	/**
	 * 加载搜索的商品列表：上下拉的时候使用上一次的 searchKeyword，为空时使用 "1"
	 */
	private void loadSearchProducts() {
		String tempKey = TextUtils.isEmpty(searchKeyword) ? "1" : searchKeyword;
		searchProducts(tempKey, sortType, filterType);
	}

	@Override
	public void onFilterChanged(String searchKeyword, String sortType, String filterType) {
		this.searchKeyword = searchKeyword;
		this.sortType = sortType;
		this.filterType = filterType;
		// Switches every later loadProducts call, including load-more and refresh, to the filtered
		// search.
		this.filterApplied = true;

		// Restarts paging so the new filter's results begin at page 1 instead of the page reached
		// under the old query.
		productAdapter.setPageIndex(1);
		// This first filtered request sends the keyword exactly as received, even when it is
		// empty; only later pages, loaded through loadSearchProducts, substitute "1".
		searchProducts(searchKeyword, sortType, filterType);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open filter drawer; the screen is left only when the drawer was
		// already closed.
		if (!drawerController.closeDrawerIfOpen()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gc_activity_product_list_main);
		readIntentExtras();
		initViews();
		// Must come after initViews, because loadProducts reads paging values from productAdapter,
		// which initRecyclerView creates.
		loadProducts();
	}
}
