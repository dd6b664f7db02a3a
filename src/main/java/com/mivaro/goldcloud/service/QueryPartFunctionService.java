/*
 * Declares one query whose result goes to a PostingCallback.
 */
package com.mivaro.goldcloud.service;

import com.mivaro.goldcloud.http.PostingCallback;

/**
 * 部分功能(优惠券、福利、积分等)的开关
 */
public interface QueryPartFunctionService extends LifecycleService {

    void query(PostingCallback cb);
}
