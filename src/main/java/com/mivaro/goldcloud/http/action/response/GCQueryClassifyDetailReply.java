/*
 * Describes one product category in a category-detail reply: its group ID, icon URL, name and
 * level. All four are kept as strings exactly as received, with no checks or conversion.
 */
package com.mivaro.goldcloud.http.action.response;

public class GCQueryClassifyDetailReply {
	/**
	 * 分类组ID
	 */
	private String classifyId;
	/**
	 * 图标URL
	 */
	private String classifyImg;
	/**
	 * 分类名称
	 */
	private String classifyName;
	/**
	 * 分类级别
	 */
	private String level;
	
	public String getClassifyId() {
		return classifyId;
	}
	public String getClassifyImg() {
		return classifyImg;
	}
	public String getClassifyName() {
		return classifyName;
	}
	/**
	 * The level is text, so comparing levels means parsing it first.
	 */
	public String getLevel() {
		return level;
	}
	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}
	public void setClassifyImg(String classifyImg) {
		this.classifyImg = classifyImg;
	}
	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	
}
