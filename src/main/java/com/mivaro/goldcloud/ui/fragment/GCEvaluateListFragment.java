/*
 * Shows a paged list of product evaluations of one evaluation type. onCreate reads the product id
 * and type from the arguments, init builds the list and adapter, and finishCreateView requests the
 * first page. Page number and the page size of 20 live in the adapter and are read each time
 * loadEvaluates builds a QueryEvaluateListAction. A successful reply is repacked into a GCPageBean
 * and passed to addPageData. A refresh resets the adapter to page 1 before querying again.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCEvaluateListBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.GCEvaluateType;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.QueryEvaluateListAction;
import com.mivaro.goldcloud.ui.GCOrderDetailActivity;
import com.mivaro.goldcloud.ui.adapter.EvaluateListAdapter;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.ListDividerDecoration;

public class GCEvaluateListFragment extends GCLazyLoadFragment {
    /**
     * Must be non-null when loadEvaluates runs, since getType() is called on it.
     */
    private GCEvaluateType evaluateType;
    private RecyclerView recyclerView;
    private EvaluateListAdapter adapter;
    private String productId;

    /**
     * The "evaluateType" and "productId" keys must match the keys loadArguments reads.
     */
    public static GCEvaluateListFragment newInstance(GCEvaluateType evaluateType, String productId) {
        GCEvaluateListFragment evaluateTabFragment = new GCEvaluateListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("evaluateType", evaluateType);
        bundle.putString("productId", productId);
        evaluateTabFragment.setArguments(bundle);
        return evaluateTabFragment;
    }

    /**
     * Called from onCreate. Without arguments, both fields stay null.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            evaluateType = (GCEvaluateType) getArguments().getSerializable("evaluateType");
            productId = getArguments().getString("productId");
        }
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.gc_evaluate_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds a vertical divider between rows; the last argument is passed through to
        // ListDividerDecoration as is.
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, 1));

        adapter = new EvaluateListAdapter(getActivity());
        // Every evaluation query asks for 20 entries per page.
        adapter.setPageSize(20);
        // The adapter's refresh callback delegates to onRefreshing, which this class inherits from
        // its base fragment.
        adapter.setupRecyclerView(recyclerView, new AdapterListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshing();
            }
        });

        adapter.setOnLoadMoreListener(new AdapterListeners.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadEvaluates();
            }
        });

        // Any child click opens GCOrderDetailActivity with no extras; the clicked position is not
        // used.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(GCEvaluateListFragment.this.getActivity(), GCOrderDetailActivity.class));
            }
        });
    }

    private void loadEvaluates() {
        // The numeric type is sent as a String through String.valueOf. Page number and size come
        // from the adapter at call time.
        QueryEvaluateListAction queryEvaluateListAction = new QueryEvaluateListAction(productId, String.valueOf(evaluateType.getType()), adapter.getPageNum(), adapter.getPageSize());
        doAction(queryEvaluateListAction, new ActionRequester<QueryEvaluateListAction, GCEvaluateListBean>(null) {
            @Override
            public void onBeforeRequest(QueryEvaluateListAction action) {
                super.onBeforeRequest(action);
                adapter.onRequestStart();
            }

            @Override
            public void onFailure(QueryEvaluateListAction action, String errorCode, String errorMessage) {
                // On failure the adapter shows its failure state and the spinner is stopped.
                adapter.onRequestFailure();
                setRefreshing(false);
            }

            @Override
            public void onSuccess(GCEvaluateListBean object, GCPageBean pageBean) {
                adapter.onRequestSuccess();
                // On a null reply or null page data, this returns before the setRefreshing(false)
                // call below is reached.
                if (object == null || object.getPageData() == null) {
                    return;
                }

                setRefreshing(false);
                // Rebuilds the paging info from the reply's own fields. For example, pageNum 1,
                // pageSize 20, total 5 and pageCount 1 give page 1, size 20, count 5 and pageMax
                // 1.
                GCPageBean pBean = new GCPageBean();
                pBean.setPage(object.getPageNum());
                pBean.setSize(object.getPageSize());
                pBean.setCount(object.getTotal());
                pBean.setPageMax(object.getPageCount());

                adapter.addPageData(object.getPageData(), pBean);
            }
        });
    }


    @Override
    protected void finishCreateView(Bundle bundle) {
        // The first page is requested once the view has been created.
        loadEvaluates();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_item_evaluate_tab;
    }

    @Override
    protected void init(View layoutView) {

        initRecyclerView(layoutView);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read in onCreate, which Android runs before the fragment's view is
        // created, so the fields are set before the first query.
        loadArguments();
    }

    @Override
    public void onRefresh() {
        // Load-more is disabled and the adapter is reset to page 1, because loadEvaluates reads
        // the page number from the adapter.
        adapter.setEnableLoadMore(false);
        adapter.setPageNum(1);
        loadEvaluates();
    }

}
