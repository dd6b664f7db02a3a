package com.mivaro.goldcloud.ui.base;

/**
 * 下拉刷新接口
 */
public interface RefreshListener {

    /**
     * 开始刷新事件
     */
    void onRefreshing();

    /**
     * 设置刷新状态
     *
     * @param refreshing 是否正在刷新
     */
    void setRefreshing(boolean refreshing);
}
