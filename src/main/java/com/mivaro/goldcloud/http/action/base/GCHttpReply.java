/*
 * Generic response envelope that Gson fills from the server JSON. It carries a status code, a
 * message, a success flag, the typed business data, paging info and a per-user key. BaseAction
 * reads the code through isResultOK to decide whether to store the result. Callers can turn the
 * code into a ResultErrorCode.
 */
package com.mivaro.goldcloud.http.action.base;

import android.text.TextUtils;

import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.control.permission.ResponseBody2;
import com.mivaro.goldcloud.utils.StringUtils;

/**
 * 网络接口响应基类
 * 
 * @param <T>
 *            业务数据泛型
 */
public class GCHttpReply<T> extends ResponseBody2 {

	public static final String CODE_OK = "0000";

	private String code;
	private boolean success;
	private String msg;
	private T data;
	private GCPageBean pageInfo;
	private String userOnlyKey;

	public String getCode() {
		return code;
	}

	public T getData() {
		return data;
	}

	/**
	 * Enum.valueOf matches the code against constant names exactly, so "noLogin" maps to noLogin.
	 * A numeric code such as "0000" throws and falls back to otherError. A null code throws too
	 * and also falls back to otherError.
	 */
	public ResultErrorCode getErrorCode() {
		ResultErrorCode code = null;
		try {
			code = ResultErrorCode.valueOf(this.code);
		} catch (Exception e) {
			code = ResultErrorCode.otherError;
		}
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public GCPageBean getPageInfo() {
		return pageInfo;
	}

	public String getUserOnlyKey() {
		return userOnlyKey;
	}

	/**
	 * Compares against "0000" through StringUtils.equalsTrimmed, so surrounding whitespace in the
	 * code should not matter. BaseAction uses this check, not isSuccess.
	 */
	public boolean isResultOK() {
		return StringUtils.equalsTrimmed(CODE_OK, code, true);
	}

	/**
	 * This is an exact comparison that ignores the deserialized success field, so " 0000" fails
	 * here but may pass isResultOK.
	 */
	public boolean isSuccess() {
		return TextUtils.equals(code, "0000");
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPageInfo(GCPageBean pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setUserOnlyKey(String userOnlyKey) {
		this.userOnlyKey = userOnlyKey;
	}

	@Override
	public String toString() {
		return "HttpReply{" +
				"msg='" + msg + '\'' +
				", code='" + code + '\'' +
				", success=" + success +
				", data=" + data +
				", pageInfo=" + pageInfo +
				'}';
	}
	
	/**
	 * Constant names double as the server's error-code strings for getErrorCode, so renaming a
	 * constant changes which codes map to it.
	 */
	public enum ResultErrorCode {
		/**
		 * 登录失败
		 */
		loginError,
		
		/**
		 * 无登录态
		 */
		noLogin,
		
		/**
		 * 应用不存在
		 */
		appNoExist,
		
		/**
		 * 需要更新
		 */
		needUpdate,
		
		/**
		 * 超时
		 */
		OverTimeError,
		
		/**
		 * 参数错误
		 */
		paramError,
		
		otherError
	}
}
