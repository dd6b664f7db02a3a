/*
 * Request parameters for setting the pay password: holds the single value given to the
 * constructor, and toString writes it quoted after the class name.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 设置支付密码的请求参数
 */
public class GCSetPayPasswordGreeting extends GCBaseGreeting {

    private String payPassword;//支付密码（加密）

    public GCSetPayPasswordGreeting(String payPassword) {
        this.payPassword = payPassword;
    }

    @Override
    public String toString() {
        return "GCSetPayPasswordGreeting{" +
                "payPassword='" + payPassword + '\'' +
                '}';
    }
}
