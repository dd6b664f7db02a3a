/*
 * Wraps a single GCInvoiceListBean under confirmInvoice. The getter returns the stored reference,
 * or null until setConfirmInvoice runs.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCInvoiceDetailBean extends GCBaseBean {
    private GCInvoiceListBean confirmInvoice;

    public GCInvoiceListBean getConfirmInvoice() {
        return confirmInvoice;
    }

    public void setConfirmInvoice(GCInvoiceListBean confirmInvoice) {
        this.confirmInvoice = confirmInvoice;
    }
}
