/*
 * A phone-verification request that pairs a phone number with an application code. Both are plain
 * strings, set by the constructor and changeable through setters.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCVerificationPhoneGreeting extends GCBaseGreeting {
	
	/**
	 * 手机号码
	 */
	private String phoneNum;
	
	/**
	 * 应用编码
	 */
	private String appKey;

	public GCVerificationPhoneGreeting(String phoneNum, String appKey) {
		super();
		this.phoneNum = phoneNum;
		this.appKey = appKey;
	}
	
	public String getAppKey() {
		return appKey;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * String concatenation renders a null field as the text null.
	 */
	@Override
	public String toString() {
		return "GCVerificationPhoneGreeting{" +
				"phoneNum='" + phoneNum + '\'' +
				", appKey='" + appKey + '\'' +
				'}';
	}
}
