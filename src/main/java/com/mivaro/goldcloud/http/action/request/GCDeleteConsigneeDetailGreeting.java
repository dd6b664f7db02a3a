/*
 * Carries the consignee id for a delete request. The field is set once in the constructor and has
 * no getter or setter here.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 删除收货人信息的请求参数
 */
public class GCDeleteConsigneeDetailGreeting extends GCBaseGreeting {

    private String consigneeId;//收货人id

    public GCDeleteConsigneeDetailGreeting(String consigneeId) {
        this.consigneeId = consigneeId;
    }

    @Override
    public String toString() {
        // A null id prints as consigneeId='null', because Java string concatenation turns null
        // into "null".
        return "GCDeleteConsigneeDetailGreeting{" +
                "consigneeId='" + consigneeId + '\'' +
                '}';
    }
}
