/*
 * Result of a file upload: errCode and msg report the outcome, while accessoryUrl, fileName and
 * fileObjectId identify the stored file. Values are set through setters and read back unchanged.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCUploadFileBean extends GCBaseBean {
    private int errCode;
    private String msg;
    private String accessoryUrl;
    private String fileName;
    private String fileObjectId;

    public String getAccessoryUrl() {
        return accessoryUrl;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileObjectId() {
        return fileObjectId;
    }

    public String getMsg() {
        return msg;
    }

    public void setAccessoryUrl(String accessoryUrl) {
        this.accessoryUrl = accessoryUrl;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileObjectId(String fileObjectId) {
        this.fileObjectId = fileObjectId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Joins each field in order, with string values inside single quotes, so a null prints as
     * 'null'. Example: errCode 0 with all strings null gives UploadFileBean{errCode=0, msg='null',
     * accessoryUrl='null', fileName='null', fileObjectId='null'}.
     */
    @Override
    public String toString() {
        return "UploadFileBean{" +
                "errCode=" + errCode +
                ", msg='" + msg + '\'' +
                ", accessoryUrl='" + accessoryUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileObjectId='" + fileObjectId + '\'' +
                '}';
    }
}
