/*
 * Pairs an isvId with an orderId for an invoice supply request. The constructor sets both values,
 * and the setters replace either one without checking for null or empty strings.
 */
package com.mivaro.goldcloud.module.invoice.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCInvoiceSupplyGreeting extends GCBaseGreeting {
    private String isvId;

    private String orderId;

    public GCInvoiceSupplyGreeting(String isvId, String orderId) {
        this.isvId = isvId;
        this.orderId = orderId;
    }

    public String getIsvId() {
        return isvId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setIsvId(String isvId) {
        this.isvId = isvId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
