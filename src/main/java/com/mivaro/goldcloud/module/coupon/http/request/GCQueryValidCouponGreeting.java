/*
 * Request parameters for finding the coupons that apply to an order's products: a list of product
 * details and a numeric client type. The list is stored by reference, so later changes the caller
 * makes to it show up in this request.
 */
package com.mivaro.goldcloud.module.coupon.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;
import com.mivaro.goldcloud.http.action.request.GCProductDetailGreeting;

import java.util.List;

/**
 * 获取当前订单商品能用的优惠券实体类
 */
public class GCQueryValidCouponGreeting extends GCBaseGreeting {

    private List<GCProductDetailGreeting> productInfo;
    /**
     * Kept as an int, unlike the string parameters of the other coupon requests.
     */
    private int clientType;

    public GCQueryValidCouponGreeting(List<GCProductDetailGreeting> productInfo, int clientType){
        this.productInfo = productInfo;
        this.clientType = clientType;
    }

    public int getClientType() {
        return clientType;
    }

    public List<GCProductDetailGreeting> getProductInfo() {
        return productInfo;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setProductInfo(List<GCProductDetailGreeting> productInfo) {
        this.productInfo = productInfo;
    }
}
