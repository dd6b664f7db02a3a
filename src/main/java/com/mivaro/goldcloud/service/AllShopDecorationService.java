package com.mivaro.goldcloud.service;

/**
 * 店铺装修
 */
public interface AllShopDecorationService extends LifecycleService {

    /**
     * 搜索框的背景资源
     */
    int getSearchBoxBackground();
}
