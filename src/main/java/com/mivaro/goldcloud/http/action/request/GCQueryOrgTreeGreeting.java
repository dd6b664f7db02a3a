/*
 * Holds the enterprise customer id for an organization-tree query. It is set only in the
 * constructor.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询企业组织树的请求参数
 */
public class GCQueryOrgTreeGreeting extends GCBaseGreeting {

    private String customerId;//企业客户id

    public GCQueryOrgTreeGreeting(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public String toString() {
        // toString quotes the id, and a null id prints as customerId='null'.
        return "GCQueryOrgTreeGreeting{" +
                "customerId='" + customerId + '\'' +
                '}';
    }
}
