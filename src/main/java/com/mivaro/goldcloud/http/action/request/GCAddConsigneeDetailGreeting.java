/*
 * Request parameters for adding a consignee address, copied field by field from a
 * GCConsigneeDetailBean. buildParams reads these fields reflectively at build time, so the field
 * names are the request keys. Setters called after construction change what is sent.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 添加收货人请求参数
 */
public class GCAddConsigneeDetailGreeting extends GCBaseGreeting {

    /**
     * All fields are Strings, so any that stay null are left out of the parameter map rather than
     * sent empty.
     */
    private String userId;

    private String consigneeName;

    private String consigneePhone;

    private String consigneeTelephone;

    private String provinceName;

    private String provinceId;

    private String cityName;

    private String cityId;

    private String areaName;

    private String areaId;

    private String consigneeAddress;

    /**
     * This is kept as the bean's String form and passed through unchanged, not converted to a
     * number.
     */
    private String defaultAddress;

    /**
     * The bean must be non-null; each value is copied as-is with no trimming or validation.
     */
    public GCAddConsigneeDetailGreeting(GCConsigneeDetailBean bean) {
        userId = bean.getUserId();
        consigneeName = bean.getConsigneeName();
        consigneePhone = bean.getConsigneePhone();
        consigneeTelephone = bean.getConsigneeTelephone();
        provinceName = bean.getProvinceName();
        provinceId = bean.getProvinceId();
        cityName = bean.getCityName();
        cityId = bean.getCityId();
        areaName = bean.getAreaName();
        areaId = bean.getAreaId();
        consigneeAddress = bean.getConsigneeAddress();
        defaultAddress = bean.getDefaultAddress();
    }

    /**
     * Getters expose the copied values; GCBaseGreeting reads the fields directly, so these do not
     * affect the request.
     */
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

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getConsigneeTelephone() {
        return consigneeTelephone;
    }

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

    /**
     * Setters overwrite single fields. Setting one to null drops its key from the next buildParams
     * result.
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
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
     * Prints every field, including both phone values, so the output carries the full address
     * record.
     */
    @Override
    public String toString() {
        return "AddConsigneeDetailGreeting{" +
                "userId='" + userId + '\'' +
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
}
