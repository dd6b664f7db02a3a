/*
 * Forwards a list of file paths to the server as an upload action with the caller's callback.
 * queryBatch always returns null, so any outcome can only reach the caller through the callback.
 */
package com.mivaro.goldcloud.service.impl;

import com.mivaro.goldcloud.http.PostingCallback;
import com.mivaro.goldcloud.http.action.UploadFileAction;
import com.mivaro.goldcloud.service.BatchQueryService;

import java.util.List;

public class BatchQueryServiceImpl extends ServiceBase implements BatchQueryService {

    @Override
    public String queryBatch(List<String> filePaths, final PostingCallback cb) {
        post(new UploadFileAction(filePaths), cb);
        return null;
    }

    @Override
    public String uploadImages(List<String> filePaths, PostingCallback cb) {
        return queryBatch(filePaths, cb);
    }
}
