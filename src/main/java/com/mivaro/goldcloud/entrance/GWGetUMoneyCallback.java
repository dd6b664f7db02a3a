/*
 * Callback receiving the result string of an available U-money lookup.
 */
package com.mivaro.goldcloud.entrance;

/**
 * 获取可用U币数的回调接口,传入结果字符串
 */

public interface GWGetUMoneyCallback {

    void handleResult(String ablance);
}
