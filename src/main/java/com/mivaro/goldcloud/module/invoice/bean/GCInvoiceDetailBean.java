/*
 * Bean that nests one GCInvoiceListBean, and through it the order item list, under the name
 * confirmInvoice.
 */
package com.mivaro.goldcloud.module.invoice.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCInvoiceDetailBean extends GCBaseBean{
	private GCInvoiceListBean confirmInvoice;

	public GCInvoiceListBean getConfirmInvoice() {
		return confirmInvoice;
	}

	public void setConfirmInvoice(GCInvoiceListBean confirmInvoice) {
		this.confirmInvoice = confirmInvoice;
	}
}
