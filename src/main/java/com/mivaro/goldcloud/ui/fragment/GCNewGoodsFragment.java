/*
 * Shows the first page of up to 50 products for one floor in a vertical list with a fixed header
 * and a "look more" footer. finishCreateView reads back the floor given to newInstance, marks the
 * fragment prepared and calls lazyLoad. lazyLoad sends a QueryShopItemListAction once the fragment
 * is both prepared and visible. The response callbacks rebuild a page bean and pass the list to
 * onProductsLoaded, which replaces the adapter data and shows the footer once the total reaches
 * the page size. A pull to refresh resets page to 1 and requests again.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCFloorBean;
import com.mivaro.goldcloud.bean.GCProductBean;
import com.mivaro.goldcloud.bean.GCProductListBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.QueryShopItemListAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.ui.GCParameterActivity;
import com.mivaro.goldcloud.ui.GCProductDetailActivity;
import com.mivaro.goldcloud.ui.GCProductListActivity;
import com.mivaro.goldcloud.ui.adapter.ProductListAdapter;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.widget.SpacingItemDecoration;
import com.mivaro.goldcloud.utils.DensityUtils;

import java.util.List;

public class GCNewGoodsFragment extends GCLazyLoadFragment {

    private ProductListAdapter adapter;
    private RecyclerView recyclerView;
    private GCFloorBean floorBean;
    /**
     * Page number sent with each request. onRefresh resets it to 1 and nothing here increments it,
     * so every request asks for the first page.
     */
    private int page = 1;
    private boolean hasLoaded = false;
    private View footView;

    /**
     * The floor is stored under the "floor" key, and finishCreateView reads it back with the same
     * key, so the two must change together.
     */
    public static GCNewGoodsFragment newInstance(GCFloorBean bean) {
        GCNewGoodsFragment fragment = new GCNewGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("floor", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs both adapter and recyclerView, so init calls it only after initList. The header and
     * footer are inflated against the list's parent without being attached, which leaves the
     * adapter to add them.
     */
    private void initFooter() {
        footView = getActivity().getLayoutInflater().inflate(R.layout.gc_view_foot_lookmore, (ViewGroup) recyclerView.getParent(), false);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GCProductListActivity.start(getActivity(), floorBean.getFloorName(), floorBean.getFloorId(), 1);
            }
        });
        // Stays hidden until onProductsLoaded sees a total large enough to warrant a link to the
        // full list.
        footView.setVisibility(View.GONE);
        adapter.addFooterView(footView);
        adapter.addHeaderView(getActivity().getLayoutInflater().inflate(R.layout.gc_view_new_product_head, (ViewGroup) recyclerView.getParent(), false));
    }

    /**
     * Replaces the adapter's data rather than appending to it, which matches requests that always
     * ask for page 1. A null list or page bean returns before anything changes. The footer appears
     * once the total count reaches 50, the page size: a total of 49 keeps it hidden, while a total
     * of 50 or 120 shows it.
     */
    private void onProductsLoaded(List<GCProductBean> productList, GCPageBean pageBean) {
        if (productList == null || pageBean == null) {
            return;
        }
        adapter.setNewData(productList);
        setRefreshing(false);
        if (pageBean.getCount() < 50) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Spacing is 4dp converted to pixels. Pull to refresh on the adapter is routed to this
     * fragment's onRefresh.
     */
    private void initList() {
        int spacing = DensityUtils.dp2px(getSupportActivity(), 4.0F);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getSupportActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ProductListAdapter(R.layout.gc_item_product_limit, getSupportActivity());
        adapter.bindRefreshListener(recyclerView, new AdapterListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GCNewGoodsFragment.this.onRefresh();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GCProductBean productBean = (GCProductBean) adapter.getItem(position);
                if (productBean != null) {
                    String standardPrice = productBean.getStandardPrice();
                    // The active price falls back to the standard price and is replaced only when
                    // the product carries an activity. Without an activity, the detail screen gets
                    // the standard price in both slots.
                    String activePrice = standardPrice;
                    if (productBean.getProductActivity() != null) {
                        activePrice = productBean.getProductActivity().getPrice();
                    }
                    GCProductDetailActivity.start(getActivity(), productBean.getProductId(),
                            productBean.getStandardPrice(), activePrice, productBean.getDetailUrl(), productBean.getParamUrl(),
                            productBean.getCmmdtyType());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GCProductBean goods = (GCProductBean) adapter.getItem(position);
                if (goods != null) {
                    GCParameterActivity.startFromProduct(getActivity(), goods.getProductId());
                }
            }
        });
    }

    /**
     * Asks for page size 50, the same figure onProductsLoaded compares the total against. The
     * typed handlers are reached only through the overridden onBeforeRequest, onFailure and
     * onSuccess, which cast the action or data and delegate.
     */
    private void requestProducts() {
        QueryShopItemListAction action = new QueryShopItemListAction(floorBean.getFloorId(), page, 50);
        doAction(action, new ActionRequester(null) {
            public void handleBeforeRequest(QueryShopItemListAction action) {
                super.onBeforeRequest(action);
                if (adapter != null) {
                    adapter.showLoading();
                }
            }

            // A failure clears the loading and refresh indicators but leaves the current list and
            // footer as they were.
            public void handleFailure(QueryShopItemListAction action, String code, String msg) {
                if (adapter != null) {
                    adapter.hideLoading();
                }
                GCNewGoodsFragment.this.setRefreshing(false);
            }

            // The page parameter shadows the field and is not used; the page bean is rebuilt from
            // the response's pageNum, pageSize, total and pageCount. When the response or its
            // pageData is null, only the indicators and the empty text change.
            public void handleProducts(GCProductListBean productListBean, GCPageBean page) {
                GCNewGoodsFragment.this.setRefreshing(false);
                if (adapter != null) {
                    adapter.setEmptyText(R.string.gc_empty_product);
                    adapter.hideLoading();
                    if (productListBean != null && productListBean.getPageData() != null) {
                        GCPageBean bean = new GCPageBean();
                        bean.setPage(productListBean.getPageNum());
                        bean.setSize(productListBean.getPageSize());
                        bean.setCount(productListBean.getTotal());
                        bean.setPageMax(productListBean.getPageCount());
                        onProductsLoaded(productListBean.getPageData(), bean);
                    }
                }
            }

            @Override
            public void onBeforeRequest(BaseAction action) {
                handleBeforeRequest((QueryShopItemListAction) action);
            }

            @Override
            public void onFailure(BaseAction action, String code, String msg) {
                handleFailure((QueryShopItemListAction) action, code, msg);
            }

            @Override
            public void onSuccess(Object data, GCPageBean page) {
                handleProducts((GCProductListBean) data, page);
            }
        });
    }

    @Override
    protected void finishCreateView(Bundle state) {
        // isPrepared must be set and floorBean read before lazyLoad, because requestProducts takes
        // the floor id from floorBean.
        this.isPrepared = true;
        floorBean = (GCFloorBean) getArguments().getSerializable("floor");
        lazyLoad();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_limit_goods;
    }

    @Override
    protected void init(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        initList();
        initFooter();
    }

    @Override
    protected void lazyLoad() {
        // Clearing isPrepared after the request stops later visibility changes from fetching
        // again, which leaves reloads to onRefresh.
        if (isPrepared && isVisible) {
            requestProducts();
            isPrepared = false;
        }
    }

    @Override
    public void onRefresh() {
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        page = 1;
        requestProducts();
    }
}
