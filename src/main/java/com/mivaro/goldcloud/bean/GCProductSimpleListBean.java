/*
 * Groups GCProductSimpleBean entries under string keys in shopItems, one list per key.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;
import java.util.Map;

/**
 * Function：商品数据
 */
public class GCProductSimpleListBean extends GCBaseBean {

    /**
     * {
     * "shopItems": {
     * "shopName": [  	"skuId": "shopName": "sku的详细描述",
     * "standardPrice": "666,
     * "picUrl": "000000004744196_5"
     * ]
     * }
     * }
     */
    private Map<String, List<GCProductSimpleBean>> shopItems;

    /**
     * Returns the stored map itself, or null until it has been set.
     */
    public Map<String, List<GCProductSimpleBean>> getShopItems() {
        return shopItems;
    }

    public void setShopItems(Map<String, List<GCProductSimpleBean>> shopItems) {
        this.shopItems = shopItems;
    }
}
