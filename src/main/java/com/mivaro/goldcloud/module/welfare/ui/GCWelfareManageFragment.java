/*
 * Shows one coupon type's list, taken from the "coupon_type" argument, as a paged RecyclerView
 * inside a swipe-refresh layout. loadWelfare asks the welfare service for the adapter's current
 * page at 20 items per page. Its callback feeds the adapter's start, page-data and failure hooks
 * and stops the spinner when a load ends. Load-more calls loadWelfare again. A refresh first
 * resets to page 1 and tells the OnWelfareChangeListener so the host can refresh its counts. The
 * host must call setListener before any refresh happens.
 */
package com.mivaro.goldcloud.module.welfare.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.utils.DensityUtils;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.module.welfare.adapter.WelfareAdapter;
import com.mivaro.goldcloud.module.welfare.bean.GCWelfareBean;
import com.mivaro.goldcloud.module.welfare.http.WelfareListRequest;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCBaseFragment;
import com.mivaro.goldcloud.ui.widget.GCSwipeRefreshLayout;
import com.mivaro.goldcloud.ui.widget.SpaceItemDecoration;

import java.util.List;

public class GCWelfareManageFragment extends GCBaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    GCSwipeRefreshLayout refreshLayout;

    WelfareAdapter adapter;
    RecyclerView recyclerView;
    private String couponType;
    /**
     * Set by the host through setListener. onRefresh dereferences it directly, so it has to be
     * non-null before a swipe or adapter refresh fires.
     */
    OnWelfareChangeListener listener;


    public static GCWelfareManageFragment newInstance(String type) {

        Bundle args = new Bundle();
        args.putString("coupon_type", type);
        GCWelfareManageFragment fragment = new GCWelfareManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadWelfare(){
        // Page number and page size are read from the adapter at call time. That is how the same
        // method serves the first load, refresh and load-more.
        GCEngine.getInstance().getWelfareService().queryWelfareList(couponType, adapter.getCurrentPage(), adapter.getPageSize(), new HttpCallback() {
            public void showWelfare(GCPageBean<List<GCWelfareBean>> listGCPageBean) {
                setRefreshing(false);
                adapter.setPageData(listGCPageBean);
            }

            // Calls the base onBeforeRequest first, so whatever the base callback does before a
            // request still happens, then marks the adapter as loading.
            public void showLoading(WelfareListRequest welfareListRequest) {
                super.onBeforeRequest(welfareListRequest);
                adapter.onLoadStart();
            }

            // Failure stops the spinner and lets the adapter show its failed-load state; the code
            // and detail are not used here.
            public void showError(WelfareListRequest welfareListRequest, String code, String detail) {
                setRefreshing(false);
                adapter.onLoadFailed();
            }

            @Override
            public void onBeforeRequest(BaseAction action) {
                showLoading((WelfareListRequest) action);
            }

            @Override
            public void onFailure(BaseAction action, String code, String detail) {
                showError((WelfareListRequest) action, code, detail);
            }

            @Override
            public void onSuccess(Object result) {
                showWelfare((GCPageBean) result);
            }
        });
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_only_recycler_view;
    }

    @Override
    protected void init(View root) {
        // Without arguments couponType stays null, and that null is passed to both the adapter and
        // the list query.
        if (getArguments() != null)
            couponType = getArguments().getString("coupon_type");
        refreshLayout = (GCSwipeRefreshLayout) root.findViewById(R.id.gc_swipeRefresh_layout);
        refreshLayout.setOnRefreshListener(this);
        adapter = new WelfareAdapter(getActivity(), R.layout.gc_item_welfare, couponType);
        // The page size must be set before the first loadWelfare below, because each query reads
        // it from the adapter.
        adapter.setPageSize(20);
        recyclerView = (RecyclerView) root.findViewById(R.id.only_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getActivity(), 10.0f), 0, DensityUtils.dp2px(getActivity(), 1.0f)));
        // Pull-to-refresh from the adapter goes through onRefreshing, which reaches onRefresh, the
        // same path as the swipe gesture.
        adapter.bindRecyclerView(recyclerView, new AdapterListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshing();
            }
        });
        adapter.setOnLoadMoreListener(new AdapterListeners.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadWelfare();
            }
        });
        loadWelfare();
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off and the page reset to 1 before reloading. Otherwise the reload
        // would fetch the page after the last one shown instead of the first. The host is notified
        // before the list query is sent.
        adapter.setLoadMoreEnabled(false);
        adapter.setCurrentPage(1);
        listener.onWelfareChanged();
        loadWelfare();
    }

    public void setListener(OnWelfareChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onRefreshing() {
        onRefresh();
    }


    @Override
    protected void setRefreshing(boolean enabled) {
        refreshLayout.setRefreshing(enabled);
    }

    public interface OnWelfareChangeListener{
        void onWelfareChanged();
    }
}
