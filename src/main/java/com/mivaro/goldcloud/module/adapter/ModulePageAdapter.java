package com.mivaro.goldcloud.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.ui.base.AdapterListeners;

import java.util.List;

/**
 * Paged list adapter of the module screens: the paging of {@link AdapterListeners} under the names
 * the module screens use (page number, page data, load start, bind to a RecyclerView with a retry).
 */
public abstract class ModulePageAdapter<T> extends AdapterListeners<T, BaseViewHolder> {

    protected Context context;

    /** shown instead of the empty page when a first page brings no rows */
    private View customEmptyView;

    public ModulePageAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    public ModulePageAdapter(Context context, int layoutResId, List<T> data) {
        super(layoutResId, data);
        this.context = context;
    }

    public int getPageNum() {
        return getPageIndex();
    }

    public void setPageNum(int pageNum) {
        setPageIndex(pageNum);
    }

    public int getCurrentPage() {
        return getPageIndex();
    }

    public void setCurrentPage(int page) {
        setPageIndex(page);
    }

    /**
     * Shows a loaded page: the first page replaces the rows, a later one adds to them.
     */
    public void setPageData(GCPageBean<List<T>> page) {
        if (page == null) {
            onLoadFailed();
            return;
        }
        onDataLoaded(page.getPageData(), page);
        hideLoading();
        if (customEmptyView != null && getPageIndex() == 1 && getData().isEmpty()) {
            setEmptyView(customEmptyView);
        }
    }

    /** a load starts: the first page shows the loading page */
    public void startLoad() {
        if (getPageIndex() == 1) {
            showLoading();
        }
    }

    /** same as {@link #startLoad()} */
    public void onLoadStart() {
        startLoad();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setEnableLoadMore(enabled);
    }

    /**
     * Binds to the list; the empty page's retry calls the listener.
     */
    public void bindRecyclerView(RecyclerView recyclerView, OnRefreshListener retryListener) {
        setupEmptyPage(recyclerView, retryListener);
    }

    /**
     * Binds to the list with a view of its own for an empty result.
     *
     * @param showImage whether the loading and failure pages show their image
     */
    public void bindRecyclerView(RecyclerView recyclerView, View emptyView, boolean showImage, OnRefreshListener retryListener) {
        setupEmptyPage(recyclerView, showImage, retryListener);
        customEmptyView = emptyView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        setLoadMoreListener(listener);
    }

    public void removeItem(int position) {
        remove(position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setItemChildClickListener(OnItemChildClickListener listener) {
        setOnItemChildClickListener(listener);
    }
}
