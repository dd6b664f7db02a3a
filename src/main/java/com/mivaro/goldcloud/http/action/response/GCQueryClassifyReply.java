/*
 * Describes one product category from a category query: its ID, name, URL and level. They are
 * stored as strings with plain getters and setters, and the class has no toString of its own.
 */
package com.mivaro.goldcloud.http.action.response;

public class GCQueryClassifyReply {
	/**
	 * 商品分类ID
	 */
	private String classifyId;
	/**
	 * 商品分类名称
	 */
	private String classifyName;
	/**
	 * 分类的URL
	 */
	private String classifyUrl;
	/**
	 * 分类级别
	 */
	private String level;
	
	public String getClassifyId() {
		return classifyId;
	}
	public String getClassifyName() {
		return classifyName;
	}
	/**
	 * This reply holds a category URL in classifyUrl, whereas the detail reply names its image
	 * field classifyImg.
	 */
	public String getClassifyUrl() {
		return classifyUrl;
	}
	public String getLevel() {
		return level;
	}
	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}
	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}
	public void setClassifyUrl(String classifyUrl) {
		this.classifyUrl = classifyUrl;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	
}
