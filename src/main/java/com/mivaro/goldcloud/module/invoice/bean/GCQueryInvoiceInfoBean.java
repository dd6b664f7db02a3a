/*
 * Bean carrying an order's invoice details: title, tax number, the reg* fields, the consignee's
 * name, phone and address, several identifiers, and invoiceComplete. Every field except
 * invoiceComplete is a String, and each field has a plain getter and setter.
 */
package com.mivaro.goldcloud.module.invoice.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 订单发票信息类
 */
public class GCQueryInvoiceInfoBean extends GCBaseBean{
	/**
	 * address and areaFullName are separate strings, and nothing here joins them into one line.
	 */
	private String address;
	private String areaFullName;
	private String companyName;
	/**
	 * Stored as given, with no format check on the number.
	 */
	private String consigneeMobileNum;
	private String consigneeName;
	/**
	 * corporatePayment and paymentProcess are strings, and this class defines no allowed values
	 * for them.
	 */
	private String corporatePayment;
	/**
	 * gcOrderNo, id, orderId, merchantId and userId are all text identifiers, and nothing here
	 * links them.
	 */
	private String gcOrderNo;
	private String id;
	private String invoiceContent;
	/**
	 * A String here, while GCInvoiceBean and GCInvoiceSwitchItemBean hold invoiceSwitch as a
	 * boolean, so it must be compared as text.
	 */
	private String invoiceSwitch;
	/**
	 * Also a single String, not the list of GCInvoiceTypeBean used by the other invoice beans.
	 */
	private String invoiceType;
	private String merchantId;
	private String nickname;
	private String orderId;
	private String paymentProcess;
	/**
	 * The four reg* fields are kept apart and not validated, so a caller filling them must set
	 * each one.
	 */
	private String regAccount;
	private String regAdd;
	private String regBank;
	private String regTel;
	/**
	 * sourceType and specialVatTicket are likewise free strings.
	 */
	private String sourceType;
	private String specialVatTicket;
	/**
	 * taxNo is stored as text, so leading zeros and letters are kept.
	 */
	private String taxNo;
	private String title;
	private String userId;
	/**发票是否填写完毕*/
	private boolean invoiceComplete;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaFullName() {
		return areaFullName;
	}

	public void setAreaFullName(String areaFullName) {
		this.areaFullName = areaFullName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getConsigneeMobileNum() {
		return consigneeMobileNum;
	}

	public void setConsigneeMobileNum(String consigneeMobileNum) {
		this.consigneeMobileNum = consigneeMobileNum;
	}

	public String getConsigneeName() {
		return consigneeName;
	}

	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}

	public String getCorporatePayment() {
		return corporatePayment;
	}

	public void setCorporatePayment(String corporatePayment) {
		this.corporatePayment = corporatePayment;
	}

	public String getGcOrderNo() {
		return gcOrderNo;
	}

	public void setGcOrderNo(String gcOrderNo) {
		this.gcOrderNo = gcOrderNo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInvoiceContent() {
		return invoiceContent;
	}

	public void setInvoiceContent(String invoiceContent) {
		this.invoiceContent = invoiceContent;
	}

	public String getInvoiceSwitch() {
		return invoiceSwitch;
	}

	/**
	 * Takes any string, and no mapping to true or false happens in this class.
	 */
	public void setInvoiceSwitch(String invoiceSwitch) {
		this.invoiceSwitch = invoiceSwitch;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPaymentProcess() {
		return paymentProcess;
	}

	public void setPaymentProcess(String paymentProcess) {
		this.paymentProcess = paymentProcess;
	}

	public String getRegAccount() {
		return regAccount;
	}

	public void setRegAccount(String regAccount) {
		this.regAccount = regAccount;
	}

	public String getRegAdd() {
		return regAdd;
	}

	public void setRegAdd(String regAdd) {
		this.regAdd = regAdd;
	}

	public String getRegBank() {
		return regBank;
	}

	public void setRegBank(String regBank) {
		this.regBank = regBank;
	}

	public String getRegTel() {
		return regTel;
	}

	public void setRegTel(String regTel) {
		this.regTel = regTel;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getSpecialVatTicket() {
		return specialVatTicket;
	}

	public void setSpecialVatTicket(String specialVatTicket) {
		this.specialVatTicket = specialVatTicket;
	}

	public String getTaxNo() {
		return taxNo;
	}

	public void setTaxNo(String taxNo) {
		this.taxNo = taxNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Defaults to false until setInvoiceComplete is called, and it is not derived from the other
	 * fields.
	 */
	public boolean isInvoiceComplete() {
		return invoiceComplete;
	}

	public void setInvoiceComplete(boolean invoiceComplete) {
		this.invoiceComplete = invoiceComplete;
	}
}
