/*
 * Bundles a phone number, an SMS scene and a temporary session token for a verification-code
 * request. All three are plain strings, set together by the constructor and readable or
 * replaceable through the accessors.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCVerificationCodeGreeting extends GCBaseGreeting {
	/**
	 * 手机号码
	 */
	private String phoneNum;
	/**
	 * 短信发送的场景
	 */
	private String smsScene;
	/**
	 * 临时会话口令
	 */
	private String token;
	
	/**
	 * Each argument is stored as given, nulls included.
	 */
	public GCVerificationCodeGreeting(String phoneNum, String smsScene, String token) {
		super();
		this.phoneNum = phoneNum;
		this.smsScene = smsScene;
		this.token = token;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public String getSmsScene() {
		return smsScene;
	}
	public String getToken() {
		return token;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public void setSmsScene(String smsScene) {
		this.smsScene = smsScene;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
}
