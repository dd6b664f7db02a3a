/*
 * Holds the result of an avatar upload, a file object id and an image URL, read and written
 * through plain accessors with no checks.
 */
package com.mivaro.goldcloud.bean.base;

/**
 * 上传头像
 *
 */
public class GCUploadHeadBean extends GCBaseBean {
    private String fileObjectId;
    private String imgUrl;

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
}
