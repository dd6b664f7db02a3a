/*
 * String keys for extras used around login; getMainFragment puts the current user under
 * EXTRA_USER_INFO.
 */
package com.mivaro.goldcloud.entrance;

/**
 * 统一定义登录所用的key
 */

public class GCLoginConstants {
    public static final String EXTRA_USER_INFO = "user";
    public static final String EXTRA_INVOKE = "invoke";
    /**
     * 登录成功后只关闭登录页(返回原页面), 不打开首页
     */
    public static final String EXTRA_FINISH = "finish";
}
