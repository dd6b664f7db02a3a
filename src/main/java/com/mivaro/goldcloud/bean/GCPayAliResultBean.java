/*
 * Wraps the pay response returned after an app payment. The outer bean has a single field holding
 * the inner response, and callers read that response's code, amount and timestamp to judge the
 * result.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 支付宝支付结果
 */

public class GCPayAliResultBean extends GCBaseBean {
    private GCAlipayPayResponse alipay_trade_app_pay_response;

    public GCAlipayPayResponse getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public void setAlipay_trade_app_pay_response(GCAlipayPayResponse alipay_trade_app_pay_response) {
        this.alipay_trade_app_pay_response = alipay_trade_app_pay_response;
    }

    /**
     * A non-static inner class, so each instance is tied to an outer GCPayAliResultBean and cannot
     * be created without one.
     */
    public class GCAlipayPayResponse extends GCBaseBean {
        /**
         * Held as a String, so success checks must compare text, not numbers.
         */
        private String code;           //返回码，10000 代表成功，接下来还会验证签名
        private String total_amount;   //订单金额，单位为元，两位小数，该参数的值为支付时传入的 total_amount
        private String timestamp;      //本次验签使用的时间戳

        public String getCode() {
            return code;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }
    }
}
