/*
 * Return product detail request: one order number, with the list of products being returned from
 * that order.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.bean.GCReturnProductBean;
import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

import java.util.List;

/**
 * 描述:退货商品详情的请求体
 */

public class GCQueryReturnProductDetailGreeting extends GCBaseGreeting {

    private String orderId;//订单号
    /**
     * The caller's list is kept by reference, not copied, so changes made to it after construction
     * appear in the request.
     */
    private List<GCReturnProductBean> productList;//商品列表

    public GCQueryReturnProductDetailGreeting(String orderId, List<GCReturnProductBean> productList) {
        this.orderId = orderId;
        this.productList = productList;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<GCReturnProductBean> getProductList() {
        return productList;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductList(List<GCReturnProductBean> productList) {
        this.productList = productList;
    }
}
