/*
 * Plain bean for one invoiced order item, in which every field has a matching getter and setter.
 * Nearly all values, including amounts, prices, times and states, are held as String, so callers
 * must parse them; quantiy is the only number.
 */
package com.mivaro.goldcloud.module.invoice.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 发票的详情bean
 */
public class GCInvoiceItemBean extends GCBaseBean{
	/**
	 * The item and order numbers below are stored side by side, and nothing in this bean links
	 * them or checks that they agree.
	 */
	private String b2cItemNo;
	private String commdtyCode;
	private String commdtyName;
	/**
	 * Times are kept as unparsed strings, so their format is whatever was set.
	 */
	private String createTime;
	private String custNo;
	private String deliveryTime;
	private String factorySend;
	/**
	 * Freight is a string, like the amount and price fields, so convert it to a number before
	 * summing or comparing.
	 */
	private String freight;
	private String gcItemNo;
	private String gcOrderNo;
	/**
	 * hangUpState, invoiceStatus and status are free strings, and this class defines no set of
	 * allowed values for them.
	 */
	private String hangUpState;
	private String invoiceAmount;
	private String invoiceStatus;
	/**
	 * A single String here, unlike the list of GCInvoiceTypeBean entries in GCInvoiceBean.
	 */
	private String invoiceType;
	private String itemProductType;
	private String omsItemNo;
	private String orderItemNo;
	private String orderNo;
	private String posNo;
	/**
	 * The only numeric field; it is spelled quantiy, and its getter and setter keep that spelling.
	 */
	private int quantiy;
	private String realSaleOrg;
	private String saleOrg;
	private String selfRisedAmt;
	private String sendOmsTime;
	private String status;
	private String storeCode;
	private String supplierCode;
	/**
	 * totalPrice is not computed from unitPrice and quantiy; each value is set on its own.
	 */
	private String totalPrice;
	private String unitPrice;
	private String updateTime;
	private String warrantyParentCode;

	/**
	 * Each getter returns the stored value as is, with no trimming or default, and a String field
	 * never set reads as null.
	 */
	public String getB2cItemNo() {
		return b2cItemNo;
	}

	/**
	 * Setters accept null and any text without checks.
	 */
	public void setB2cItemNo(String b2cItemNo) {
		this.b2cItemNo = b2cItemNo;
	}

	public String getCommdtyCode() {
		return commdtyCode;
	}

	public void setCommdtyCode(String commdtyCode) {
		this.commdtyCode = commdtyCode;
	}

	public String getCommdtyName() {
		return commdtyName;
	}

	public void setCommdtyName(String commdtyName) {
		this.commdtyName = commdtyName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCustNo() {
		return custNo;
	}

	public void setCustNo(String custNo) {
		this.custNo = custNo;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getFactorySend() {
		return factorySend;
	}

	public void setFactorySend(String factorySend) {
		this.factorySend = factorySend;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getGcItemNo() {
		return gcItemNo;
	}

	public void setGcItemNo(String gcItemNo) {
		this.gcItemNo = gcItemNo;
	}

	public String getGcOrderNo() {
		return gcOrderNo;
	}

	public void setGcOrderNo(String gcOrderNo) {
		this.gcOrderNo = gcOrderNo;
	}

	public String getHangUpState() {
		return hangUpState;
	}

	public void setHangUpState(String hangUpState) {
		this.hangUpState = hangUpState;
	}

	public String getInvoiceAmount() {
		return invoiceAmount;
	}

	public void setInvoiceAmount(String invoiceAmount) {
		this.invoiceAmount = invoiceAmount;
	}

	public String getInvoiceStatus() {
		return invoiceStatus;
	}

	public void setInvoiceStatus(String invoiceStatus) {
		this.invoiceStatus = invoiceStatus;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	/**
	 * Takes a single string; the list-based invoice types are in GCInvoiceBean and
	 * GCInvoiceSwitchItemBean.
	 */
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getItemProductType() {
		return itemProductType;
	}

	public void setItemProductType(String itemProductType) {
		this.itemProductType = itemProductType;
	}

	public String getOmsItemNo() {
		return omsItemNo;
	}

	public void setOmsItemNo(String omsItemNo) {
		this.omsItemNo = omsItemNo;
	}

	public String getOrderItemNo() {
		return orderItemNo;
	}

	public void setOrderItemNo(String orderItemNo) {
		this.orderItemNo = orderItemNo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPosNo() {
		return posNo;
	}

	public void setPosNo(String posNo) {
		this.posNo = posNo;
	}

	/**
	 * Returns 0 when never set, where the String getters return null.
	 */
	public int getQuantiy() {
		return quantiy;
	}

	/**
	 * Zero or negative counts are stored as given.
	 */
	public void setQuantiy(int quantiy) {
		this.quantiy = quantiy;
	}

	public String getRealSaleOrg() {
		return realSaleOrg;
	}

	public void setRealSaleOrg(String realSaleOrg) {
		this.realSaleOrg = realSaleOrg;
	}

	public String getSaleOrg() {
		return saleOrg;
	}

	public void setSaleOrg(String saleOrg) {
		this.saleOrg = saleOrg;
	}

	/**
	 * selfRisedAmt is one more amount kept as a string, alongside invoiceAmount and freight.
	 */
	public String getSelfRisedAmt() {
		return selfRisedAmt;
	}

	public void setSelfRisedAmt(String selfRisedAmt) {
		this.selfRisedAmt = selfRisedAmt;
	}

	public String getSendOmsTime() {
		return sendOmsTime;
	}

	public void setSendOmsTime(String sendOmsTime) {
		this.sendOmsTime = sendOmsTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getWarrantyParentCode() {
		return warrantyParentCode;
	}

	public void setWarrantyParentCode(String warrantyParentCode) {
		this.warrantyParentCode = warrantyParentCode;
	}
}
