/*
 * Holds invoice settings: an on/off invoiceSwitch, a content string and the list of available
 * GCInvoiceTypeBean entries.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

public class GCInvoiceBean extends GCBaseBean {
    /**
     * Defaults to false until setInvoiceSwitch is called.
     */
    private boolean invoiceSwitch;
    private String content;
    private List<GCInvoiceTypeBean> invoiceType;

    public String getContent() {
        return content;
    }

    public List<GCInvoiceTypeBean> getInvoiceType() {
        return invoiceType;
    }

    public boolean isInvoiceSwitch() {
        return invoiceSwitch;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInvoiceSwitch(boolean invoiceSwitch) {
        this.invoiceSwitch = invoiceSwitch;
    }

    /**
     * Stores the given list reference as is.
     */
    public void setInvoiceType(List<GCInvoiceTypeBean> invoiceType) {
        this.invoiceType = invoiceType;
    }
}
