/*
 * Holds counts of orders per category: all orders, awaiting payment, awaiting receipt, returns,
 * awaiting review, awaiting shipment, under audit and rejected, each a long with its own getter
 * and setter. Nothing is computed here: each count is returned exactly as set, and a count that
 * was never set reads as 0.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * No relation between the counts is enforced; orderAll is stored on its own and is not worked out
 * from the other seven fields.
 */
public class GCOrderQuantityBean extends GCBaseBean {

    /**
     * 全部订单数量
     * 0
     */
    private long orderAll;

    /**
     * 待付款数量
     * 1
     */
    private long orderPay;

    /**
     * 待收货数量
     * 2
     */
    private long orderCollect;

    /**
     * 退货数量
     * 5 ， 6
     */
    private long orderReturn;

    /**
     * 待评价数量
     */
    private long orderEvaluate;

    /**
     * 待发货数量
     */
    private long orderWaitSend;

    /**
     * 待审核数量
     */
    private long orderAudit;

    /**
     * 驳回数量
     * 7 已取消
     */
    private long orderReject;


    public void setOrderAll(long orderAll) {
        this.orderAll = orderAll;
    }

    public void setOrderPay(long orderPay) {
        this.orderPay = orderPay;
    }

    public void setOrderCollect(long orderCollect) {
        this.orderCollect = orderCollect;
    }

    public void setOrderReturn(long orderReturn) {
        this.orderReturn = orderReturn;
    }

    public void setOrderEvaluate(long orderEvaluate) {
        this.orderEvaluate = orderEvaluate;
    }

    public void setOrderWaitSend(long orderWaitSend) {
        this.orderWaitSend = orderWaitSend;
    }

    public void setOrderAudit(long orderAudit) {
        this.orderAudit = orderAudit;
    }

    public void setOrderReject(long orderReject) {
        this.orderReject = orderReject;
    }

    public long getOrderAll() {
        return orderAll;
    }

    public long getOrderPay() {
        return orderPay;
    }

    public long getOrderCollect() {
        return orderCollect;
    }

    public long getOrderReturn() {
        return orderReturn;
    }

    public long getOrderEvaluate() {
        return orderEvaluate;
    }

    public long getOrderWaitSend() {
        return orderWaitSend;
    }

    public long getOrderAudit() {
        return orderAudit;
    }

    public long getOrderReject() {
        return orderReject;
    }

    /**
     * Prints all eight counts in declaration order for logging.
     */
    @Override
    public String toString() {
        return "GCOrderQuantityBean{" +
                "orderAll=" + orderAll +
                ", orderPay=" + orderPay +
                ", orderCollect=" + orderCollect +
                ", orderReturn=" + orderReturn +
                ", orderEvaluate=" + orderEvaluate +
                ", orderWaitSend=" + orderWaitSend +
                ", orderAudit=" + orderAudit +
                ", orderReject=" + orderReject +
                '}';
    }

}
