/*
 * Holds the inputs for an invoice request tied to an order as plain strings: taxpayer and
 * registration details, the consignee's name, phone and address, the invoice type and content, an
 * order number (gcOrderNo) and an isvId. The constructor fills all fourteen fields at once, and
 * the getters and setters then read or replace single values. Nothing here validates, trims or
 * defaults a value, so null or empty strings pass through unchanged.
 */
package com.mivaro.goldcloud.module.invoice.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * Every field stays mutable through its setter, so an instance can be adjusted after construction;
 * each setter replaces one value and leaves the others as they were.
 */
public class GCAddInvoiceGreeting extends GCBaseGreeting{


    /**纳税人识别号	*/
    private String taxNo;

    /**收票人姓名	*/
    private String consigneeName;

    /**抬头标题	*/
    private String title;

    /**注册电话	*/
    private String regTel;

    /**注册银行账号	*/
    private String regAccount;

    /**收票人地址	*/
    private String address;
    /**注册地址	*/
    private String regAdd;

    /**发票类型	*/
    private String invoiceType;

    /**公司名称	*/
    private String companyName;

    /**收票人手机	*/
    private String consigneeMobileNum;

    /**发票内容	*/
    private String invoiceContent;

    /**开户银行	*/
    private String regBank;

    /**订单号	*/
    private String gcOrderNo;

    private String isvId;

    /**
     * The parameter order differs from the field order: address is the fifth argument and
     * regAccount the sixth, while the fields declare regAccount first. All parameters are String,
     * so swapping the two at a call site compiles and silently stores the account in address and
     * the address in regAccount.
     */
    public GCAddInvoiceGreeting(String taxNo, String consigneeName, String title, String regTel, String address,
                                String regAccount, String regAdd, String invoiceType, String companyName,
                                String consigneeMobileNum, String invoiceContent, String regBank, String gcOrderNo, String isvId) {
        // Each argument is stored as given, with no null check or copy of its content.
        this.taxNo = taxNo;
        this.consigneeName = consigneeName;
        this.title = title;
        this.regTel = regTel;
        this.regAccount = regAccount;
        this.address = address;
        this.regAdd = regAdd;
        this.invoiceType = invoiceType;
        // companyName and title are kept as separate fields, and nothing here keeps them in step,
        // so setting one leaves the other unchanged.
        this.companyName = companyName;
        this.consigneeMobileNum = consigneeMobileNum;
        this.invoiceContent = invoiceContent;
        this.regBank = regBank;
        this.gcOrderNo = gcOrderNo;
        this.isvId = isvId;

    }

    public String getAddress() {
        return address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getConsigneeMobileNum() {
        return consigneeMobileNum;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getGcOrderNo() {
        return gcOrderNo;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getIsvId() {
        return isvId;
    }

    public String getRegAccount() {
        return regAccount;
    }

    public String getRegAdd() {
        return regAdd;
    }

    public String getRegBank() {
        return regBank;
    }

    public String getRegTel() {
        return regTel;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public String getTitle() {
        return title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setConsigneeMobileNum(String consigneeMobileNum) {
        this.consigneeMobileNum = consigneeMobileNum;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public void setGcOrderNo(String gcOrderNo) {
        this.gcOrderNo = gcOrderNo;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setIsvId(String isvId) {
        this.isvId = isvId;
    }

    public void setRegAccount(String regAccount) {
        this.regAccount = regAccount;
    }

    public void setRegAdd(String regAdd) {
        this.regAdd = regAdd;
    }

    public void setRegBank(String regBank) {
        this.regBank = regBank;
    }

    public void setRegTel(String regTel) {
        this.regTel = regTel;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
