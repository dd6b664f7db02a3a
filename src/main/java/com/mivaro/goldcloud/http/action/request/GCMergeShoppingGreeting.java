/*
 * Wraps a list of shopping-cart entries to be sent together, held in a field named subProduct.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

import java.util.List;

public class GCMergeShoppingGreeting extends GCBaseGreeting {

    private List<GCAddShoppingCartGreeting> subProduct;

    public GCMergeShoppingGreeting(List<GCAddShoppingCartGreeting> list) {
        this.subProduct = list;
    }

    /**
     * The accessors are named getList and setList rather than after the field, and both pass the
     * list by reference without copying it.
     */
    public List<GCAddShoppingCartGreeting> getList() {
        return subProduct;
    }

    public void setList(List<GCAddShoppingCartGreeting> subProduct) {
        this.subProduct = subProduct;
    }

}
