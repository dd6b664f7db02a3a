/*
 * Holds the data for an order return: an int order ID, a list of Integer product IDs, a quantity,
 * an int opened value, a reason ID and a free-text comment. All six are set in the constructor,
 * and each has its own setter. No range or null check is made, so a zero quantity or a null list
 * is kept as given.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

import java.util.List;

public class GCReturnOrderGreeting extends GCBaseGreeting {
    private int orderId;
    /**
     * The list is kept by reference, so changes the caller makes to it afterwards are visible
     * through getProductId.
     */
    private List<Integer> productIdList;
    private int quantity;
    /**
     * Kept as a plain int; this class gives no meaning to particular values.
     */
    private int opened;
    private int reasonId;
    private String comment;

    public String getComment() {
        return comment;
    }

    public int getOpened() {
        return opened;
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * getProductId and setProductId work on productIdList, so the accessor name is singular while
     * the field is a list.
     */
    public List<Integer> getProductId() {
        return productIdList;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getReasonId() {
        return reasonId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setOpened(int opened) {
        this.opened = opened;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setProductId(List<Integer> productIdList) {
        this.productIdList = productIdList;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public GCReturnOrderGreeting(int orderId, List<Integer> productIdList, int quantity, int opened, int reasonId, String comment) {
        this.orderId = orderId;
        this.productIdList = productIdList;
        this.quantity = quantity;
        this.opened = opened;
        this.reasonId = reasonId;
        this.comment = comment;
    }

    @Override
    public String toString() {
        // The list is appended through its own toString, so its format depends on the list
        // implementation passed in.
        return "ReturnOrderGreeting{" +
                ", orderId='" + orderId + '\'' +
                ", productIdList='" + productIdList + '\'' +
                ", quantity='" + quantity + '\'' +
                ", opened='" + opened + '\'' +
                ", reasonId='" + reasonId + '\'' +
                ", comment='" + comment + '\'' +
                '}';
    }
}
