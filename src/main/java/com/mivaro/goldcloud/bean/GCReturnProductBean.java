/*
 * Returned item record pairing a product id with the quantity being returned.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 退货商品：商品id和退货数量
 */
public class GCReturnProductBean extends GCBaseBean {

    private String productId;
    private int quantity;
}
