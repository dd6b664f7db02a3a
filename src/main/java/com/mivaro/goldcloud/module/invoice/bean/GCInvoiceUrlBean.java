/*
 * Bean pairing two invoice URLs with the product name, skuId and snOrderItemId they belong to.
 */
package com.mivaro.goldcloud.module.invoice.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCInvoiceUrlBean extends GCBaseBean{
	/**
	 * Both URL fields are plain strings with no format check, and each reads as null until set, so
	 * one may be present without the other.
	 */
	private String invoiceRedUrl;
	private String invoiceUrl;
	/**订单的商品名称*/
	private String productName;
	private String skuId;
	private String snOrderItemId;

	/**
	 * 红字发票地址
	 */
	public String getInvoiceRedUrl() {
		return invoiceRedUrl;
	}

	public void setInvoiceRedUrl(String invoiceRedUrl) {
		this.invoiceRedUrl = invoiceRedUrl;
	}

	/**
	 * 蓝字发票地址
	 */
	public String getInvoiceUrl() {
		return invoiceUrl;
	}

	public void setInvoiceUrl(String invoiceUrl) {
		this.invoiceUrl = invoiceUrl;
	}

	/**
	 * 订单的商品名称
	 */
	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * skuId and snOrderItemId are stored as strings, not numbers.
	 */
	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getSnOrderItemId() {
		return snOrderItemId;
	}

	public void setSnOrderItemId(String snOrderItemId) {
		this.snOrderItemId = snOrderItemId;
	}
}
