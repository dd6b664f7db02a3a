/*
 * Request parameters for uploading files: holds the list of local file paths as passed in, by
 * reference without copying it, and toString prints the list's own string form.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

import java.util.List;

/**
 * 上传文件的请求参数：本地文件路径列表（OkHttpHelper.uploadFile 把每个文件作为一部分上传）
 */
public class GCUploadFileGreeting extends GCBaseGreeting {

    private List<String> filePaths;//本地文件路径

    public GCUploadFileGreeting(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    @Override
    public String toString() {
        return "GCUploadFileGreeting{" +
                "filePaths=" + filePaths +
                '}';
    }
}
