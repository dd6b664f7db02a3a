/*
 * Holds the two values of a cart delete request, the isAllClear flag and a product id. The
 * constructor sets both and setters can change them; which isAllClear value clears everything is
 * not decided in this class.
 */
package com.mivaro.goldcloud.module.shoppingcart.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 删除购物车
 *
 */

public class GCDeleteShoppingGreeting extends GCBaseGreeting {
    /**
     * 是否清空所有产品
     */
    private int isAllClear;

    /**
     * 删除的产品Id
     */
    private String productId;

    public GCDeleteShoppingGreeting(int isAllClear, String productId) {
        this.isAllClear = isAllClear;
        this.productId = productId;
    }

    public int getIsAllClear() {
        return isAllClear;
    }

    public String getProductId() {
        return productId;
    }

    public void setIsAllClear(int isAllClear) {
        this.isAllClear = isAllClear;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
