/*
 * Shows a paged list of coupons of one type in a swipe-to-refresh RecyclerView. newInstance stores
 * the type in the arguments, and init reads it back before building the adapter, wiring its
 * refresh and load-more callbacks and requesting the first page. Page number and page size live in
 * the adapter and are read again on every query. A successful reply is repacked into a GCPageBean
 * and passed to addPageData. A pull-to-refresh resets the adapter to page 1, notifies the
 * registered CouponManageListener and queries again.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCCouponBean;
import com.mivaro.goldcloud.bean.GCCouponListBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.utils.DensityUtils;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.QueryCouponAction;
import com.mivaro.goldcloud.ui.adapter.CouponAdapter;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCBaseFragment;
import com.mivaro.goldcloud.ui.widget.GCSwipeRefreshLayout;
import com.mivaro.goldcloud.ui.widget.SpacingItemDecoration;

import java.util.List;

/**
 * 优惠券
 */
public class GCCouponManageFragment extends GCBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Stays null when the fragment has no arguments; the same value is passed both to the query
     * and to the adapter.
     */
    private String couponType;
    CouponAdapter adapter;
    RecyclerView recyclerView;
    GCSwipeRefreshLayout refreshLayout;
    /**
     * Must be set through setCouponManageListener before any refresh runs, because onRefresh calls
     * refresh() on it without a null check.
     */
    CouponManageListener refreshListener;

    /**
     * The "coupon_type" key must match the key init reads back from the arguments.
     */
    public static GCCouponManageFragment newInstance(String couponType) {
        Bundle bundle = new Bundle();
        bundle.putString("coupon_type", couponType);
        GCCouponManageFragment fragment = new GCCouponManageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadCoupons() {
        // Page number and size are taken from the adapter at call time, so a caller that wants the
        // first page must set page 1 on the adapter before calling.
        GCEngine.getInstance().getCouponService().queryCouponList(couponType, adapter.getPageNum(), adapter.getPageSize(), new ActionRequester<QueryCouponAction, GCCouponListBean>() {
            @Override
            public void onBeforeRequest(QueryCouponAction action) {
                super.onBeforeRequest(action);
                adapter.onRequestStart();
            }

            @Override
            public void onFailure(QueryCouponAction action, String errorCode, String errorMessage) {
                // On failure the spinner is stopped and the adapter is told the request failed;
                // nothing is added to the list.
                setRefreshing(false);
                adapter.onRequestFailure();
            }

            @Override
            public void onSuccess(GCCouponListBean object, GCPageBean pageBean) {
                adapter.onRequestSuccess();
                setRefreshing(false);
                // A null reply still stops the spinner and counts as a success for the adapter,
                // but no rows are added.
                if (object != null) {
                    // The paging fields of the reply are copied into a fresh GCPageBean; the
                    // pageBean parameter is not used. For example, pageNum 2, pageSize 20, total
                    // 45 and pageCount 3 become page 2, size 20, count 45 and pageMax 3.
                    GCPageBean pBean = new GCPageBean();
                    pBean.setPage(object.getPageNum());
                    pBean.setSize(object.getPageSize());
                    pBean.setCount(object.getTotal());
                    pBean.setPageMax(object.getPageCount());
                    showCoupons(object.getPageData(), pBean);
                }
            }
        });
    }

    /**
     * A null list is ignored; otherwise the list and its paging info go to the adapter together.
     */
    private void showCoupons(List<GCCouponBean> object, GCPageBean pageBean) {
        if (object == null) {
            return;
        }
        adapter.addPageData(object, pageBean);
    }


    public void setCouponManageListener(CouponManageListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** 即 {@link #setCouponManageListener(CouponManageListener)} */
    public void setRefreshListener2(CouponManageListener refreshListener) {
        setCouponManageListener(refreshListener);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_only_recycler_view;
    }

    @Override
    protected void init(View layoutView) {
        // Without arguments, couponType stays null.
        if (getArguments() != null) {
            couponType = getArguments().getString("coupon_type");
        }
        refreshLayout = (GCSwipeRefreshLayout) layoutView.findViewById(R.id.gc_swipeRefresh_layout);
        refreshLayout.setOnRefreshListener(this);
        adapter = new CouponAdapter(getActivity(), R.layout.gc_item_coupon, couponType);
        // Every query from this fragment asks for 20 coupons per page.
        adapter.setPageSize(20);

        recyclerView = (RecyclerView) layoutView.findViewById(R.id.only_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The spacings are given in dp and converted to pixels for the screen density of the
        // current activity.
        SpacingItemDecoration decoration = new SpacingItemDecoration(DensityUtils.dp2px(getActivity(), 10), 0, DensityUtils.dp2px(getActivity(), 1));
        recyclerView.addItemDecoration(decoration);

        // The adapter's own refresh callback goes through onRefreshing to onRefresh, so it takes
        // the same path as the swipe gesture.
        adapter.setupRecyclerView(recyclerView, new AdapterListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshing();
            }
        });

        adapter.setOnLoadMoreListener(new AdapterListeners.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCoupons();
            }
        });


        // The first page is requested as soon as the views are set up.
        loadCoupons();
    }


    @Override
    public void onRefresh() {
        // Load-more is switched off and the page is reset to 1 before querying, because
        // loadCoupons reads the page number from the adapter.
        adapter.setEnableLoadMore(false);
        adapter.setPageNum(1);
        refreshListener.refresh();
        loadCoupons();
    }

    @Override
    protected void onRefreshing() {
        onRefresh();
    }

    @Override
    protected void setRefreshing(boolean isRefreshing) {
        // This spinner is stopped by both the success and failure callbacks in loadCoupons.
        refreshLayout.setRefreshing(isRefreshing);
    }

    /**
     * Implemented by the host and called on every pull-to-refresh, before the coupon query is
     * sent.
     */
    public interface CouponManageListener {
        void refresh();
    }
}
