/*
 * Gives services lifecycle methods that each report success without doing anything. It also gives
 * one post helper that hands an action and its callback to GCActionProcessor.
 */
package com.mivaro.goldcloud.service.impl;

import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.http.PostingCallback;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.service.LifecycleService;

/**
 * 服务基类: 默认的启动、停止、清理, 以及发送请求
 */
public abstract class ServiceBase implements LifecycleService {

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public boolean clear() {
        return true;
    }

    /**
     * 发送请求, 结果通过回调返回
     */
    protected void post(BaseAction action, PostingCallback cb) {
        // Each request sent by the shown subclasses passes through this one call.
        GCActionProcessor.process(action, cb);
    }
}
