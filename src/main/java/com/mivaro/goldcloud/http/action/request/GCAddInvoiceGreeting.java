/*
 * Request parameters for adding an invoice to an order. All thirteen values are Strings taken
 * positionally in the constructor. buildParams turns each non-null field into a key of the same
 * name, so a null argument simply drops that key.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 添加发票请求参数
 */
public class GCAddInvoiceGreeting extends GCBaseGreeting {

    private String taxNo;

    private String consigneeName;

    private String title;

    private String regTel;

    private String regAccount;

    private String address;

    private String regAdd;

    private String invoiceType;

    private String companyName;

    private String consigneeMobileNum;

    private String invoiceContent;

    private String regBank;

    private String gcOrderNo;

    /**
     * Every parameter is a String, so swapping two arguments still compiles. Note that address
     * comes before regAccount here, though the fields are declared in the opposite order.
     */
    public GCAddInvoiceGreeting(String taxNo, String consigneeName, String title, String regTel, String address, String regAccount
            , String regAdd, String invoiceType, String companyName, String consigneeMobileNum, String invoiceContent, String regBank, String gcOrderNo) {
        this.taxNo = taxNo;
        this.consigneeName = consigneeName;
        this.title = title;
        this.regTel = regTel;
        // Assignment follows the fields, not the parameter list, so each value goes to the field
        // with the same name regardless of position.
        this.regAccount = regAccount;
        this.address = address;
        this.regAdd = regAdd;
        this.invoiceType = invoiceType;
        this.companyName = companyName;
        this.consigneeMobileNum = consigneeMobileNum;
        this.invoiceContent = invoiceContent;
        this.regBank = regBank;
        this.gcOrderNo = gcOrderNo;
    }

    /**
     * Getters and setters mirror the fields; only the field values, read reflectively, decide what
     * buildParams sends.
     */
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

    /**
     * Setting a field to null after construction removes that key from the next request rather
     * than sending an empty value.
     */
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

    /**
     * This order number ties the invoice to an order. If it is null, the key is omitted.
     */
    public void setGcOrderNo(String gcOrderNo) {
        this.gcOrderNo = gcOrderNo;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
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

    /**
     * The tax number is stored unvalidated; any format check has to happen before this point.
     */
    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
