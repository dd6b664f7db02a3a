package com.mivaro.statistics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 手动指定结果回调监听
 */
public interface ManuallySpecifyListener {
    /**
     * 开始
     */
    public static final int START = 1;
    /**
     * 结束
     */
    public static final int END = 0;

    /**
     * 回调方法
     *
     * @param type      类型
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    void onCallBack(@Type int type, long startTime, long endTime);

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }
}
