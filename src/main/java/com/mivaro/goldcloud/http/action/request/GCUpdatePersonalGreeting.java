/*
 * Carries a user's profile fields for an update request, all held as plain strings with no parsing
 * or checks. The constructor fills every field at once, and the setters let a caller change any
 * one of them afterwards. Whatever the base greeting class sets up runs first through super().
 * Gender and birthday are kept as text, so their format is whatever the caller passes in.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCUpdatePersonalGreeting extends GCBaseGreeting {

	//用户名id
	private String userId;
	//用户昵称
	private String nickname;
	//员工工号
	private String employeeNo;
	//公司名
	private String company;
	//用户头像
	private String logoUrl;
	//性别
	private String gender;
	//生日
	private String birthday;
	
	/**
	 * Arguments go into the fields one to one, in declaration order. Any argument may be null and
	 * is stored as given.
	 */
	public GCUpdatePersonalGreeting(String userId, String nickname,
                                    String employeeNo, String company, String logoUrl,
                                    String gender, String birthday) {
		super();
		this.userId = userId;
		this.nickname = nickname;
		this.employeeNo = employeeNo;
		this.company = company;
		this.logoUrl = logoUrl;
		this.gender = gender;
		this.birthday = birthday;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getCompany() {
		return company;
	}
	public String getEmployeeNo() {
		return employeeNo;
	}
	public String getGender() {
		return gender;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public String getNickname() {
		return nickname;
	}
	public String getUserId() {
		return userId;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setEmployeeNo(String employeeNo) {
		this.employeeNo = employeeNo;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
