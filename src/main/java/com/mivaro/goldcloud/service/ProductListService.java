/*
 * Declares category loading, paged product loading and coupon queries, all posted with a callback
 * and returning nothing. The coupon methods are aliases of the first two.
 */
package com.mivaro.goldcloud.service;

import com.mivaro.goldcloud.http.PostingCallback;

public interface ProductListService extends LifecycleService {
    void loadCategories(PostingCallback cb);
    /**
     * pageNo and pageSize are passed straight into the request; no range is enforced here.
     */
    void loadProducts(String categoryId, int pageNo, int pageSize, PostingCallback cb);

    /**
     * 查询优惠券数量, 同loadCategories
     */
    void queryCouponCount(PostingCallback cb);

    /**
     * 分页查询优惠券, 同loadProducts
     */
    void queryCoupons(String couponType, int pageNo, int pageSize, PostingCallback cb);

    /**
     * 分页查询优惠券, 同loadProducts
     */
    void queryCouponList(String couponType, int pageNo, int pageSize, PostingCallback cb);
}
