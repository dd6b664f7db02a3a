/*
 * Integer codes for the server environment (test, pre-release, production) that UrlPath compares
 * with the configured environment type.
 */
package com.mivaro.statistics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ServerEnv {
    /**
     * 测试環境
     */
    public static final int SIT = 0;

    /**
     * 生产預發（铜牌）
     */
    public static final int PRE = 2;
    /**
     * 生產環境（金牌）
     */
    public static final int PRD = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
