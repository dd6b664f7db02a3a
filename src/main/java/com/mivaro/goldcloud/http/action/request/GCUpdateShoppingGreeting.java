/*
 * Request parameters for updating a cart item's attributes, copied from an order product bean in
 * the constructor along with the user id; toString lists all five fields.
 */
package com.mivaro.goldcloud.http.action.request;

import android.text.TextUtils;

import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 更新购物车商品属性的请求参数（取自订单商品）
 */
public class GCUpdateShoppingGreeting extends GCBaseGreeting {

    private String productId;
    //使用获取到的skuId
    private String skuId;
    //属性值(商品型号等)
    private String productSpec;
    private int amount;
    private String userId;

    /**
     * With a null bean only userId is set: the strings stay null and amount stays 0. The spec
     * falls back to the product name when the bean's characters string is null or empty, e.g.
     * characters "" and name "A" give productSpec "A".
     */
    public GCUpdateShoppingGreeting(GCOrderProductBean bean, String userId) {
        if (bean != null) {
            productId = bean.getProductId();
            skuId = bean.getSkuId();
            productSpec = TextUtils.isEmpty(bean.getCharacters()) ? bean.getProductName() : bean.getCharacters();
            amount = bean.getQuantity();
        }
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "GCUpdateShoppingGreeting{" +
                "productId='" + productId + '\'' +
                ", skuId='" + skuId + '\'' +
                ", productSpec='" + productSpec + '\'' +
                ", amount=" + amount +
                ", userId='" + userId + '\'' +
                '}';
    }
}
