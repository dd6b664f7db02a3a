/*
 * Declares a service that sends a list of shopping detail beans to the server with a callback;
 * addProducts is an alias of addToCart.
 */
package com.mivaro.goldcloud.service;

import com.mivaro.goldcloud.bean.GCShoppingDetailBean;
import com.mivaro.goldcloud.http.PostingCallback;

import java.util.List;

/**
 * 购物车
 */

public interface ShoppingCartService extends LifecycleService {

    void addToCart(List<GCShoppingDetailBean> localData, PostingCallback cb);

    /**
     * 同addToCart
     */
    void addProducts(List<GCShoppingDetailBean> products, PostingCallback cb);
}
