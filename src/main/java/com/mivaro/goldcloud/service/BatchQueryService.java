/*
 * Declares a lifecycle-managed service that posts a list of file paths with a callback and returns
 * a string.
 */
package com.mivaro.goldcloud.service;

import com.mivaro.goldcloud.http.PostingCallback;

import java.util.List;

public interface BatchQueryService extends LifecycleService {
    
    public String queryBatch(List<String> filePaths, PostingCallback cb);

    /**
     * 上传图片, 同queryBatch
     */
    String uploadImages(List<String> filePaths, PostingCallback cb);
}
