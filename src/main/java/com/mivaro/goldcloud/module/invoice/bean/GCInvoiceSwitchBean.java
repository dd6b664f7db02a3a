/*
 * Bean holding a list of GCInvoiceSwitchItemBean entries; the list is stored by reference and
 * reads as null until set.
 */
package com.mivaro.goldcloud.module.invoice.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

/**
 * 多个开关策略集合
 */
public class GCInvoiceSwitchBean extends GCBaseBean {

	private List<GCInvoiceSwitchItemBean> invoiceSwitchs;

	public List<GCInvoiceSwitchItemBean> getInvoiceSwitchs() {
		return invoiceSwitchs;
	}

	public void setInvoiceSwitchs(List<GCInvoiceSwitchItemBean> invoiceSwitchs) {
		this.invoiceSwitchs = invoiceSwitchs;
	}
}
