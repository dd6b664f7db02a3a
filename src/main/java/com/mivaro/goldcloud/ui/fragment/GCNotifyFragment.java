/*
 * Shows a paged list of notifications with pull-to-refresh and load-more. Both paths go through
 * loadNotifyList, which requests the adapter's current page number and its page size of 20.
 * Refreshes first reset the page to 1. Swiping a row reveals a delete action that removes the item
 * once the server confirms. Tapping a row marks it read and then opens either an order detail or a
 * logistics screen, depending on its message type.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCNotifyBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.GCOrderStatus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.http.ActionCallback;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.DeleteNotifyAction;
import com.mivaro.goldcloud.http.action.QueryNotifyListAction;
import com.mivaro.goldcloud.http.action.UpdateNotifyReadStatusAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.ui.GCLogisticsDetailActivity;
import com.mivaro.goldcloud.ui.GCNotifyActivity;
import com.mivaro.goldcloud.ui.GCOrderDetailActivity;
import com.mivaro.goldcloud.ui.adapter.NotifyAdapter;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.GCSwipeMenuLayout;
import com.mivaro.goldcloud.ui.widget.GCSwipeRefreshLayout;

import java.util.List;

public class GCNotifyFragment extends GCLazyLoadFragment {

    private GCSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private TextView titleView;
    private NotifyAdapter adapter;

    public static GCNotifyFragment newInstance() {
        Bundle args = new Bundle();

        GCNotifyFragment fragment = new GCNotifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets the adapter to page 1 before loading, and is used by onStart and pull-to-refresh.
     */
    private void reloadNotifies() {
        adapter.setPageNum(1);
        loadNotifyList();
    }

    /**
     * Page number and size are read from the adapter when the action is built. The page fetched is
     * therefore 1 after a reset, and otherwise whatever page the adapter holds at that moment.
     */
    private void loadNotifyList() {
        doAction(new QueryNotifyListAction(adapter.getPageNum(), adapter.getPageSize()),
                new HttpCallback(this) {

                    public void handleSuccess(GCPageBean<List<GCNotifyBean>> page) {
                        // The base callback's default handling runs first. Then the spinner stops
                        // and the page is handed to the adapter.
                        super.onSuccess(page);

                        refreshLayout.setRefreshing(false);
                        adapter.setPageData(page);
                    }

                    public void handleBeforeRequest(QueryNotifyListAction action) {
                        super.onBeforeRequest(action);
                        adapter.showLoading();
                    }

                    public void handleFailure(QueryNotifyListAction action, String errCode, String errDesc) {
                        // The spinner must be stopped on failure too, or a pull-to-refresh would
                        // keep spinning after the error is shown.
                        super.onFailure(action, errCode, errDesc);

                        adapter.showError();
                        refreshLayout.setRefreshing(false);
                    }

                    // untyped callbacks forward to the typed handlers above
                    @Override
                    public void onBeforeRequest(BaseAction action) {
                        handleBeforeRequest((QueryNotifyListAction) action);
                    }

                    @Override
                    public void onFailure(BaseAction action, String errCode, String errDesc) {
                        handleFailure((QueryNotifyListAction) action, errCode, errDesc);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // The cast expects QueryNotifyListAction to deliver a GCPageBean. Any
                        // other object throws ClassCastException here.
                        handleSuccess((GCPageBean<List<GCNotifyBean>>) object);
                    }

                });
    }

    @Override
    protected void finishCreateView(Bundle state) {
        // Lets onRefresh run from now on.
        isPrepared = true;

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View childView, final int position) {
                if (childView.getId() == R.id.flNotifyDelete) {    // delete notify bean
                    ((GCSwipeMenuLayout)childView.getParent()).closeMenu();
                    // The bean is captured when the user taps, so the success callback can find
                    // the same item even if the list has changed in the meantime.
                    final GCNotifyBean deleteBean = adapter.getData().get(position);
                    doAction(new DeleteNotifyAction(String.valueOf(deleteBean.getMessageId())),
                            new ActionCallback(GCNotifyFragment.this) {

                                @Override
                                public void onFailure(BaseAction action, String errCode, String errDesc) {
                                    super.onFailure(action, errCode, errDesc, false);
                                }

                                @Override
                                public void onSuccess(Object object) {
                                    super.onSuccess(object);

                                    // The index is looked up again instead of reusing position,
                                    // because a reload or another delete may have shifted the list
                                    // while the request ran. If the item is already gone (-1),
                                    // nothing is removed.
                                    int index = adapter.getData().indexOf(deleteBean);
                                    if (index >= 0) {
                                        adapter.removeItem(index);
                                    }
                                }
                            });
                } else if (childView.getId() == R.id.swipe_item_view) {     // mark notify read and open
                    final GCNotifyBean bean = adapter.getData().get(position);
                    doAction(new UpdateNotifyReadStatusAction(String.valueOf(bean.getMessageId())),
                            new ActionCallback(GCNotifyFragment.this){

                                public void handleFailure(UpdateNotifyReadStatusAction action, String errCode, String errDesc) {
                                    super.onFailure(action, errCode, errDesc, false);
                                }

                                @Override
                                public void onFailure(BaseAction action, String errCode, String errDesc) {
                                    handleFailure((UpdateNotifyReadStatusAction) action, errCode, errDesc);
                                }

                                @Override
                                public void onSuccess(Object object) {
                                    super.onSuccess(object);
                                    // Navigation happens only after the read status has been
                                    // updated successfully. Type 1 opens the order detail in
                                    // wait-for-receive status, type 2 opens the logistics detail,
                                    // and any other type is only marked read.
                                    switch (bean.getMessageType()) {
                                        case 1:
                                            GCOrderDetailActivity.startByOrderId(GCNotifyFragment.this.getContext(),
                                                    String.valueOf(bean.getOrderId()), GCOrderStatus.ORDER_WAIT_RECEIVER, false);
                                            break;
                                        case 2:
                                            GCLogisticsDetailActivity.start(GCNotifyFragment.this.getContext(),
                                                    String.valueOf(bean.getOrderId()), bean.getOrderNum());
                                            break;
                                    }
                                }

                            });
                }
            }
        });

        // Pull-to-refresh reloads from page 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadNotifies();
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_activity_notify_list;
    }

    @Override
    protected void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rvNotifyList);
        refreshLayout = (GCSwipeRefreshLayout) view.findViewById(R.id.srlRefreshNotify);

        // initialize toolbar
        Toolbar toolBar = (Toolbar) view.findViewById(R.id.pubTitleBar_toolBar);
        setToolbarNavigationIcon(toolBar, getActivity() instanceof GCNotifyActivity);
        titleView = (TextView) toolBar.findViewById(R.id.pubTitleBar_tv_title);
        titleView.setText(getString(R.string.gc_title_notify));

        adapter = new NotifyAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Load-more is hooked up twice: once bound to the RecyclerView and once on the adapter
        // below. Both fetch the adapter's current page.
        adapter.setLoadMoreListener(recyclerView, new AdapterListeners.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNotifyList();
            }
        });

        // Set here in init, before onStart triggers the first load.
        adapter.setPageSize(20);
        adapter.setOnLoadMoreListener(new AdapterListeners.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNotifyList();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // load notify list
        reloadNotifies();
    }

    @Override
    public void onRefresh() {
        // Ignored until finishCreateView has set isPrepared.
        if (!isPrepared) {
            return;
        }
        adapter.setPageNum(1);
        loadNotifyList();
    }
}
