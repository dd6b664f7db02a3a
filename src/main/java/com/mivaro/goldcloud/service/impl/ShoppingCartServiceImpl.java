/*
 * Converts locally held shopping detail beans into add-to-cart request items and posts them as one
 * merge request with the caller's callback; addProducts is an alias.
 */
package com.mivaro.goldcloud.service.impl;

import com.mivaro.goldcloud.bean.GCShoppingDetailBean;
import com.mivaro.goldcloud.http.PostingCallback;
import com.mivaro.goldcloud.http.action.MergeShoppingCartAction;
import com.mivaro.goldcloud.http.action.request.GCAddShoppingCartGreeting;
import com.mivaro.goldcloud.service.ShoppingCartService;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartServiceImpl extends ServiceBase implements ShoppingCartService {



    /**
     * Builds one request item per bean in the same order; an empty list yields an empty request
     * list.
     */
    private List<GCAddShoppingCartGreeting> toGreetings(List<GCShoppingDetailBean> localData) {
        List<GCAddShoppingCartGreeting> list = new ArrayList<>();
        for (GCShoppingDetailBean bean : localData) {
            list.add(new GCAddShoppingCartGreeting(bean));
        }
        return list;
    }

    @Override
    public void addToCart(final List<GCShoppingDetailBean> localData, PostingCallback cb) {
        post(new MergeShoppingCartAction(toGreetings(localData)), cb);
    }

    @Override
    public void addProducts(List<GCShoppingDetailBean> products, PostingCallback cb) {
        addToCart(products, cb);
    }
}
