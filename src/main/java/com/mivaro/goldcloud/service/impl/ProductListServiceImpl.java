/*
 * Maps the product-list calls onto coupon requests. Loading categories becomes a coupon-count
 * query, and a page of products becomes a coupon query whose category id is sent as the coupon
 * type. The remaining methods are aliases that delegate to these two.
 */
package com.mivaro.goldcloud.service.impl;

import com.mivaro.goldcloud.http.PostingCallback;
import com.mivaro.goldcloud.http.action.QueryCouponAction;
import com.mivaro.goldcloud.http.action.QueryCouponCountAction;
import com.mivaro.goldcloud.service.ProductListService;

public class ProductListServiceImpl extends ServiceBase implements ProductListService {
    @Override
    public void loadCategories(PostingCallback cb) {
        // Passes null where the count action takes its argument.
        post(new QueryCouponCountAction(null), cb);
    }

    @Override
    public void loadProducts(String categoryId, int pageNo, int pageSize, PostingCallback cb) {
        post(new QueryCouponAction(categoryId, pageNo, pageSize), cb);
    }

    @Override
    public void queryCouponCount(PostingCallback cb) {
        loadCategories(cb);
    }

    @Override
    public void queryCoupons(String couponType, int pageNo, int pageSize, PostingCallback cb) {
        loadProducts(couponType, pageNo, pageSize, cb);
    }

    @Override
    public void queryCouponList(String couponType, int pageNo, int pageSize, PostingCallback cb) {
        loadProducts(couponType, pageNo, pageSize, cb);
    }
}
