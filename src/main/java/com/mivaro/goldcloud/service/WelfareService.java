package com.mivaro.goldcloud.service;

import com.mivaro.goldcloud.http.PostingCallback;

/**
 * 福利
 */
public interface WelfareService extends LifecycleService {

    /**
     * 查询各类福利的数量
     */
    void queryWelfareCount(PostingCallback cb);

    /**
     * 分页查询福利
     *
     * @param couponType 福利类型
     */
    void queryWelfareList(String couponType, int pageNum, int pageSize, PostingCallback cb);
}
