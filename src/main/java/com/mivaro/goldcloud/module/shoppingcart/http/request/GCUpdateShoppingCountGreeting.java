/*
 * Carries a product id and a new quantity for a cart count update; the constructor's num argument
 * becomes amount.
 */
package com.mivaro.goldcloud.module.shoppingcart.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCUpdateShoppingCountGreeting extends GCBaseGreeting {
    private String productId;
    /**
     * No range check is made: zero or negative values are stored as given.
     */
    private int amount;

    public GCUpdateShoppingCountGreeting(String productId, int num) {
        this.productId = productId;
        this.amount = num;
    }

    public int getAmount() {
        return amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
