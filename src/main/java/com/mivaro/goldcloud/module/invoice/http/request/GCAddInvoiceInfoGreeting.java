/*
 * Carries the twelve fields of one VAT invoice profile (id, title, tax number, registration
 * address, phone, bank and account, consignee name, phone, area and detail address, and invoice
 * type) as strings. The only constructor copies them one to one from a GCQueryInvoiceInfoBean
 * through its getters. The setters allow single values to be changed afterwards, with no
 * validation at any point.
 */
package com.mivaro.goldcloud.module.invoice.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;
import com.mivaro.goldcloud.module.invoice.bean.GCQueryInvoiceInfoBean;

/**
 * Compared with GCAddInvoiceGreeting, this class adds id and areaFullName and has no company name,
 * invoice content, order number or isvId.
 */
public class GCAddInvoiceInfoGreeting extends GCBaseGreeting {
    /**
     * 增票的id
     */
    private String id;

    /**
     * 发票抬头
     */
    private String title;

    /**
     * 纳税人识别号
     */

    private String taxNo;

    /**
     * 公司地址
     */
    private String regAdd;

    /**
     * 公司电话
     */
    private String regTel;

    /**
     * 开户银行
     */
    private String regBank;

    /**
     * 开户银行账户
     */
    private String regAccount;

    /**
     * 收票人姓名
     */
    private String consigneeName;

    /**
     * 收票人联系电话
     */
    private String consigneeMobileNum;

    /**
     * 收票人所在地区
     */
    private String areaFullName;

    /**
     * 收票人详细地址
     */
    private String address;

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * Reads each value once, at construction time, so later setter calls on the bean do not reach
     * this object. A null bean throws NullPointerException on the first getter call. Whatever each
     * getter returns, including null, is stored unchanged.
     */
    public GCAddInvoiceInfoGreeting(GCQueryInvoiceInfoBean bean){
        this.id = bean.getId();
        this.title = bean.getTitle();
        this.taxNo = bean.getTaxNo();
        this.regAdd = bean.getRegAdd();
        this.regTel = bean.getRegTel();
        this.regBank = bean.getRegBank();
        this.regAccount = bean.getRegAccount();
        this.consigneeName = bean.getConsigneeName();
        this.consigneeMobileNum = bean.getConsigneeMobileNum();
        this.areaFullName = bean.getAreaFullName();
        // address and areaFullName are copied into separate fields; nothing here joins, splits or
        // strips them, so the bean's split between them is kept as is.
        this.address = bean.getAddress();
        this.invoiceType = bean.getInvoiceType();
    }

    public String getAddress() {
        return address;
    }

    public String getAreaFullName() {
        return areaFullName;
    }

    public String getConsigneeMobileNum() {
        return consigneeMobileNum;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getId() {
        return id;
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

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaFullName(String areaFullName) {
        this.areaFullName = areaFullName;
    }

    public void setConsigneeMobileNum(String consigneeMobileNum) {
        this.consigneeMobileNum = consigneeMobileNum;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
