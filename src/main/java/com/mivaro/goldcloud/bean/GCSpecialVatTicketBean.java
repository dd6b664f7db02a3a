/*
 * Plain holder for special VAT invoice details, split into company fields and consignee fields.
 * Every field is a String with a direct getter and setter. Nothing is validated, trimmed or
 * formatted, so null, empty or malformed values pass through unchanged.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCSpecialVatTicketBean extends GCBaseBean{

    /**
     * companyName, taxNo and the four reg-prefixed fields form the company group.
     */
    private String companyName;
    private String taxNo;
    private String regAdd;
    private String regTel;
    private String regBank;
    private String regAccount;
    /**
     * consigneeName, consigneeMobileNum, areaFullName and consigneeAddress form the consignee
     * group. Area and street address are held in separate fields, so any single address line must
     * be joined by the caller.
     */
    private String consigneeName;
    private String consigneeMobileNum;
    private String areaFullName;
    private String consigneeAddress;

    public String getAreaFullName() {
        return areaFullName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public String getConsigneeMobileNum() {
        return consigneeMobileNum;
    }

    public String getConsigneeName() {
        return consigneeName;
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

    public void setAreaFullName(String areaFullName) {
        this.areaFullName = areaFullName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    public void setConsigneeMobileNum(String consigneeMobileNum) {
        this.consigneeMobileNum = consigneeMobileNum;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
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
}
