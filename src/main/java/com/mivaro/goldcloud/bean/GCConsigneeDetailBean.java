/*
 * Holds one delivery address record: the consignee id, the owning userId, the consignee's name and
 * two phone fields. Province, city and area each come as a name-and-id pair, followed by the
 * street address and a defaultAddress string. The isCheck flag sits beside the record, set through
 * setCheck and read through isCheck. No equals or hashCode is declared here, so two beans holding
 * the same consigneeId are not treated as equal by this class.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCConsigneeDetailBean extends GCBaseBean {
    private String consigneeId;
    private String userId;
    private String consigneeName;
    private String consigneePhone;
    private String consigneeTelephone;
    /**
     * Each region keeps both its display name and its id, and the setters do not tie the two
     * together, so updating one leaves the other unchanged.
     */
    private String provinceName;
    private String provinceId;
    private String cityName;
    private String cityId;
    private String areaName;
    private String areaId;
    private String consigneeAddress;
    /**
     * Starts as false when the bean is built and stays so until setCheck changes it.
     */
    private boolean isCheck;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public String getConsigneeId() {
        return consigneeId;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getConsigneeTelephone() {
        return consigneeTelephone;
    }

    /**
     * Returns the defaultAddress field declared at the foot of the class. It is an ordinary
     * instance field like the others and is null until setDefaultAddress runs.
     */
    public String getDefaultAddress() {
        return defaultAddress;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * The setter and getter drop the is prefix from the field name, so the pair reads as setCheck
     * and isCheck.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    public void setConsigneeId(String consigneeId) {
        this.consigneeId = consigneeId;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public void setConsigneeTelephone(String consigneeTelephone) {
        this.consigneeTelephone = consigneeTelephone;
    }

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints every string field, including defaultAddress, but leaves out isCheck, so the flag
     * never shows in this text.
     */
    @Override
    public String toString() {
        return "ConsigneeDetailBean{" +
                "consigneeId='" + consigneeId + '\'' +
                ", userId='" + userId + '\'' +
                ", consigneeName='" + consigneeName + '\'' +
                ", consigneePhone='" + consigneePhone + '\'' +
                ", consigneeTelephone='" + consigneeTelephone + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityId='" + cityId + '\'' +
                ", areaName='" + areaName + '\'' +
                ", areaId='" + areaId + '\'' +
                ", consigneeAddress='" + consigneeAddress + '\'' +
                ", defaultAddress='" + defaultAddress + '\'' +
                '}';
    }

    /**
     * Kept as a String, unlike the boolean isCheck, and assigned only through setDefaultAddress.
     */
    private String defaultAddress;
}
