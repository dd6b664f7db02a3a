/*
 * Shows product search results in a two-column grid and loads them page by page with
 * SearchItemListAction. The keyword comes from the fragment arguments. Sort field, sort order and
 * category are fields that the hosting GCSearchActivity sets through onFilterChanged. The first
 * load, pull-to-refresh, load-more and filter changes all end in requestProducts, which reads page
 * number and size from the adapter and hands the reply back to it. An empty non-refresh result
 * asks the activity to show its no-result fragment instead.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCProductBean;
import com.mivaro.goldcloud.bean.GCProductListBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.SearchItemListAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.ui.GCParameterActivity;
import com.mivaro.goldcloud.ui.GCProductDetailActivity;
import com.mivaro.goldcloud.ui.GCSearchActivity;
import com.mivaro.goldcloud.ui.adapter.HotProductAdapter;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.SpacingItemDecoration;
import com.mivaro.goldcloud.utils.DensityUtils;

public class GCSearchResultFragment extends GCLazyLoadFragment implements GCSearchActivity.SearchFilterListener {

    private HotProductAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Null until the first filter change; until then requests fall back to sort field "1".
     */
    private String sortField;

    private String categoryId;

    private String sortOrder;

    public static Fragment newInstance(Bundle args) {
        GCSearchResultFragment personFragment = new GCSearchResultFragment();
        personFragment.setArguments(args);
        return personFragment;
    }

    @Override
    protected void finishCreateView(Bundle state) {
        // Marks the fragment prepared and requests the first page at once, so loading does not
        // wait for lazyLoad, which is empty here.
        isPrepared = true;
        loadData();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_search_result;
    }

    @Override
    protected void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rvSearchResult);
        setupRecyclerView();
        // The host must be a GCSearchActivity for this cast; registering routes its filter changes
        // to onFilterChanged.
        if (getActivity() != null) {
            ((GCSearchActivity) getActivity()).setSearchListener(this);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    private void setupRecyclerView() {
        int marginSpace = DensityUtils.dpToPx(getActivity(), 8.0f);
        // 设置item间距
        recyclerView.addItemDecoration(new SpacingItemDecoration(marginSpace, marginSpace));
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HotProductAdapter(getActivity());
        adapter.setOnRefreshListener(recyclerView, new AdapterListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GCSearchResultFragment.this.onRefresh();
            }
        });
        // Load-more requests whatever page number the adapter currently holds, with the stored
        // filters.
        adapter.setOnLoadMoreListener(new AdapterListeners.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GCProductBean hotProductBean = (GCProductBean) GCSearchResultFragment.this.adapter.getItem(position);
                if (hotProductBean != null) {

                    // The price shown is the standard price unless the product has an activity,
                    // whose price replaces it; both go to the detail screen, e.g. standard 99 and
                    // activity 79 start it with 99 and 79.
                    String price = hotProductBean.getStandardPrice();
                    if (hotProductBean.getProductActivity() != null) {
                        price = hotProductBean.getProductActivity().getPrice();
                    }
                    GCProductDetailActivity.start(getActivity(),
                            hotProductBean.getProductId(),
                            hotProductBean.getStandardPrice(),
                            price,
                            hotProductBean.getDetailUrl(),
                            hotProductBean.getParamUrl(),
                            hotProductBean.getCmmdtyType());
                }
            }
        });
        // A tap on a child view inside an item opens the parameter screen for that product id.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GCProductBean hotProductBean = (GCProductBean) GCSearchResultFragment.this.adapter.getItem(position);
                if (hotProductBean != null) {
                    GCParameterActivity.startFromProduct(getActivity(), hotProductBean.getProductId());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The page number goes back to 1 so the request asks for the first page; the refresh flag
        // passed on is false, so existing items are not cleared here.
        adapter.setPageNum(1);
        loadData();
    }

    private void loadData() {
        requestPage();
    }

    private void requestPage() {
        // An empty or null sort field becomes "1"; sort order and category are passed as stored,
        // possibly null.
        requestProducts(TextUtils.isEmpty(sortField) ? "1" : sortField, sortOrder, categoryId, false);
    }

    /**
     * The refresh flag only steers handleSuccess: it clears old items first and suppresses the
     * switch to the no-result view.
     */
    private void requestProducts(String sortField, String sortOrder, String categoryId, final boolean refresh) {
        // Stays empty when the fragment has no arguments; Bundle.getString gives null if the key
        // is absent.
        String keyword = "";
        if (getArguments() != null) {
            keyword = getArguments().getString("search_text");
        }
        doAction(new SearchItemListAction(keyword, adapter.getPageNum(), adapter.getPageSize(), sortField, sortOrder, categoryId), new ActionRequester(GCSearchResultFragment.this) {

            public void handleBeforeRequest(SearchItemListAction request) {
                super.onBeforeRequest(request);
                adapter.showLoading();
            }

            public void handleSuccess(GCProductListBean listResult, GCPageBean page) {
                // The refresh indicator stops on every success, even when the result is null and
                // the error state follows.
                adapter.finishRefresh();
                if (listResult != null) {
                    if (refresh) {
                        adapter.clearData();
                    }
                    // Paging info is rebuilt from the list result's own page number, size, total
                    // and page count.
                    GCPageBean pageBean = new GCPageBean();
                    pageBean.setPage(listResult.getPageNum());
                    pageBean.setSize(listResult.getPageSize());
                    pageBean.setCount(listResult.getTotal());
                    pageBean.setPageMax(listResult.getPageCount());
                    // 查询结果为空,展示无结果View
                    if (pageBean.getCount() == 0 && GCSearchResultFragment.this.getActivity() != null && !refresh) {
                        ((GCSearchActivity) GCSearchResultFragment.this.getActivity()).showFragment(1, null);
                    } else {
                        // Reached when there are results, or when a filter refresh returns none: a
                        // total of 0 with refresh true still sets an empty page into the
                        // just-cleared grid.
                        adapter.setPageData(listResult.getPageData(), pageBean);
                    }
                } else {
                    // A null result is shown the same way as a failed request.
                    adapter.showError();
                }
            }

            public void handleFailure(SearchItemListAction request, String errCode, String errMsg) {
                adapter.showError();
            }

            // The requester calls these untyped callbacks, and each one casts and forwards to its
            // typed handler above. So the action must be a SearchItemListAction and a success
            // result a GCProductListBean.
            @Override
            public void onBeforeRequest(BaseAction action) {
                handleBeforeRequest((SearchItemListAction) action);
            }

            @Override
            public void onFailure(BaseAction action, String errCode, String errMsg) {
                handleFailure((SearchItemListAction) action, errCode, errMsg);
            }

            @Override
            public void onSuccess(Object result, GCPageBean page) {
                handleSuccess((GCProductListBean) result, page);
            }
        });
    }

    @Override
    public void onFilterChanged(String sortField, String sortOrder, String categoryId) {
        // Stored so that later load-more and refresh requests keep the new filters.
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.categoryId = categoryId;
        adapter.setPageNum(1);
        // The raw sortField goes in here without the "1" fallback of requestPage; refresh true
        // replaces the current items.
        requestProducts(sortField, sortOrder, categoryId, true);
    }
}
