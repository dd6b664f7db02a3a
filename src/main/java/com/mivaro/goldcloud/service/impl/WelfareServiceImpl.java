/*
 * Maps each WelfareService call to a fresh request object and sends it with ServiceBase.post. The
 * query type and paging values pass unchanged to WelfareListRequest, and the count query takes no
 * arguments.
 */
package com.mivaro.goldcloud.service.impl;

import com.mivaro.goldcloud.http.PostingCallback;
import com.mivaro.goldcloud.module.welfare.http.WelfareCountRequest;
import com.mivaro.goldcloud.module.welfare.http.WelfareListRequest;
import com.mivaro.goldcloud.service.WelfareService;

public class WelfareServiceImpl extends ServiceBase implements WelfareService {

    @Override
    public void queryWelfareCount(PostingCallback cb) {
        post(new WelfareCountRequest(), cb);
    }

    @Override
    public void queryWelfareList(String couponType, int pageNum, int pageSize, PostingCallback cb) {
        post(new WelfareListRequest(couponType, pageNum, pageSize), cb);
    }
}
