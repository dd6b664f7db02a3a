/*
 * Holds an int clause type for a rules query, set once in the constructor.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 查询规则法规的请求参数
 */
public class GCRuleStatuteGreeting extends GCBaseGreeting {

    private int type;//条款类型

    public GCRuleStatuteGreeting(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The type prints unquoted, for example type=1.
        return "GCRuleStatuteGreeting{" +
                "type=" + type +
                '}';
    }
}
