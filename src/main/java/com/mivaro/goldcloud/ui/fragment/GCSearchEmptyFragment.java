/*
 * Shows a two-column grid of recommended products when a search has no results, loaded through a
 * search request with an empty keyword. The adapter owns paging: each load reads its page number
 * and size, pull-to-refresh resets the page to 1, and load-more asks again with whatever page the
 * adapter holds. Each response is converted into a page descriptor that goes to the adapter along
 * with the products, and a failure ends load-more and shows the adapter's error view. Tapping a
 * card opens the product detail, and tapping a child view opens the parameter screen.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCProductBean;
import com.mivaro.goldcloud.bean.GCProductListBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.SearchItemListAction;
import com.mivaro.goldcloud.ui.GCParameterActivity;
import com.mivaro.goldcloud.ui.GCProductDetailActivity;
import com.mivaro.goldcloud.ui.adapter.HotProductAdapter;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.SpacingItemDecoration;
import com.mivaro.goldcloud.utils.DensityUtils;

public class GCSearchEmptyFragment extends GCLazyLoadFragment {

    private RecyclerView recyclerView;

    private HotProductAdapter productAdapter;

    public static Fragment newInstance(Bundle args) {
        GCSearchEmptyFragment searchEmptyFragment = new GCSearchEmptyFragment();
        searchEmptyFragment.setArguments(args);
        return searchEmptyFragment;
    }

    private void setupRecyclerView() {
        // 8 dp converted to pixels is used for both gaps between grid cells.
        int margin = DensityUtils.dp2px(getActivity(), 8.0F);
        recyclerView.addItemDecoration(new SpacingItemDecoration(margin, margin));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        productAdapter = new HotProductAdapter(getSupportActivity());
        // The adapter's refresh gesture is routed to this fragment's onRefresh, which restarts
        // from page 1.
        productAdapter.attachToRecyclerView(recyclerView, new AdapterListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GCSearchEmptyFragment.this.onRefresh();
            }
        });
        productAdapter.setOnLoadMoreListener(new AdapterListeners.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadSearchProducts();
            }
        });
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GCProductBean productBean = (GCProductBean) productAdapter.getItem(position);
                if(productBean != null){
                    // The activity price replaces the standard price when the product has an
                    // activity; both are passed, so the detail screen gets the standard and the
                    // effective price.
                    String priceStr = productBean.getStandardPrice();
                    if (productBean.getProductActivity() != null) {
                        priceStr = productBean.getProductActivity().getPrice();
                    }
                    GCProductDetailActivity.start(getActivity(), productBean.getProductId(),
                            productBean.getStandardPrice(), priceStr,
                            productBean.getDetailUrl(), productBean.getParamUrl(), productBean.getCmmdtyType());
                }
            }
        });
        productAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GCProductBean gcProductBean = (GCProductBean) productAdapter.getItem(position);
                if(gcProductBean != null){
                    GCParameterActivity.startFromProduct(getActivity(), gcProductBean.getProductId());
                }
            }
        });
    }

    private void loadSearchProducts() {
        // Empty keyword with the adapter's current page number and size; the fixed "1" and the two
        // nulls are passed as they stand.
        doAction(new SearchItemListAction("", productAdapter.getPageNum(), productAdapter.getPageSize(), "1", null, null),
                new ActionRequester<SearchItemListAction, GCProductListBean>(this) {
                    @Override
                    public void onSuccess(GCProductListBean bean, GCPageBean gcPageBean) {
                        super.onSuccess(bean, gcPageBean);
                        // Refresh is finished before the null check, so a null result still stops
                        // the refresh but adds no data.
                        productAdapter.finishRefresh();

                        if(bean != null) {
                            // Maps the response's paging fields into a GCPageBean: page number,
                            // page size, total as count and page count as the maximum page.
                            GCPageBean pageBean = new GCPageBean();
                            pageBean.setPage(bean.getPageNum());
                            pageBean.setSize(bean.getPageSize());
                            pageBean.setCount(bean.getTotal());
                            pageBean.setPageMax(bean.getPageCount());
                            productAdapter.setPageData(bean.getPageData(), pageBean);
                        }
                    }

                    @Override
                    public void onFailure(SearchItemListAction action, String code, String message) {
                        super.onFailure(action, code, message);
                        // Both the pending load-more and the visible list are put into their
                        // failure states.
                        productAdapter.loadMoreFailed();
                        productAdapter.showErrorView();
                    }
                });
    }

    @Override
    protected void finishCreateView(Bundle savedInstanceState) {
        // Loads as soon as the view is created; lazyLoad issues the same request.
        loadSearchProducts();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_search_empty;
    }

    @Override
    protected void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rvSearchRecommend);
        setupRecyclerView();
    }


    @Override
    public void onRefresh() {
        // Resets paging so the reload starts again at page 1.
        productAdapter.setPageNum(1);
        loadSearchProducts();
    }

    @Override
    protected void lazyLoad() {
        loadSearchProducts();
    }
}
