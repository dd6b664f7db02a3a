/*
 * A request holding a phone number, an SMS verification code and a flag saying whether to delete
 * the code once it has been verified.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCVerificationFogetCodeGreeting extends GCBaseGreeting {
	
	/**
	 * 手机号码
	 */
	private String phoneNum;
	
	/**
	 * 是否验证后删除短信验证码
	 */
	private String delAfterVerify;
	
	/**
	 * 短信验证码
	 */
	private String verifyCode;
	
	/**
	 * The parameter order is phone, code, flag, which differs from the field order. Swapping the
	 * last two still compiles, since both are strings.
	 */
	public GCVerificationFogetCodeGreeting(String phoneNum, String verifyCode, String delAfterVerify) {
		super();
		this.phoneNum = phoneNum;
		this.verifyCode = verifyCode;
		this.delAfterVerify = delAfterVerify;
	}

	/**
	 * The flag is text rather than a boolean, so the values it accepts depend on the code that
	 * reads it.
	 */
	public String getDelAfterVerify() {
		return delAfterVerify;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setDelAfterVerify(String delAfterVerify) {
		this.delAfterVerify = delAfterVerify;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	@Override
	public String toString() {
		return "verification forget code {, phoneNum='" + phoneNum + '\'' +
				", delAfterVerify='" + delAfterVerify + '\'' +
				", verifyCode='" + verifyCode + '\'' +
				'}';
	}
}
