/*
 * Callback receiving a payment outcome as a map of string keys to string values.
 */
package com.mivaro.goldcloud.entrance;

import java.util.Map;

/**
 * 支付回调
 */

public interface GWPayCallback {

    void handleResult(Map<String, String> result);
}
