/*
 * Shows one floor's limited-time products as a paged list whose query depends on a city id. The
 * city is resolved in a fallback chain. A saved area from the user service comes first. If none is
 * saved, a logged-in user's first consignee address is used; failing that, or for a guest, the
 * IP-based location. Each path ends in loadProducts with whatever cityId it reached. Pages of 50
 * items are requested by floor id, page index and city, and passed to the AdapterListeners helper,
 * which also drives load-more. Item taps open product detail, child taps open parameters, and the
 * footer opens the floor's full list.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.GCFloorBean;
import com.mivaro.goldcloud.bean.GCIpLocationBean;
import com.mivaro.goldcloud.bean.GCProductBean;
import com.mivaro.goldcloud.bean.base.GCConsigneePageBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionCallback;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.ConsigneeListAction;
import com.mivaro.goldcloud.http.action.QueryShopItemListAction;
import com.mivaro.goldcloud.http.action.GetLocationAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.ui.GCNewProductDetailActivity;
import com.mivaro.goldcloud.ui.GCParameterActivity;
import com.mivaro.goldcloud.ui.GCProductListActivity;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.utils.CartCacheUtils;
import com.mivaro.goldcloud.utils.RecyclerViewUtils;

import java.util.List;

public class GCLimitBuyFragment extends GCLazyLoadFragment {

	private AdapterListeners pageHelper;
	private RecyclerView recyclerView;
	private View footerView;

	/**
	 * Read from the arguments in finishCreateView. loadProducts and the footer dereference it, so
	 * it must be set before any load.
	 */
	private GCFloorBean floor;
	/**
	 * 1-based page number, taken from pageHelper on load-more and reset to 1 on refresh.
	 */
	private int pageIndex = 1;
	/**
	 * Address reached by the last resolution step; only its city id feeds the product query here.
	 */
	private GCConsigneeDetailBean consignee;
	/**
	 * Initial city id, kept when no saved area, consignee or location supplies another.
	 */
	private String cityId = "025";

	/**
	 * Stores the floor as a Serializable under "floor", the key finishCreateView reads back.
	 */
	public static GCLimitBuyFragment newInstance(GCFloorBean floor) {
		GCLimitBuyFragment fragment = new GCLimitBuyFragment();
		Bundle args = new Bundle();
		args.putSerializable("floor", floor);
		fragment.setArguments(args);
		return fragment;
	}

	private void initFooter() {
		// Inflated with the RecyclerView's parent for layout params but not attached to it; it
		// joins the list through pageHelper.addFooterView.
		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.gc_view_foot_lookmore, (ViewGroup) recyclerView.getParent(), false);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//更多限时购
				GCProductListActivity.start(getActivity(), floor.getFloorName(), floor.getFloorId(), 1);
			}
		});
		footerView.setVisibility(View.GONE);
		pageHelper.addFooterView(footerView);
	}

	private void initList() {
		pageHelper = RecyclerViewUtils.createProductAdapter(getSupportActivity(), recyclerView);
		pageHelper.setOnLoadMoreListener(recyclerView, new AdapterListeners.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Takes the page number held by the helper rather than counting locally, so the
				// two stay in step.
				pageIndex = pageHelper.getPageIndex();
				loadProducts();
			}
		});

		pageHelper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				GCProductBean product = (GCProductBean) adapter.getItem(position);
				if (product == null) {
					return;
				}

				product.getStandardPrice();
				if (product.getProductActivity() != null) {
					product.getProductActivity().getPrice();
				}
				GCNewProductDetailActivity.startProductDetail(getActivity(), product.getProductId(), product.getCmmdtyType());
			}
		});

		pageHelper.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				GCProductBean product = (GCProductBean) adapter.getItem(position);
				if (product == null) {
					return;
				}

				GCParameterActivity.startFromProduct(getActivity(), product.getProductId());
			}
		});
	}

	private void loadConsignee() {
		// Guests have no consignee addresses, so they go straight to IP location.
		if (!GCEngine.getInstance().isLogin()) {
			loadIpLocation();
		} else {
			loadConsigneeDetail();
		}
	}

	private void loadConsigneeDetail() {
		GCActionProcessor.execute(new ConsigneeListAction(false),
				new ActionCallback<ConsigneeListAction, GCConsigneePageBean<List<GCConsigneeDetailBean>>>(GCLimitBuyFragment.this) {
					@Override
					public void onSuccess(GCConsigneePageBean<List<GCConsigneeDetailBean>> data) {
						onConsigneeLoaded(data);
					}

					@Override
					public void onFailure(ConsigneeListAction action, String exceptionCode, String msg) {
						onConsigneeFailed((ConsigneeListAction) action, exceptionCode, msg);
					}

					public void onConsigneeLoaded(GCConsigneePageBean<List<GCConsigneeDetailBean>> data) {
						super.onSuccess(data);
						// A null result or an empty page falls back to IP location. Otherwise the
						// first address wins: for addresses [home, work], home's city is used.
						if (data == null || data.getPageData().size() <= 0) {
							loadIpLocation();
							return;
						}
						consignee = data.getPageData().get(0);
						cityId = consignee.getCityId();
						loadProducts();
					}

					public void onConsigneeFailed(ConsigneeListAction action, String exceptionCode, String msg) {
						// A failed address query also falls back to IP location instead of
						// stopping the chain.
						super.onFailure(action, exceptionCode, msg);
						loadIpLocation();
					}
				});
	}

	private void loadIpLocation() {
		GCActionProcessor.execute(new GetLocationAction(),
				new HttpCallback<GetLocationAction, GCIpLocationBean>(GCLimitBuyFragment.this) {
					@Override
					public void onSuccess(GCIpLocationBean data) {
						onIpLocationLoaded(data);
					}

					@Override
					public void onFailure(GetLocationAction action, String exceptionCode, String msg) {
						onIpLocationFailed((GetLocationAction) action, exceptionCode, msg);
					}

					public void onIpLocationLoaded(GCIpLocationBean data) {
						super.onSuccess(data);
						// With null data, consignee and cityId keep their earlier values, so
						// products load with the previous or initial city.
						if (data != null) {
							consignee = new GCConsigneeDetailBean();
							consignee.setCityId(data.getCityLESId());
							consignee.setAreaId(data.getDistrictLESId());
							consignee.setProvinceName(data.getProvinceName());
							consignee.setCityName(data.getCityName());
							consignee.setAreaName(data.getDistrictName());
							cityId = consignee.getCityId();
						}
						loadProducts();
					}

					public void onIpLocationFailed(GetLocationAction action, String exceptionCode, String msg) {
						super.onFailure(action, exceptionCode, msg);
						// Products still load after a location failure, so the list never waits on
						// a location.
						loadProducts();
					}
				});
	}

	private void loadProducts() {
		// pageIndex and cityId are read when the call is made, so every resolution path must set
		// them before calling loadProducts. The page size is fixed at 50.
		doAction(new QueryShopItemListAction(floor.getFloorId(), pageIndex, 50, cityId),
				new HttpCallback<QueryShopItemListAction, GCPageBean<List<GCProductBean>>>(null) {
					@Override
					public void onSuccess(GCPageBean<List<GCProductBean>> data) {
						onProductsLoaded(data);
					}

					@Override
					public void onFailure(QueryShopItemListAction action, String exceptionCode, String msg) {
						onProductsFailed((QueryShopItemListAction) action, exceptionCode, msg);
					}

					@Override
					public void onBeforeRequest(QueryShopItemListAction action) {
						onProductsBeforeRequest((QueryShopItemListAction) action);
					}

					public void onProductsLoaded(GCPageBean<List<GCProductBean>> data) {
						super.onSuccess(data);
						// Ends the refresh indicator, then hands the page to the helper together
						// with the empty-product string resource.
						setRefreshing(false);
						pageHelper.setPageData(data, R.string.gc_empty_product);
					}

					public void onProductsBeforeRequest(QueryShopItemListAction action) {
						super.onBeforeRequest(action);
						// Guards against the callback arriving when the helper has not been
						// created.
						if (pageHelper != null) {
							pageHelper.showLoading();
						}
					}

					public void onProductsFailed(QueryShopItemListAction action, String exceptionCode, String msg) {
						super.onFailure(action, exceptionCode, msg, false);
						setRefreshing(false);
						if (pageHelper != null) {
							pageHelper.onLoadFailed();
						}
					}
				});
	}

	private void loadSavedConsignee() {
		String savedArea = GCEngine.getInstance().getUserService().getSavedArea();
		GCConsigneeDetailBean savedAreaBean = CartCacheUtils.fromJson(savedArea, GCConsigneeDetailBean.class);
		// Falls back when the saved string is empty, is the literal "null", yields no bean, or
		// yields a bean without a city id. fromJson runs before these checks, so it receives the
		// raw string even when that string is empty.
		if (TextUtils.isEmpty(savedArea) || "null".equals(savedArea) || savedAreaBean == null
				|| TextUtils.isEmpty(savedAreaBean.getCityId())) {
			loadConsignee();
		} else {
			consignee = savedAreaBean;
			cityId = consignee.getCityId();
			loadProducts();
		}
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.gc_fragment_limit_goods;
	}

	@Override
	protected void init(View mContentView) {
		recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerView);

		// initList must run first, because initFooter adds its view to the pageHelper that
		// initList creates.
		initList();
		initFooter();
	}

	@Override
	protected void lazyLoad() {
		// Loads only once the view is prepared and the fragment is visible.
		if (!isPrepared || !isVisible) {
			return;
		}
		loadSavedConsignee();
		// Clearing isPrepared stops later visibility changes from loading again, which leaves
		// onRefresh as the way to reload.
		isPrepared = false;
	}

	@Override
	public void onRefresh() {
		if (pageHelper != null) {
			// Disables load-more and resets the page to 1 in both the helper and the field, then
			// reruns the whole city resolution chain.
			pageHelper.setEnableLoadMore(false);
			pageHelper.setPageIndex(1);
		}
		pageIndex = 1;
		loadSavedConsignee();
	}

	@Override
	protected void finishCreateView(Bundle savedInstanceState) {
		// isPrepared must be set and floor read before lazyLoad, because the load path depends on
		// both.
		isPrepared = true;
		floor = (GCFloorBean) getArguments().getSerializable("floor");
		lazyLoad();
	}
}
