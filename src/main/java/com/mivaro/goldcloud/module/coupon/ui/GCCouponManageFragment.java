/*
 * Shows one paged list of the user's coupons for a single coupon type and handles the actions on
 * each row. newInstance stores the type in the arguments; init reads it back, builds a
 * CouponAdapter with a page size of 20, binds refresh, load-more and row-click listeners, and then
 * loads the first page. Pull-to-refresh and adapter refresh both reset to page 1, tell the
 * listener that counts may have changed and reload. Deleting asks for confirmation, calls
 * DeleteCouponAction and, on success, removes the row and again notifies the listener, so
 * setListener must be called before either can happen.
 */
package com.mivaro.goldcloud.module.coupon.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.module.coupon.adapter.CouponAdapter;
import com.mivaro.goldcloud.module.coupon.bean.GCCouponCenterBean;
import com.mivaro.goldcloud.module.coupon.bean.GCQueryCouponBean;
import com.mivaro.goldcloud.module.coupon.http.DeleteCouponAction;
import com.mivaro.goldcloud.module.coupon.http.QueryCouponListAction;
import com.mivaro.goldcloud.ui.GCNewProductDetailActivity;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCBaseFragment;
import com.mivaro.goldcloud.ui.widget.GCSwipeRefreshLayout;
import com.mivaro.goldcloud.ui.widget.SpaceItemDecoration;
import com.mivaro.goldcloud.ui.widget.dialog.DialogListeners.GCDialogOkListener;
import com.mivaro.goldcloud.utils.DialogUtils;
import com.mivaro.goldcloud.utils.Logger;

import java.util.List;

/**
 * 优惠券管理 fragment
 */

public class GCCouponManageFragment extends GCBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read from the arguments in init and passed to both the adapter and every list query; the
     * value "1" also installs an empty view that links to the coupon center.
     */
    private String couponType; //优惠券类型
    GCSwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    CouponAdapter adapter;

    /**
     * Called without a null check from onRefresh and after a successful delete, so it must be set
     * before either runs.
     */
    GCCouponManageFragment.OnCouponCountChangeListener listener;


    /**
     * The type travels in the arguments under "coupon_type", which init reads back.
     */
    public static GCCouponManageFragment newInstance(String couponType) {
        Bundle args = new Bundle();
        args.putString("coupon_type", couponType);
        GCCouponManageFragment fragment = new GCCouponManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page number and size are read from the adapter when the call is made, so onRefresh sets page
     * 1 before calling this. Before sending, adapter.startLoad runs. On success the refresh
     * spinner stops and the page is handed to the adapter.
     */
    private void loadCoupons() {
        doAction(new QueryCouponListAction(this.couponType,String.valueOf(adapter.getPageNum()),String.valueOf(adapter.getPageSize())), new HttpCallback<QueryCouponListAction, GCPageBean<List<GCQueryCouponBean>>>() {
            @Override
            public void onSuccess(GCPageBean<List<GCQueryCouponBean>> listGCPageBean) {
                super.onSuccess(listGCPageBean);
                setRefreshing(false);
                adapter.setPageData(listGCPageBean);

            }

            @Override
            public void onBeforeRequest(QueryCouponListAction action) {
                super.onBeforeRequest(action);
                adapter.startLoad();
            }

            @Override
            public void onFailure(QueryCouponListAction action, String errCode, String errMsg) {
                super.onFailure(action, errCode, errMsg, false);
            }
        });

    }

    /**
     * Only the dialog's OK action continues to deleteCoupon; cancelling sends nothing.
     */
    private void confirmDelete(final String couponId, final int position){
        DialogUtils.showConfirmDialog(getActivity(),getString(R.string.gc_delete_coupon_toast),getString(R.string.gc_filter_ok),
                getString(R.string.gc_cancel),new GCDialogOkListener(){

                    @Override
                    public void clickOk(int 确定) {
                        deleteCoupon(couponId,position);
                    }
                },1);
    }

    private void deleteCoupon(final String couponId,final int position){
        // The row's bean is captured before the request because the list can change while the
        // request is in flight, which would make position stale.
        final GCQueryCouponBean bean = (GCQueryCouponBean) adapter.getItem(position);
        doAction(new DeleteCouponAction(couponId,"1"), new HttpCallback<DeleteCouponAction, Object>(GCCouponManageFragment.this) {
            @Override
            public void onFailure(DeleteCouponAction action, String errCode, String errMsg) {
                super.onFailure(action, errCode, errMsg, false);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // Finds the bean's current index instead of trusting position; if a refresh has
                // already replaced the row, indexOf returns -1 and nothing is removed.
                int index = adapter.getData().indexOf(bean);
                if (index >= 0) {
                    adapter.removeItem(index);
                }
                // Tells the host that counts may have changed after a removal.
                GCCouponManageFragment.this.listener.onCouponCountChanged();
            }
        });

    }

    public void setListener(OnCouponCountChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_only_recycler_view;
    }

    @Override
    protected void init(View parentView) {
        // Without arguments couponType stays null, so no empty view is added and the query is sent
        // with a null type.
        if (getArguments() != null) {
            couponType = getArguments().getString("coupon_type");
        }
        swipeRefreshLayout = (GCSwipeRefreshLayout) parentView.findViewById(R.id.gc_swipeRefresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new CouponAdapter(getActivity(), R.layout.gc_item_coupon,couponType);
        // Sent with each list query as the page size.
        adapter.setPageSize(20);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.only_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getActivity(), 10), 0,
                DensityUtils.dp2px(getActivity(), 1)));

        //如果优惠券类型为可使用，则添加领取优惠券页面
        if (TextUtils.equals(couponType,"1")) {
            //添加无可用优惠券view
            View view = getActivity().getLayoutInflater().inflate(R.layout.gc_coupon_manager_empty_view, null);
            Button button = (Button) view.findViewById(R.id.gc_coupon_manager_empty_bt);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GCCouponCenterActivity.start(getContext());
                }
            });
            // Only type "1" gets the inflated empty view, whose button opens the coupon center;
            // both branches route adapter refresh to onRefreshing.
            adapter.bindRecyclerView(recyclerView, view, false, new AdapterListeners.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefreshing();
                }
            });
        }else{
            adapter.bindRecyclerView(recyclerView, new AdapterListeners.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefreshing();
                }
            });
        }

        // Each load-more request fetches the adapter's current page through the same loadCoupons
        // path.
        adapter.setOnLoadMoreListener(new AdapterListeners.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCoupons();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                final GCQueryCouponBean bean = (GCQueryCouponBean) adapter1.getItem(position);
                if (view.getId() == R.id.gc_coupon_status_bt_item){
                    // productTypeCode is compared as a string: "0" and "2" open the main screen,
                    // "4" opens the product list with true, and "1" opens a product's detail page
                    // directly when the coupon carries a productId, otherwise the product list
                    // with false. Any other code only logs.
                    if (TextUtils.equals(bean.getProductTypeCode(),String.valueOf(0))
                            || TextUtils.equals(bean.getProductTypeCode(),String.valueOf(2))){
                        GCEngine.getInstance().startMainActivity(getContext());
                    }else if (TextUtils.equals(bean.getProductTypeCode(),String.valueOf(1))){

                        if (TextUtils.isEmpty(bean.getProductId())){
                            GCCouponProductListActivity.launch(getContext(),false,new GCCouponCenterBean().clone(bean));
                        }else{
                            GCNewProductDetailActivity.startProductDetail(getContext(),bean.getProductId(),"");
                        }

                    }else if (TextUtils.equals(bean.getProductTypeCode(),String.valueOf(4))){
                        GCCouponProductListActivity.launch(getContext(),true,new GCCouponCenterBean().clone(bean));

                    }else{
                        Logger.e("current coupon type unknow!");
                    }

                }else if (view.getId() == R.id.gc_coupon_delete){
                    // Passes the row position along so deleteCoupon can capture the bean before
                    // the request.
                    confirmDelete(bean.getCouponId(),position);


                }else if (view.getId() == R.id.gc_coupon_manager_left){
                    // Tapping the left area opens the detail screen with this coupon's batch
                    // number and id.
                    GCCouponDetailActivity.start(getContext(), bean.getBatchNum(),
                            bean.getCouponId());
                }
            }
        });
        // Runs last so the first response finds the adapter and its listeners already set up.
        loadCoupons();
    }

    @Override
    public void onRefresh() {
        adapter.setLoadMoreEnabled(false);
        adapter.setPageNum(1);
        listener.onCouponCountChanged();
        loadCoupons();
    }

    @Override
    protected void onRefreshing() {
        onRefresh();
    }

    @Override
    protected void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Implemented by the host to re-query the counts after a refresh or a delete.
     */
    public interface OnCouponCountChangeListener {
        void onCouponCountChanged();
    }

}
