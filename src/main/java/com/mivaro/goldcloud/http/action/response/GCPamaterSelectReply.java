/*
 * Carries one selectable attribute value for a parameter choice: its ID, its display name, a flag
 * string telling whether an image is shown, and a sort value. Every field is a String that is
 * stored and returned unchanged, with no parsing or checks, and stays null until set.
 */
package com.mivaro.goldcloud.http.action.response;

public class GCPamaterSelectReply {

	private String  characterValueName; //属性值名称

	private String imageShowFlag; //用于区分是否展示图片

	private String rowSort; //商品排序

	private String characterValueId; //属性值ID

	public String getCharacterValueId() {
		return characterValueId;
	}

	public String getCharacterValueName() {
		return characterValueName;
	}

	public String getImageShowFlag() {
		return imageShowFlag;
	}

	public String getRowSort() {
		return rowSort;
	}

	public void setCharacterValueId(String characterValueId) {
		this.characterValueId = characterValueId;
	}

	public void setCharacterValueName(String characterValueName) {
		this.characterValueName = characterValueName;
	}

	public void setImageShowFlag(String imageShowFlag) {
		this.imageShowFlag = imageShowFlag;
	}

	public void setRowSort(String rowSort) {
		this.rowSort = rowSort;
	}
}
