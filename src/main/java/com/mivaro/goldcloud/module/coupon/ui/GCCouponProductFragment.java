/*
 * Lists the products a coupon batch applies to, optionally narrowed to one category, as a paged
 * list with pull-to-refresh. newInstance stores the category and batch number as arguments. init
 * builds the adapter and wires its listeners, and finishCreateView reads the arguments and starts
 * the first load. The first load, a retry from the empty page, a load-more and a swipe refresh all
 * go through loadProducts. loadProducts takes the page index and size from the adapter and hands
 * the returned page data back to it. Tapping an item's buy view opens parameter selection, and
 * tapping elsewhere on an item opens its detail page.
 */
package com.mivaro.goldcloud.module.coupon.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCProductBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.http.action.QueryClassifyDetailAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.ui.GCNewProductDetailActivity;
import com.mivaro.goldcloud.ui.GCParameterActivity;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.GCSwipeRefreshLayout;
import com.mivaro.goldcloud.utils.RecyclerViewUtils;

import java.util.List;

/**
 * 优惠券 : 支持该优惠券的商品列表页面
 */
public class GCCouponProductFragment extends GCLazyLoadFragment {

    private GCSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AdapterListeners adapter;

    private String category;
    private String batchNum;

    /**
     * Both keys must match readArguments. Either value may be null: GCCouponProductListActivity
     * passes a null category when it shows no tabs, and the request is then built with it.
     */
    public static GCCouponProductFragment newInstance(String category, String batchNum) {
        GCCouponProductFragment fragment = new GCCouponProductFragment();
        Bundle args = new Bundle();
        args.putString("extra_discount_category", category);
        args.putString("extra_discount_batch_num", batchNum);
        fragment.setArguments(args);
        return fragment;
    }

    // load fragment arguments
    private void readArguments() {
        if (getArguments() != null) {
            category = getArguments().getString("extra_discount_category");
            batchNum = getArguments().getString("extra_discount_batch_num");
        }
    }

    // 新优惠券推广商品
    private void loadProducts() {
        // Page index and size are read from the adapter at call time, so which page is requested
        // depends on the adapter's state, not on anything kept in this fragment.
        QueryClassifyDetailAction action = new QueryClassifyDetailAction(category, adapter.getPageIndex(), adapter.getPageSize(), null, null, null, batchNum);
        doAction(action, new HttpCallback<BaseAction, GCPageBean<List<GCProductBean>>>(this) {
            @Override
            public void onSuccess(GCPageBean<List<GCProductBean>> bean) {
                super.onSuccess(bean);
                // The spinner is stopped in both the success and the failure callbacks, so a swipe
                // refresh ends whichever way the request goes.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                adapter.setData(bean.getPageData());
            }

            @Override
            public void onFailure(BaseAction action, String errorNo, String msg) {
                super.onFailure(action, errorNo, msg, false);
                adapter.showError();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onBeforeRequest(BaseAction action) {
                super.onBeforeRequest(action);
                adapter.showLoading();
            }
        });
    }

    /**
     * This callback of the base class is left empty; swipe refresh is handled by the listener set
     * on refreshLayout in init.
     */
    @Override
    public void onRefresh() {
        // nothing to do
    }

    @Override
    protected void finishCreateView(Bundle state) {
        // Arguments must be read before loadProducts so the request carries category and batchNum.
        // loadProducts also needs the adapter that init creates.
        readArguments();
        loadProducts();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_discount_product_list;
    }

    @Override
    protected void init(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.gc_discount_product_list);
        adapter = RecyclerViewUtils.createProductAdapter(getContext(), recyclerView, 4);
        refreshLayout = (GCSwipeRefreshLayout) rootView.findViewById(R.id.gc_discount_product_refresh);

        // A retry from the empty or error page reloads through the same path as the first load.
        adapter.setupEmptyPage(recyclerView, new AdapterListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProducts();
            }
        });

        adapter.setLoadMoreListener(new AdapterListeners.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadProducts();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The parameter named adapter hides the field, so the field is reached through
                // GCCouponProductFragment.this.
                GCProductBean product = (GCProductBean) GCCouponProductFragment.this.adapter.getItem(position);
                if (view.getId() == R.id.tvProductBuy) {
                    GCParameterActivity.startFromProduct(getContext(), product.getProductId());
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
                // The parameter is named quickAdapter here, so adapter refers to the fragment's
                // field.
                GCProductBean product = (GCProductBean) adapter.getItem(i);
                GCNewProductDetailActivity.startProductDetail(getContext(), product.getProductId(), product.getCmmdtyType());
            }
        });

        // A swipe refresh calls the same loadProducts as a load-more, so the page index it sends
        // is whatever the adapter currently reports.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重新加载商品
                loadProducts();
            }
        });
    }
}
