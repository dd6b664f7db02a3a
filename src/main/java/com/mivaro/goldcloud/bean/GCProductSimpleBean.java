/*
 * Item sent in a freight query: a product id, a SKU id and a quantity. All three are filled
 * through setters, and the class offers no getters. toString prints all three fields.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 运费查询中的商品：商品id、skuId、数量
 */
public class GCProductSimpleBean extends GCBaseBean {

    private String productId;
    private String skuId;
    private int quantity;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        // Fields are listed in declaration order; a null id prints as 'null' inside the quotes,
        // because string concatenation turns null into that text.
        return "GCProductSimpleBean{" +
                "productId='" + productId + '\'' +
                ", skuId='" + skuId + '\'' +
                ", quantity=" + quantity +
                '}';
    }
}
