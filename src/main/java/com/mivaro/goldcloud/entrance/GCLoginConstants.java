package com.mivaro.goldcloud.entrance;

/**
 * 统一定义登录所用的key
 */

public class GCLoginConstants {
    public static final String EXTRA_USER_INFO = "user";
    public static final String EXTRA_INVOKE = "invoke";
}
