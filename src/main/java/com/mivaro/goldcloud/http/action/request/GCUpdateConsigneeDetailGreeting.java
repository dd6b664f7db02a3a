/*
 * Holds a full consignee address record for an address update: the record ID, the name, mobile and
 * landline numbers, a name and an ID for each of province, city and area, the detail below
 * province level and a default-address marker. Every value is a String copied from a
 * GCConsigneeDetailBean in the constructor. After that, each field can be read or replaced through
 * its own getter and setter. Nothing is validated, so null values or a name that does not match
 * its ID pass through as given.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 更新用户地址部分信息请求参数对象
 */
public class GCUpdateConsigneeDetailGreeting extends GCBaseGreeting {
    /* 地址Id */
    private String consigneeId;

    /*  收货人名称*/
    private String consigneeName;

    /* 收货人手机电话 */
    private String consigneePhone;

    /* 收货人固定电话 */
    private String consigneeTelephone;

    /* 收货人地址省份名称 */
    private String provinceName;

    /*收货人地址省份id*/
    private String provinceId;

    /*收货人地址城市名称*/
    private String cityName;

    /* 城市id */
    private String cityId;

    /*收货人地址县或区的名称*/
    private String areaName;

    /*收货人地址县或区的id*/
    private String areaId;

    /* 收货人收货地址省级以下的详细地址*/
    private String consigneeAddress;

    /* 默认地址标示 */
    private String defaultAddress;

    /**
     * Each level keeps its name and its ID in separate fields, so setAreaId leaves areaName
     * unchanged. A caller that changes the area has to set both to keep them matching; the same
     * holds for city and province.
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
     * defaultAddress is a String, not a boolean, and this class does not interpret its value.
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

    /**
     * The bean must be non-null, because its getters are called without a check. Each of the
     * twelve fields is copied straight from the bean getter of the same name, so the object is a
     * snapshot of the bean at construction. Changing the bean afterwards does not change these
     * fields, and the setters here never touch the bean.
     */
    public GCUpdateConsigneeDetailGreeting(GCConsigneeDetailBean bean) {
        this.consigneeId = bean.getConsigneeId();
        this.consigneeName = bean.getConsigneeName();
        this.consigneePhone = bean.getConsigneePhone();
        this.consigneeTelephone = bean.getConsigneeTelephone();
        this.provinceName = bean.getProvinceName();
        this.provinceId = bean.getProvinceId();
        this.cityName = bean.getCityName();
        this.cityId = bean.getCityId();
        this.areaName = bean.getAreaName();
        this.areaId = bean.getAreaId();
        this.consigneeAddress = bean.getConsigneeAddress();
        this.defaultAddress = bean.getDefaultAddress();
    }

    @Override
    public String toString() {
        // Every field is printed in declaration order inside quotes, so a null value shows as
        // 'null'.
        return "UpdateConsigneeDetailGreeting{" +
                "consigneeId='" + consigneeId + '\'' +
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
