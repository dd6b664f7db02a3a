/*
 * Builds a new PartFunctionAction on each query call and sends it through ServiceBase.post, so
 * each call makes its own request.
 */
package com.mivaro.goldcloud.service.impl;

import com.mivaro.goldcloud.http.PostingCallback;
import com.mivaro.goldcloud.http.action.PartFunctionAction;
import com.mivaro.goldcloud.service.QueryPartFunctionService;

public class QueryPartFunctionServiceImpl extends ServiceBase implements QueryPartFunctionService {

    @Override
    public void query(PostingCallback cb) {
        post(new PartFunctionAction(), cb);
    }
}
