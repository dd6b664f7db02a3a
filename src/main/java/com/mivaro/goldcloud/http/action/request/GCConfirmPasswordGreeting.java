/*
 * Request parameters for confirming the payment password of one order. The entered password is
 * paired with the order number it applies to.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 确认支付密码的请求体
 */

public class GCConfirmPasswordGreeting extends GCBaseGreeting {

    private String payPassword;//支付密码
    private String snOrderId;//订单号

    /**
     * Takes the password before the order number. Both are stored as given, without checks.
     */
    public GCConfirmPasswordGreeting(String payPassword, String snOrderId) {
        this.payPassword = payPassword;
        this.snOrderId = snOrderId;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public String getSnOrderId() {
        return snOrderId;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setSnOrderId(String snOrderId) {
        this.snOrderId = snOrderId;
    }
}
