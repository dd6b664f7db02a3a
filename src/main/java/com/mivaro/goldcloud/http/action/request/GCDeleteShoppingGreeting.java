/*
 * Names what to remove from the shopping cart: either everything or one product, picked by the
 * isAllClear flag.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCDeleteShoppingGreeting extends GCBaseGreeting {

	private int isAllClear; //1表示删除全部，0表示单个删除
    private String productId;

    /**
     * Stores both values as given; nothing here checks that productId is present when isAllClear
     * is 0, or ignores it when isAllClear is 1.
     */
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
