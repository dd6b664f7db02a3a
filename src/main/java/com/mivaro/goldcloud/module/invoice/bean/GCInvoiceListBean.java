/*
 * Bean holding the GCInvoiceItemBean entries for one invoice; the setter stores the caller's list
 * reference, and the getter returns it, or null until it is set.
 */
package com.mivaro.goldcloud.module.invoice.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

/**
 * 记录整个发票单对应的子订单详情
 */
public class GCInvoiceListBean extends GCBaseBean{

	private List<GCInvoiceItemBean> allOrderItemList;

	public List<GCInvoiceItemBean> getAllOrderItemList() {
		return allOrderItemList;
	}

	public void setAllOrderItemList(List<GCInvoiceItemBean> allOrderItemList) {
		this.allOrderItemList = allOrderItemList;
	}
}
