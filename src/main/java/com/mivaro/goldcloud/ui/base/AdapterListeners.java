/*
 * A single-layout list adapter with the same paging logic as MultiItemLoadMoreAdapter, plus a
 * settable page size, a direct setData, and an empty page that can hide its image. Rows and
 * GCPageBean arrive through onDataLoaded; onLoadMoreRequested() uses the held count, pageSize and totalCount to
 * stop, reset, take the failure branch or advance pageIndex and call OnLoadMoreListener.
 * onLoadFailed on the first page sets a flag that blocks advancing until the next successful page;
 * on a later page it steps pageIndex back and shows the load-more failure footer. The empty page's
 * retry is forwarded to OnRefreshListener.
 */
package com.mivaro.goldcloud.ui.base;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.ui.widget.GCEmptyPage;

import java.util.Collection;
import java.util.List;

public class AdapterListeners<T, K extends BaseViewHolder> extends com.chad.library.adapter.base.BaseQuickAdapter<T, K>
        implements com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener {

    public AdapterListeners(int layoutResId) {
        super(layoutResId);
    }

    public AdapterListeners(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public AdapterListeners(List<T> data) {
        super(data);
    }

    /**
     * pageIndex starts at 1 and pageSize defaults to 25, which setPageSize can change. totalCount
     * is taken from each non-null GCPageBean.
     */
    private int pageIndex = 1;
    private int pageSize = 25;
    private int totalCount;
    private int count;
    private OnLoadMoreListener loadMoreListener; // 加载更多监听器
    private boolean loadFailed;
    private GCEmptyPage emptyPage;

    /**
     * 显示加载中
     */
    public void showLoading() {
        // Calls showProgress, while showEmptyLoading calls showLoading. Both do nothing before
        // setupEmptyPage.
        if (emptyPage != null) {
            emptyPage.showProgress();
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
     * 获得页面记录数
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 设置空数据页面
     *
     * @param targetView      目标视图
     * @param refreshListener 重试监听器
     */
    public void setupEmptyPage(RecyclerView targetView, final OnRefreshListener refreshListener) {
        bindToRecyclerView(targetView);

        emptyPage = new GCEmptyPage(targetView.getContext()) {
            @Override
            protected void onRetry() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        };

        setEmptyView(emptyPage);
    }

    /**
     * Same as the other overload, but showImage is passed to the GCEmptyPage constructor.
     */
    public void setupEmptyPage(RecyclerView targetView, boolean showImage, final OnRefreshListener refreshListener) {
        bindToRecyclerView(targetView);

        emptyPage = new GCEmptyPage(targetView.getContext(), showImage) {
            @Override
            protected void onRetry() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        };

        setEmptyView(emptyPage);
    }

    @Override
    protected void convert(K helper, T item) {

    }

    /**
     * 设置加载更多监听器
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        // 使用本类自己作为监听器设置
        setOnLoadMoreListener(this, getRecyclerView());

        // 保存加载更多监听器
        this.loadMoreListener = loadMoreListener;
    }

    public void onDataLoaded(List<T> datas, GCPageBean pageBean) {
        // A null page bean is ignored entirely, so neither the rows nor the failure flag change.
        if (pageBean != null) {
            loadFailed = false; //请求成功，将加载更多的失败状态设置为false
            totalCount = pageBean.getCount(); //总记录数
            if (pageIndex == 1) {
                setNewData(datas);
            } else {
                addData((Collection<? extends T>) datas);
                loadMoreComplete();
            }
            // After the rows are handed on, disableLoadMoreIfNotFullPage() runs only when getRecyclerView() returns non-null.
            if (getRecyclerView() != null) {
                disableLoadMoreIfNotFullPage();
            }
        }
    }

    public void setData(List<T> datas) {
        // Leaves the paging state alone: pageIndex, totalCount and loadFailed keep their values.
        setNewData(datas);
    }

    @Override
    public void onLoadMoreRequested() {
        // 获得数据集中的元素个数
        count = getData().size();

        // After setPageSize(10) with totalCount 30: 8 rows takes the first branch, and 30 rows
        // resets pageIndex to 1. With 20 rows and no failure, pageIndex rises and the listener is
        // called.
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
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }

    /**
     * 加载失败时调用，记录失败状态
     */
    public void onLoadFailed() {
        if (pageIndex > 1) {
            // 加载更多失败：页号回退，点击底部重试时重新请求该页
            pageIndex--;
            loadMoreFail();
            return;
        }
        if (emptyPage != null) {
            emptyPage.showLoadFailed();
        }
        // Only a later onDataLoaded with a non-null page bean clears this.
        loadFailed = true;
    }

    /**
     * 加载更多监听器
     */
    public interface OnLoadMoreListener {
        /**
         * 在此方法中刷新数据集并更新UI
         */
        void onLoadMore();
    }

    /**
     * 刷新相关的监听器
     */
    public interface OnRefreshListener {
        /**
         * 在此方法中刷新数据
         */
        void onRefresh();
    }

    /**
     * 设置当前页号
     */
    public void setPageIndex(int pageIndex) {
        // Set this to 1 before a fresh load so onDataLoaded takes the first-page branch.
        this.pageIndex = pageIndex;
    }

    /**
     * 设置页面记录数
     */
    public void setPageSize(int pageSize) {
        // Read by onLoadMoreRequested() as the threshold below which a result counts as the last page.
        this.pageSize = pageSize;
    }

    /**
     * 设置空页面的图标
     */
    public void setEmptyImage(int resId) {
        if (emptyPage != null) {
            emptyPage.setEmptyImage(resId);
        }
    }

    public void showEmptyLoading() {
        if (emptyPage != null) {
            emptyPage.showLoading();
        }
    }

    // ------------------------------------------------------------------------------------------
    // The names the list screens call for the members above.

    /**
     * 加载更多监听器，即 {@link OnLoadMoreListener}
     */
    public interface LoadMoreListener extends OnLoadMoreListener {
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
     * 设置空数据的提示文字
     */
    public void setEmptyText(int resId) {
        if (emptyPage != null) {
            emptyPage.setEmptyText(resId);
        }
    }

    /** 即 {@link #getPageIndex()} */
    public int getPageNum() {
        return getPageIndex();
    }

    /** 即 {@link #setPageIndex(int)} */
    public void setPageNum(int pageNum) {
        setPageIndex(pageNum);
    }

    /** 即 {@link #showLoading()} */
    public void onRequestStart() {
        showLoading();
    }

    /** 即 {@link #hideLoading()} */
    public void onRequestSuccess() {
        hideLoading();
    }

    /** 即 {@link #hideLoading()} */
    public void finishRefresh() {
        hideLoading();
    }

    /** 即 {@link #onLoadFailed()} */
    public void onRequestFailure() {
        onLoadFailed();
    }

    /** 即 {@link #onLoadFailed()} */
    public void loadMoreFailed() {
        onLoadFailed();
    }

    /** 即 {@link #showError()} */
    public void showErrorView() {
        showError();
    }

    /** 即 {@link #setupEmptyPage(RecyclerView, OnRefreshListener)} */
    public void setupRecyclerView(RecyclerView targetView, OnRefreshListener refreshListener) {
        setupEmptyPage(targetView, refreshListener);
    }

    /** 即 {@link #setupEmptyPage(RecyclerView, OnRefreshListener)} */
    public void attachToRecyclerView(RecyclerView targetView, OnRefreshListener refreshListener) {
        setupEmptyPage(targetView, refreshListener);
    }

    /** 即 {@link #setupEmptyPage(RecyclerView, OnRefreshListener)} */
    public void bindRefreshListener(RecyclerView targetView, OnRefreshListener refreshListener) {
        setupEmptyPage(targetView, refreshListener);
    }

    /** 即 {@link #setupEmptyPage(RecyclerView, OnRefreshListener)} */
    public void setOnRefreshListener(RecyclerView targetView, OnRefreshListener refreshListener) {
        setupEmptyPage(targetView, refreshListener);
    }

    /** 即 {@link #setLoadMoreListener(OnLoadMoreListener)} */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        setLoadMoreListener(loadMoreListener);
    }

    /** 即 {@link #setLoadMoreListener(OnLoadMoreListener)}，列表尚未绑定时用 recyclerView */
    public void setOnLoadMoreListener(RecyclerView recyclerView, OnLoadMoreListener loadMoreListener) {
        setOnLoadMoreListener(this, recyclerView);
        this.loadMoreListener = loadMoreListener;
    }

    /** 同 {@link #setOnLoadMoreListener(RecyclerView, OnLoadMoreListener)} */
    public void setLoadMoreListener(RecyclerView recyclerView, OnLoadMoreListener loadMoreListener) {
        setOnLoadMoreListener(recyclerView, loadMoreListener);
    }

    /** 即 {@link #onDataLoaded(List, GCPageBean)} */
    public void setPageData(List<T> datas, GCPageBean pageBean) {
        onDataLoaded(datas, pageBean);
    }

    /** 即 {@link #onDataLoaded(List, GCPageBean)} */
    public void addPageData(List<T> datas, GCPageBean pageBean) {
        onDataLoaded(datas, pageBean);
    }

    /** 即 {@link #onDataLoaded(List, GCPageBean)}，数据取自分页信息 */
    public void setPageData(GCPageBean<List<T>> pageBean) {
        onDataLoaded(pageBean == null ? null : pageBean.getPageData(), pageBean);
    }

    /** 同 {@link #setPageData(GCPageBean)}，并设置空数据的提示文字 */
    public void setPageData(GCPageBean<List<T>> pageBean, int emptyTextResId) {
        setEmptyText(emptyTextResId);
        setPageData(pageBean);
    }

    /** 清空列表 */
    public void clearData() {
        setNewData(null);
    }

    /** 即 {@link #remove(int)} */
    public void removeItem(int position) {
        remove(position);
    }
}
