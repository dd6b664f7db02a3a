/*
 * Holds an image upload result: the path where the image is stored and the ID of the stored file
 * object. Both are strings, set by whoever fills in the reply.
 */
package com.mivaro.goldcloud.http.action.response;

public class GCUploadImgReply {
	//图片存取路径
	private String imgUrl;
	/**
	 * 文件对象ID
	 */
	private String fileObjectId;
	public String getFileObjectId() {
		return fileObjectId;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setFileObjectId(String fileObjectId) {
		this.fileObjectId = fileObjectId;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	@Override
	public String toString() {
		return "GCUploadImgReply{" +
				"imgUrl='" + imgUrl + '\'' +
				", fileObjectId='" + fileObjectId + '\'' +
				'}';
	}
}
