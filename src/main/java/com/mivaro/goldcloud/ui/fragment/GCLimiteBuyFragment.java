/*
 * Shows up to 50 products of one floor in a vertical list, with a footer that opens the floor's
 * full product list. The floor is read from the arguments in finishCreateView, which also marks
 * the fragment prepared and calls lazyLoad. lazyLoad queries only when both isPrepared and
 * isVisible are true, then clears isPrepared. Each query asks for 50 items, and a reply replaces
 * the list's data. The footer appears once the server total reaches 50. Item taps open product
 * detail, and child taps open the parameter screen.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.mivaro.goldcloud.ui.GCParameterActivity;
import com.mivaro.goldcloud.ui.GCProductDetailActivity;
import com.mivaro.goldcloud.ui.GCProductListActivity;
import com.mivaro.goldcloud.ui.adapter.ProductListAdapter;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.SpacingItemDecoration;
import com.mivaro.goldcloud.utils.DensityUtils;

import java.util.List;

public class GCLimiteBuyFragment extends GCLazyLoadFragment {
    private RecyclerView recyclerView;
    private ProductListAdapter adapter;
    /**
     * Inflated in addFooter; it stays hidden until a reply reports 50 or more products.
     */
    private View footerView;
    private GCFloorBean floor;
    /**
     * Initialised to 1 and only ever reset to 1, so every request is for the first page.
     */
    private int pageNum = 1;

    public static GCLimiteBuyFragment newInstance(GCFloorBean floor) {
        GCLimiteBuyFragment gcGoodsHotFragment = new GCLimiteBuyFragment();
        Bundle args = new Bundle();
        args.putSerializable("floor", floor);
        gcGoodsHotFragment.setArguments(args);
        return gcGoodsHotFragment;
    }

    /**
     * Depends on adapter and recyclerView, so it must follow initList. The parent only supplies
     * layout parameters, because attachToRoot is false.
     */
    private void addFooter() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        footerView = inflater.inflate(R.layout.gc_view_foot_lookmore, (ViewGroup) recyclerView.getParent(), false);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floor is set in finishCreateView and must be non-null when this click
                // happens.
                GCProductListActivity.start(getActivity(), floor.getFloorName(), floor.getFloorId(), 1);
            }
        });
        footerView.setVisibility(View.GONE);
        adapter.addFooterView(footerView);
    }

    /**
     * A null list or null paging info leaves the current rows unchanged.
     */
    private void showProducts(List<GCProductBean> object, GCPageBean pageBean) {
        if (object == null || pageBean == null) {
            return;
        }

        // Here the spinner stops before the data is swapped in. setNewData replaces the rows
        // rather than adding to them.
        setRefreshing(false);
        adapter.setNewData(object);

        // 最多显示50条，达到50条时显示查看全部
        if (pageBean.getCount() < 50) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }

    }

    private void initList() {
        // A 4 dp spacing, converted to pixels, is applied to every item.
        int space = DensityUtils.dp2px(getSupportActivity(), 4);
        recyclerView.addItemDecoration(new SpacingItemDecoration(space));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getSupportActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Each row uses the gc_item_product_limit layout.
        adapter = new ProductListAdapter(R.layout.gc_item_product_limit, getSupportActivity());
        // The adapter's refresh callback calls this fragment's onRefresh.
        adapter.setupRecyclerView(recyclerView, new AdapterListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GCLimiteBuyFragment.this.onRefresh();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GCProductBean product = (GCProductBean) adapter.getItem(position);
                if (product != null) {
                    String standardPrice = product.getStandardPrice();
                    // Without a product activity, the standard price is also used as the activity
                    // price.
                    String activityPrice = standardPrice;
                    if (product.getProductActivity() != null) {
                        activityPrice = product.getProductActivity().getPrice();
                    }
                    GCProductDetailActivity.start(getActivity(),
                            product.getProductId(), product.getStandardPrice(), activityPrice
                            , product.getDetailUrl()
                            , product.getParamUrl(), product.getCmmdtyType()
                    );
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final GCProductBean product = (GCProductBean) adapter.getItem(position);
                if (product != null) {
                    // Child clicks open the parameter screen with only the product id.
                    GCParameterActivity.startFromProduct(getActivity(), product.getProductId());
                }
            }
        });

    }


    private void loadProducts() {
        // floor must already be set; each request is for page pageNum with 50 items.
        QueryShopItemListAction action = new QueryShopItemListAction(floor.getFloorId(),
                pageNum,
                50);
        doAction(action, new ActionRequester<QueryShopItemListAction, GCProductListBean>(null) {
            @Override
            public void onBeforeRequest(QueryShopItemListAction action) {
                super.onBeforeRequest(action);
                // The adapter is null-checked before every use in these callbacks.
                if (adapter != null) {
                    adapter.onRequestStart();
                }
            }

            @Override
            public void onFailure(QueryShopItemListAction action, String errorCode, String errorMessage) {
                setRefreshing(false);
                if (adapter != null) {
                    adapter.onRequestFailure();
                }
            }

            @Override
            public void onSuccess(GCProductListBean object, GCPageBean pageBean) {
                if (adapter != null) {
                    // Set before the null check, so an empty result shows the gc_empty_product
                    // text.
                    adapter.setEmptyText(R.string.gc_empty_product);
                    // A null reply or null page data stops the spinner and ends the request as a
                    // success with nothing shown.
                    if (object == null || object.getPageData() == null) {
                        setRefreshing(false);
                        adapter.onRequestSuccess();
                        return;
                    }
                    // For example, a total of 12 with pageCount 1 gives a count of 12, which keeps
                    // the footer hidden.
                    GCPageBean pBean = new GCPageBean();
                    pBean.setPage(object.getPageNum());
                    pBean.setSize(object.getPageSize());
                    pBean.setCount(object.getTotal());
                    pBean.setPageMax(object.getPageCount());
                    showProducts(object.getPageData(), pBean);
                }
            }
        });
    }

    @Override
    protected void finishCreateView(Bundle state) {
        // isPrepared must be true before lazyLoad runs, or the call returns without querying.
        isPrepared = true;
        floor = (GCFloorBean) getArguments().getSerializable("floor");
        lazyLoad();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_limit_goods;
    }

    @Override
    protected void init(View layoutView) {
        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        initList();
        addFooter();
    }

    @Override
    protected void lazyLoad() {
        // No query is sent until the view is prepared and the fragment is visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        //填充各控件的数据
        loadProducts();
        // 数据是否已经加载完毕,恢复标志位
        isPrepared = false;
    }

    @Override
    public void onRefresh() {
        // Load-more is disabled when an adapter exists, and the page is reset before querying.
        // Unlike the lazy path, this reload does not check isPrepared or visibility.
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        pageNum = 1;
        loadProducts();
    }
}
