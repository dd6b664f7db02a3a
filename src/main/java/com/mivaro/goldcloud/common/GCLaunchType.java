package com.mivaro.goldcloud.common;

/**
 * 商城的启动方式
 */
public enum GCLaunchType {

    /**
     * 以商城首页(Activity)启动
     */
    MainActivity
}
