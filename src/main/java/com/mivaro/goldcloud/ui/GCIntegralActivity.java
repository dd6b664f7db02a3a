/*
 * Shows the user's point balance above a paged list of point records that can be filtered by two
 * pop-up menus. onCreate wires the views in initViews and then calls onRefresh, which resets
 * paging and fires both the balance and detail requests. The detail list pages through
 * IntegralDetailAdapter, whose page index and size feed each IntegralDetailAction. The filter
 * values come from PopMenuAdapter, so loadDetails needs initViews to have run first. Tapping a
 * filter label toggles the menu and mask together, and choosing a menu item resets to page 1 and
 * reloads.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCIntegralBean;
import com.mivaro.goldcloud.bean.GCIntegralDetailBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.IntegralAction;
import com.mivaro.goldcloud.http.action.IntegralDetailAction;
import com.mivaro.goldcloud.ui.adapter.IntegralDetailAdapter;
import com.mivaro.goldcloud.ui.adapter.PopMenuAdapter;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;

import java.util.List;

/**
 * Description：积分明细界面
 */
public class GCIntegralActivity extends GCBaseTitleActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private TextView integralText;
    private RecyclerView detailList;
    private IntegralDetailAdapter detailAdapter;

    /**
     * The mask's visibility serves as the open or closed flag for the filter menu in onClick.
     */
    View menuMask;
    RecyclerView popMenuList;
    private PopMenuAdapter menuAdapter;

    /**
     * 启动积分明细页面
     * @param context
     */
    public static void start(Context context) {
        startGCActivity(context, new Intent(context, GCIntegralActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_integral);

        initViews();
        // Runs the same path as a pull-to-refresh, so the first load and later refreshes both
        // start from page 1.
        onRefresh();
    }


    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.gcActyIntegral_refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        // 积分布局
        integralText = (TextView) findViewById(R.id.gcActyIntegral_tvIntegral);

        // 明细列表
        detailList = (RecyclerView) findViewById(R.id.gcActyIntegral_rvDetailList);
        LinearLayoutManager detailListLayoutManager = new LinearLayoutManager(this);
        detailListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detailList.setLayoutManager(detailListLayoutManager);
        detailAdapter = new IntegralDetailAdapter(this);
        // Each detail request asks for 25 records per page.
        detailAdapter.setPageSize(25);
        // The empty page's retry and the load-more callback both go through loadDetails, which
        // reads the page index the adapter currently holds.
        detailAdapter.setupEmptyPage(detailList, new AdapterListeners.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadDetails();
            }
        });
        detailAdapter.setOnLoadMoreListener(new AdapterListeners.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadDetails();
            }
        });

        TextView operateTypeView = (TextView) findViewById(R.id.gcActyIntegral_tvOperateType);
        TextView dealTimeTypeView = (TextView) findViewById(R.id.gcActyIntegral_tvDealTimeType);

        menuMask = findViewById(R.id.gcActyIntegral_mask);
        popMenuList = (RecyclerView) findViewById(R.id.gcActyIntegral_rvPopMenu);
        menuMask.setVisibility(View.GONE);
        popMenuList.setVisibility(View.GONE);

        LinearLayoutManager menuListLayoutManager = new LinearLayoutManager(this);
        menuListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        popMenuList.setLayoutManager(menuListLayoutManager);

        // The adapter gets both filter labels, so it can presumably show the selected item on the
        // matching label.
        menuAdapter = new PopMenuAdapter(this, operateTypeView, dealTimeTypeView);
        popMenuList.setAdapter(menuAdapter);
        // 给明细加载监听
        menuAdapter.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reload runs 250 ms after the menu click, posted through the mask view's
                // handler. It resets paging to page 1 and enables load more, so the new filter
                // starts from the top.
                menuMask.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (detailAdapter != null) {
                            detailAdapter.setEnableLoadMore(true);
                            detailAdapter.setPageIndex(1);
                        }
                        loadDetails();
                    }
                }, 250);
            }
        });

        // 给筛选项布局加监听
        operateTypeView.setOnClickListener(GCIntegralActivity.this);
        dealTimeTypeView.setOnClickListener(GCIntegralActivity.this);
        menuMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMenu();
            }
        });

    }

    /**
     * 收起筛选菜单
     */
    private void hideMenu() {
        // Both labels are deselected, whichever one opened the menu.
        findViewById(R.id.gcActyIntegral_tvOperateType).setSelected(false);
        findViewById(R.id.gcActyIntegral_tvDealTimeType).setSelected(false);
        popMenuList.setVisibility(View.GONE);
        popMenuList.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.gc_menu_menu_out));
        menuMask.setVisibility(View.GONE);
        menuMask.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.gc_menu_mask_out));
    }

    /**
     * 加载积分
     */
    private void loadIntegral() {
        doAction(new IntegralAction(), new HttpCallback<IntegralAction, GCIntegralBean>(this) {
            @Override
            public void onSuccess(GCIntegralBean integral) {
                super.onSuccess(integral);
                if (integral != null) {
                    // A null response leaves the previous balance text in place.
                    integralText.setText(integral.getIntegralAmount());
                }
            }

            // These two overrides only call the base class, so the balance request adds nothing
            // beyond HttpCallback's default handling.
            @Override
            public void onBeforeRequest(IntegralAction request) {
                super.onBeforeRequest(request);
            }

            @Override
            public void onFailure(IntegralAction request, String errCode, String errMsg) {
                super.onFailure(request, errCode, errMsg);
            }
        });
    }

    /**
     * 加载积分明细
     */
    private void loadDetails() {
        // The filter values come from whatever items the menu adapter currently holds for each
        // menu type.
        String operateType = menuAdapter.getOperateTypeItem().getValue();
        String dealTimeType = menuAdapter.getDealTimeTypeItem().getValue();
        doAction(new IntegralDetailAction(operateType, dealTimeType, detailAdapter.getPageIndex(), detailAdapter.getPageSize()),
                new HttpCallback<IntegralDetailAction, GCPageBean<List<GCIntegralDetailBean>>>(this) {

                    @Override
                    public void onSuccess(GCPageBean<List<GCIntegralDetailBean>> details) {
                        super.onSuccess(details);

                        refreshLayout.setRefreshing(false);
                        hideLoadingToast();
                        // Jumps to the top only when page 1 replaces a list that already has rows,
                        // and the jump happens before setPageData swaps in the new data.
                        if (detailList != null && detailAdapter.getPageIndex() <= 1 && detailAdapter.getItemCount() > 0) {
                            detailList.scrollToPosition(0);
                        }
                        detailAdapter.setPageData(details);
                    }

                    @Override
                    public void onBeforeRequest(IntegralDetailAction request) {
                        super.onBeforeRequest(request);
                        // A page-1 reload over an existing list that is not driven by the swipe
                        // spinner shows a loading toast. Any other case, such as an empty list, a
                        // later page or a pull-to-refresh, uses the adapter's own loading state.
                        if (detailAdapter.getItemCount() > 0 && detailAdapter.getPageIndex() <= 1 && !refreshLayout.isRefreshing()) {
                            showLoadingToast();
                        } else {
                            detailAdapter.showLoading();
                        }
                    }

                    @Override
                    public void onFailure(IntegralDetailAction request, String errCode, String errMsg) {
                        super.onFailure(request, errCode, errMsg);

                        // The adapter handles the failed page, and both the swipe spinner and the
                        // loading toast are cleared as in the success path.
                        detailAdapter.onLoadFailed();
                        refreshLayout.setRefreshing(false);
                        hideLoadingToast();
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {

        // The flag is 1 for the operate-type label and 2 for the deal-time label. It stays 0 for
        // any other view id, and that 0 is still passed to setMenuType.
        int flag = 0;
        int viewId = view.getId();
        if (viewId == R.id.gcActyIntegral_tvOperateType)                // 操作类型选择布局或筛选类型
            flag = 1;
        else if (viewId == R.id.gcActyIntegral_tvDealTimeType)          // 产生时间
            flag = 2;

        // A closed menu opens with the tapped label's menu type. When the menu is already open,
        // any tap on a label closes it instead of switching menus.
        if (menuMask.getVisibility() != View.VISIBLE) {
            view.setSelected(true);
            menuAdapter.setMenuType(flag);

            popMenuList.setVisibility(View.VISIBLE);
            popMenuList.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.gc_menu_menu_in));
            menuMask.setVisibility(View.VISIBLE);
            menuMask.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.gc_menu_mask_in));
        } else {
            view.setSelected(false);
            hideMenu();
        }
    }

    @Override
    public void onRefresh() {
        // The null check covers a refresh before initViews has created the adapter; the page index
        // goes back to 1 so loadDetails fetches the first page.
        if (detailAdapter != null) {
            detailAdapter.setEnableLoadMore(true);
            detailAdapter.setPageIndex(1);
        }

        loadIntegral();
        loadDetails();
    }
}
