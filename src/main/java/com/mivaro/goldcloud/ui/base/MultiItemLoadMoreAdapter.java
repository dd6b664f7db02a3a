/*
 * Adds page-based loading to a multi-item list adapter. The caller loads page pageIndex and passes
 * the rows and GCPageBean to onDataLoaded. Later, onLoadMoreRequested() uses the held count, page size and total to
 * stop, reset to page 1, take the failure branch, or advance the page and call LoadMoreListener.
 * onLoadFailed records a failed request, and that blocks advancing until onDataLoaded receives
 * page info again. The optional GCEmptyPage forwards its retry to RetryListener.
 */
package com.mivaro.goldcloud.ui.base;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.ui.widget.GCEmptyPage;

import java.util.Collection;
import java.util.List;

public class MultiItemLoadMoreAdapter<T extends com.chad.library.adapter.base.entity.MultiItemEntity, K extends BaseViewHolder>
        extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<T, K>
        implements com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener {
    public MultiItemLoadMoreAdapter(List<T> data) {
        super(data);
    }

    /**
     * pageIndex starts at 1 and pageSize is fixed at 25. totalCount comes from the last non-null
     * GCPageBean, and count is refreshed on each onLoadMoreRequested() call.
     */
    private int pageIndex = 1;
    private int pageSize = 25;
    private int totalCount;
    private int count;
    private LoadMoreListener loadMoreListener; // 加载更多监听器
    private boolean loadFailed;
    private GCEmptyPage emptyPage;

    /**
     * 获得页面记录数
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 设置加载更多监听器
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        // 使用本类自己作为监听器设置
        setOnLoadMoreListener(this, getRecyclerView());

        // 保存加载更多监听器
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    protected void convert(K helper, T item) {

    }

    /**
     * 设置空数据页面
     *
     * @param targetView    目标视图
     * @param retryListener 重试监听器
     */
    public void setupEmptyPage(RecyclerView targetView, final RetryListener retryListener) {
        bindToRecyclerView(targetView);

        emptyPage = new GCEmptyPage(targetView.getContext()) {
            @Override
            protected void onRetry() {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        };

        setEmptyView(emptyPage);
    }

    public void onDataLoaded(List<T> datas, GCPageBean pageBean) {
        // A null page bean is ignored entirely: no rows are passed on and the failure flag keeps
        // its value.
        if (pageBean != null) {
            loadFailed = false; //请求成功，将加载更多的失败状态设置为false
            totalCount = pageBean.getCount(); //总记录数

            // Page 1 and later pages take different base calls, so pageIndex must hold the page
            // being delivered before this is called.
            if (pageIndex == 1) {
                setNewData(datas);
            } else {
                addData((Collection<? extends T>) datas);
                loadMoreComplete();
            }
        }
    }

    /**
     * 设置当前页号
     */
    public void setPageIndex(int page) {
        pageIndex = page;
    }

    @Override
    public void onLoadMoreRequested() {
        // 获得数据集中的元素个数
        count = getData().size();

        // With pageSize 25 and totalCount 60: 20 rows takes the first branch, and 60 rows takes
        // the second and resets pageIndex to 1. With 50 rows and no failure, pageIndex goes from 2
        // to 3 and onLoadMore is called.
        if (count < getPageSize()) {
            // 已到了最后一页，不需要加载更多
            loadMoreEnd(true);
        } else if (count >= totalCount) {
            loadMoreEnd(false);
            //加载到了最后一页，从第一页开始重新加载
            pageIndex = 1;
        } else {
            if (loadFailed) {
                //加载更多失败
                loadMoreFail();
            } else {
                // 页号+1后更新UI
                pageIndex++;
                // onLoadMore is reached only from here, after pageIndex has already been advanced.
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        // This and the other show methods do nothing until setupEmptyPage has created emptyPage.
        if (emptyPage != null) {
            emptyPage.showLoading();
        }
    }

    /**
     * 请求成功后隐藏加载中：列表仍为空时空页面显示为空数据
     */
    public void hideLoading() {
        if (emptyPage != null) {
            emptyPage.showEmpty();
        }
    }

    /**
     * 显示错误布局
     */
    public void showError() {
        if (emptyPage != null) {
            emptyPage.showError();
        }
    }

    /**
     * 获得当前页号
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 加载失败时调用，记录失败状态
     */
    public void onLoadFailed() {
        if (emptyPage != null) {
            emptyPage.showLoadFailed();
        }
        // Stays true until onDataLoaded receives a non-null page bean, and while it holds, onLoadMoreRequested()
        // does not advance the page.
        loadFailed = true;
    }

    /**
     * 加载更多监听器
     */
    public interface LoadMoreListener {
        /**
         * 在此方法中刷新数据集并更新UI
         */
        void onLoadMore();
    }

    /**
     * 重试监听
     */
    public interface RetryListener {
        /**
         * 在此方法中重试刷新
         */
        void onRetry();
    }
}
