/*
 * One invoice switch entry with the same switch, type list and text as GCInvoiceBean, plus
 * invoiceOperator and isvId, and the same type-3 check.
 */
package com.mivaro.goldcloud.module.invoice.bean;

import com.mivaro.goldcloud.bean.GCInvoiceTypeBean;
import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

/**
 * 单个开关策略详情
 */
public class GCInvoiceSwitchItemBean extends GCBaseBean{
	//发票开关
	private boolean invoiceSwitch;
	private List<GCInvoiceTypeBean> invoiceType;
	//发票开关文案描述
	private String content;
	private String invoiceOperator;
	private String isvId;

	public boolean isInvoiceSwitch() {
		return invoiceSwitch;
	}

	public void setInvoiceSwitch(boolean invoiceSwitch) {
		this.invoiceSwitch = invoiceSwitch;
	}

	public List<GCInvoiceTypeBean> getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(List<GCInvoiceTypeBean> invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInvoiceOperator() {
		return invoiceOperator;
	}

	public void setInvoiceOperator(String invoiceOperator) {
		this.invoiceOperator = invoiceOperator;
	}

	public String getIsvId() {
		return isvId;
	}

	public void setIsvId(String isvId) {
		this.isvId = isvId;
	}

	/**
	 * 判定是否支持开具发票
	 */
	public boolean checkInvoice(){
		// invoiceSwitch plays no part here; only the type list decides. A null or empty list gives
		// false, and the loop returns true on the first entry of type 3, so types 2 and 3 give
		// true.
		if(this.invoiceType != null){
			for(GCInvoiceTypeBean bean : this.invoiceType){
				if(bean.getType() == 3){
					return true;
				}
			}
		}
		return false;
	}
}
