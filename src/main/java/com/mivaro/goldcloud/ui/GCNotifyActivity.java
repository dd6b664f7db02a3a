/*
 * Lists order notifications in pages of 20, with pull-to-refresh and load-more. Each load asks
 * QueryNotifyListAction for the adapter's current page index and size, and the paging fields of
 * the reply are repacked into a GCPageBean for the adapter. Tapping an item's delete button
 * deletes that message on the server. Tapping the item itself first marks it read, then opens the
 * order detail or the logistics screen depending on its message type. The list reloads every time
 * the screen starts.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCNotifyBean;
import com.mivaro.goldcloud.bean.GCNotifyListBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.GCOrderStatus;
import com.mivaro.goldcloud.http.DialogHttpCallback;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.DeleteNotifyAction;
import com.mivaro.goldcloud.http.action.QueryNotifyListAction;
import com.mivaro.goldcloud.http.action.UpdateNotifyReadStatusAction;
import com.mivaro.goldcloud.ui.adapter.NotifyAdapter;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.GCSwipeMenuLayout;
import com.mivaro.goldcloud.ui.widget.GCSwipeRefreshLayout;

/**
 * 订单通知列表界面
 */
public class GCNotifyActivity extends GCBaseTitleActivity {

    private RecyclerView notifyList;
    private GCSwipeRefreshLayout refreshLayout;
    private NotifyAdapter notifyAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, GCNotifyActivity.class);
        startGCActivity(context, intent);
    }

    /**
     * Needs bindViews to have run, since it uses notifyList and refreshLayout. The empty page's
     * refresh and the swipe gesture both go through reloadNotifies, and load-more goes through
     * requestNotifyList.
     */
    private void setupListeners() {
        notifyAdapter = new NotifyAdapter(this);
        notifyList.setLayoutManager(new LinearLayoutManager(this));
        notifyAdapter.setupEmptyPage(notifyList, new AdapterListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadNotifies();
            }
        });
        notifyAdapter.setPageSize(20);
        notifyAdapter.setLoadMoreListener(new AdapterListeners.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestNotifyList();
            }
        });
        notifyAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, final int position) {
                // The delete button sits inside a GCSwipeMenuLayout, which is closed before the
                // request. The item read at click time is looked up again once the delete succeeds.
                if (view.getId() == R.id.flNotifyDelete) {
                    GCSwipeMenuLayout swipeMenu = (GCSwipeMenuLayout) view.getParent();
                    swipeMenu.closeIfOpened();
                    final GCNotifyBean notify = (GCNotifyBean) notifyAdapter.getData().get(position);
                    doAction(new DeleteNotifyAction(String.valueOf(notify.getMessageId())), new DialogHttpCallback<DeleteNotifyAction, Object>(GCNotifyActivity.this) {
                        @Override
                        public void onSuccess(Object result, GCPageBean page) {
                            super.onSuccess(result, page);
                            int index = notifyAdapter.getData().indexOf(notify);
                            if (index >= 0) {
                                notifyAdapter.remove(index);
                            }
                        }
                    });

                } else if (view.getId() == R.id.swipe_item_view) {
                    // Navigation waits for the read-status update to succeed; if it fails, no
                    // screen opens.
                    final GCNotifyBean notify = (GCNotifyBean) notifyAdapter.getData().get(position);
                    doAction(new UpdateNotifyReadStatusAction(String.valueOf(notify.getMessageId())), new DialogHttpCallback<UpdateNotifyReadStatusAction, Object>(GCNotifyActivity.this) {
                        @Override
                        public void onSuccess(Object result, GCPageBean page) {
                            super.onSuccess(result, page);
                            // Type 1 opens the order detail with status ORDER_WAIT_RECEIVER, and
                            // type 2 opens logistics with the order id and number. Any other type
                            // is only marked read.
                            switch (notify.getMessageType()) {

                                case 1:
                                    GCOrderDetailActivity.startByOrderId(GCNotifyActivity.this, String.valueOf(notify.getOrderId()), GCOrderStatus.ORDER_WAIT_RECEIVER, false);
                                    break;

                                case 2:
                                    GCLogisticsDetailActivity.start(GCNotifyActivity.this, String.valueOf(notify.getOrderId()), notify.getOrderNum());
                                    break;
                            }
                        }
                    });
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadNotifies();
            }
        });
    }

    private void reloadNotifies() {
        notifyAdapter.setPageIndex(1);
        requestNotifyList();
    }

    /**
     * Page index and size both come from the adapter, so the same request serves a reload and a
     * load-more.
     */
    private void requestNotifyList() {
        doAction(new QueryNotifyListAction(notifyAdapter.getPageIndex(), notifyAdapter
                .getPageSize()), new ActionRequester<QueryNotifyListAction, GCNotifyListBean>(this) {
            @Override
            public void onFailure(QueryNotifyListAction action, String errorCode, String errorMessage) {
                super.onFailure(action, errorCode, errorMessage);
                notifyAdapter.onLoadFailed();
                // The refresh spinner is stopped on failure as well as on success, so neither
                // outcome leaves it spinning.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onBeforeRequest(QueryNotifyListAction action) {
                super.onBeforeRequest(action);
                notifyAdapter.showLoading();
            }

            @Override
            public void onSuccess(GCNotifyListBean result, GCPageBean page) {
                super.onSuccess(result, page);
                refreshLayout.setRefreshing(false);
                notifyAdapter.hideLoading();
                // A null result stops the spinner but passes nothing to the adapter. Otherwise the
                // paging comes from the result's own fields rather than the page argument; for
                // example, pageNum 2, pageSize 20, total 45, pageCount 3.
                if (result != null) {
                    GCPageBean tmpPageInfo = new GCPageBean();
                    tmpPageInfo.setPage(result.getPageNum());
                    tmpPageInfo.setSize(result.getPageSize());
                    tmpPageInfo.setCount(result.getTotal());
                    tmpPageInfo.setPageMax(result.getPageCount());

                    notifyAdapter.onDataLoaded(result.getPageData(), tmpPageInfo);
                }
            }
        });
    }

    private void bindViews() {
        notifyList = (RecyclerView) findViewById(R.id.rvNotifyList);
        refreshLayout = (GCSwipeRefreshLayout) findViewById(R.id.srlRefreshNotify);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_notify_list);
        bindViews();

        setupListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart refreshes the list on first show and each time the user comes back,
        // for example from an order detail opened by a tap.
        reloadNotifies();
    }
}
