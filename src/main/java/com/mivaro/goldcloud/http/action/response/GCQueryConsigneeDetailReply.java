/*
 * Holds one delivery address record from a consignee query. It covers who receives the delivery,
 * their mobile and landline numbers, the province, city and district (each as a name plus an ID),
 * the street address and whether this is the default address. Every field is a String with a
 * matching getter and setter. Nothing ties a region name to its ID, so a caller that changes one
 * should change the other too. toString prints all thirteen fields in declaration order.
 */
package com.mivaro.goldcloud.http.action.response;

public class GCQueryConsigneeDetailReply {
	/**
	 * 收货人详细信息ID
	 */
	private String consigneeId;
	/**
	 * 用户ID
	 */
	private String userId;
	/**
	 * 收获人姓名
	 */
	private String consigneeName;
	/**
	 * 收获人手机
	 */
	private String consigneePhone;
	/**
	 * 收货人电话
	 */
	private String consigneeTelephone;
	/**
	 * 省
	 */
	private String provinceName;
	/**
	 * 省ID
	 */
	private String provinceId;
	/**
	 * 市
	 */
	private String cityName;
	/**
	 * 市ID
	 */
	private String cityId;
	/**
	 * 区
	 */
	private String areaName;
	/**
	 * 区ID
	 */
	private String areaId;
	/**
	 * 详细地址
	 */
	private String consigneeAddress;
	/**
	 * 是否为默认地址
	 */
	private String defaultAddress;
	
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
	/**
	 * The consignee ID identifies this address record, while userId is the account that owns it.
	 */
	public String getConsigneeId() {
		return consigneeId;
	}
	public String getConsigneeName() {
		return consigneeName;
	}
	/**
	 * There are two phone fields: consigneePhone holds the mobile and consigneeTelephone holds the
	 * landline. Both are free text.
	 */
	public String getConsigneePhone() {
		return consigneePhone;
	}
	public String getConsigneeTelephone() {
		return consigneeTelephone;
	}
	/**
	 * The default flag is a string rather than a boolean, so the sender decides its values and
	 * they must be compared as text.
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
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * The output includes phone numbers and the full address, so anything that logs it records
	 * personal data.
	 */
	@Override
	public String toString() {
		return "ConsigneeDetail{" +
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
	
}
