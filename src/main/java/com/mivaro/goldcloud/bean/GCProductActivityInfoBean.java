/*
 * Promotion info for a product; it exposes only the activity price, stored as a string.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 商品的促销活动信息
 */
public class GCProductActivityInfoBean extends GCBaseBean {

    // 活动价
    private String price;

    public String getPrice() {
        return price;
    }
}
