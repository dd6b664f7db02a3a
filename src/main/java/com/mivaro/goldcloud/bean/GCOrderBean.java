/*
 * Holds one order summary for display: identifiers, status, amounts, a product list, a payment
 * countdown and a review flag, each behind a plain getter and setter. Amounts and quantity are
 * Strings, while status, return, review and countdown values are primitives that read 0 until set.
 * The bean computes nothing, so totals and counts are whatever was stored.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

/**
 * Because the class is marked deprecated, the compiler warns at every use of this type, though it
 * still works as a plain data holder.
 */
@Deprecated
public class GCOrderBean extends GCBaseBean
{
    // 需要展示的订单编码
    private String snOrderId;
    // 创建时间
    private String createTimes;
    // 订单状态
    private int orderStatus;
    // 订单总额
    private String orderTotalAmount;
    // 运费
    private String shippingPrice;
    // 订单号 后台订单编号
    private String orderId;
    // 用户ID
    private String userId;
    // 订单总价
    private String totalPrice;
    // 商品总数
    private String totalQuantity;
    // 店铺小计
    private String shopTotalPrice;
    // 订单编号
    private String orderCode;
    // 退换货
    private int returnGoods;
    // 订单对应的产品信息列表
    private List<GCOrderProductBean> orderProductList;
    // 订单付款倒计时，用于待支付的时候展示
    private long countDown;
    // 商品是否评价状态 0未评价  1已经评价
    private int evaluate;

    /**
     * The countdown is a stored number, not a timer, and it does not decrease on its own. A caller
     * that displays it must track elapsed time itself.
     */
    public long getCountDown()
    {
        return countDown;
    }

    public void setCountDown(long countDown)
    {
        this.countDown = countDown;
    }

    public String getCreateTimes()
    {
        return createTimes;
    }

    public void setCreateTimes(String createTimes)
    {
        this.createTimes = createTimes;
    }

    public int getEvaluate()
    {
        return evaluate;
    }

    public void setEvaluate(int evaluate)
    {
        this.evaluate = evaluate;
    }

    public String getOrderCode()
    {
        return orderCode;
    }

    public void setOrderCode(String orderCode)
    {
        this.orderCode = orderCode;
    }

    /**
     * Three order identifiers coexist here: orderId, snOrderId and orderCode. None is derived from
     * another, so each setter must be called for its own value.
     */
    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this order. The
     * list is null until set.
     */
    public List<GCOrderProductBean> getOrderProductList()
    {
        return orderProductList;
    }

    public void setOrderProductList(List<GCOrderProductBean> orderProductList)
    {
        this.orderProductList = orderProductList;
    }

    public int getOrderStatus()
    {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus)
    {
        this.orderStatus = orderStatus;
    }

    /**
     * orderTotalAmount, totalPrice, shopTotalPrice and shippingPrice are separate strings. The
     * bean never sums or cross-checks them, so keeping them consistent is up to whoever fills it.
     */
    public String getOrderTotalAmount()
    {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(String orderTotalAmount)
    {
        this.orderTotalAmount = orderTotalAmount;
    }

    public int getReturnGoods()
    {
        return returnGoods;
    }

    public void setReturnGoods(int returnGoods)
    {
        this.returnGoods = returnGoods;
    }

    public String getShippingPrice()
    {
        return shippingPrice;
    }

    public void setShippingPrice(String shippingPrice)
    {
        this.shippingPrice = shippingPrice;
    }

    public String getShopTotalPrice()
    {
        return shopTotalPrice;
    }

    public void setShopTotalPrice(String shopTotalPrice)
    {
        this.shopTotalPrice = shopTotalPrice;
    }

    public String getSnOrderId()
    {
        return snOrderId;
    }

    public void setSnOrderId(String snOrderId)
    {
        this.snOrderId = snOrderId;
    }

    public String getTotalPrice()
    {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice)
    {
        this.totalPrice = totalPrice;
    }

    /**
     * Quantity is text here, unlike the int quantity in GCInvoiceItemBean, so any numeric use
     * requires parsing.
     */
    public String getTotalQuantity()
    {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity)
    {
        this.totalQuantity = totalQuantity;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    @Override
    public String toString()
    {
        // The output embeds orderProductList through the list's own toString, which calls each
        // element's toString. A null list prints as null.
        return "GCOrderBean{" + "snOrderId='" + snOrderId + '\'' + ", createTimes='" + createTimes + '\''
                + ", orderStatus=" + orderStatus + ", orderTotalAmount='" + orderTotalAmount + '\''
                + ", shippingPrice='" + shippingPrice + '\'' + ", orderId='" + orderId + '\'' + ", userId='" + userId
                + '\'' + ", totalPrice='" + totalPrice + '\'' + ", totalQuantity='" + totalQuantity + '\''
                + ", shopTotalPrice='" + shopTotalPrice + '\'' + ", orderCode='" + orderCode + '\'' + ", returnGoods="
                + returnGoods + ", orderProductList=" + orderProductList + ", countDown=" + countDown + ", evaluate="
                + evaluate + '}';
    }
}
