/*
 * A single-layout list adapter with the same paging logic as MultiItemLoadMoreAdapter, plus a
 * settable page size, a direct setData, and an empty page that can hide its image. Rows and
 * GCPageBean arrive through onDataLoaded; e_() uses the held count, pageSize and totalCount to
 * stop, reset, take the failure branch or advance pageIndex and call OnLoadMoreListener.
 * onLoadFailed sets a flag that blocks advancing until the next successful page. The empty page's
 * retry is forwarded to OnRefreshListener.
 */
package com.mivaro.goldcloud.ui.base;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.c_2;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.ui.widget.GCEmptyPage;

import java.util.Collection;
import java.util.List;

public class AdapterListeners<T, K extends c_2> extends com.chad.library.adapter.base.b_2<T, K>
        implements com.chad.library.adapter.base.b_2.d {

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
        c(targetView);

        emptyPage = new GCEmptyPage(targetView.getContext()) {
            @Override
            protected void onRetry() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        };

        d(emptyPage);
    }

    /**
     * Same as the other overload, but showImage is passed to the GCEmptyPage constructor.
     */
    public void setupEmptyPage(RecyclerView targetView, boolean showImage, final OnRefreshListener refreshListener) {
        c(targetView);

        emptyPage = new GCEmptyPage(targetView.getContext(), showImage) {
            @Override
            protected void onRetry() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        };

        d(emptyPage);
    }

    @Override
    protected void a(K helper, T item) {

    }

    /**
     * 设置加载更多监听器
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        // 使用本类自己作为监听器设置
        a(this, b());

        // 保存加载更多监听器
        this.loadMoreListener = loadMoreListener;
    }

    public void onDataLoaded(List<T> datas, GCPageBean pageBean) {
        // A null page bean is ignored entirely, so neither the rows nor the failure flag change.
        if (pageBean != null) {
            loadFailed = false; //请求成功，将加载更多的失败状态设置为false
            totalCount = pageBean.getCount(); //总记录数
            if (pageIndex == 1) {
                a(datas);
            } else {
                a((Collection<? extends T>) datas);
                k();
            }
            // After the rows are handed on, c() runs only when b() returns non-null.
            if (b() != null) {
                c();
            }
        }
    }

    public void setData(List<T> datas) {
        // Leaves the paging state alone: pageIndex, totalCount and loadFailed keep their values.
        a(datas);
    }

    @Override
    public void e_() {
        // 获得数据集中的元素个数
        count = m().size();

        // After setPageSize(10) with totalCount 30: 8 rows takes the first branch, and 30 rows
        // resets pageIndex to 1. With 20 rows and no failure, pageIndex rises and the listener is
        // called.
        if (count < getPageSize()) {
            // 已到了最后一页，不需要加载更多
            a(true);
        } else if (count >= totalCount) {
            a(false);
            //加载到了最后一页，从第一页开始重新加载
            pageIndex = 1;
        } else {
            if (loadFailed) {
                //加载更多失败
                l();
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
        // Read by e_() as the threshold below which a result counts as the last page.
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
}
