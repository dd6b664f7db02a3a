/*
 * Builds a POST request for one page of product search results within a shop, filtered by keyword
 * and price range and ordered by a sort type. It uses an open-API flag of true, URL version "V2_0"
 * and the address from ApiUrls.queryProductByPageAction, and returns GCProductListBean, the same
 * type as QueryShopItemListAction.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCProductListBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCSearchItemListGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 搜索商品列表查询action
 */
public class SearchItemListAction extends BaseAction<GCSearchItemListGreeting, GCHttpReply<GCProductListBean>> {
    /**
     * 搜索商品列表查询action
     *
     * @param shopCode   门店编号
     * @param pageNo     页码
     * @param pageSize   需要查询的记录条数
     * @param key        关键字
     * @param priceRange 价格区间
     * @param sortType   排序方式
     */
    public SearchItemListAction(String shopCode, int pageNo, int pageSize, String key, String priceRange,
            String sortType) {
        // priceRange and sortType are plain strings, and their format is left to the greeting.
        // Here pageNo comes before pageSize, matching the floor form of QueryShopItemListAction
        // but not its shop form.
        mGreeting = new GCSearchItemListGreeting(shopCode, pageNo, pageSize, key, priceRange, sortType);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.SEARCH_ITEM_LIST;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public String getUrlVersion() {
        // Overrides the URL version with "V2_0", the same value the real-time price and cart list
        // actions use.
        return "V2_0";
    }

    @Override
    public String getTo() {
        return ApiUrls.queryProductByPageAction();
    }
}
