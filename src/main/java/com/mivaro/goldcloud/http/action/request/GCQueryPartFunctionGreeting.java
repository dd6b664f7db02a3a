/*
 * Partial service query with no parameters of its own.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 部分服务查询接口
 */

public class GCQueryPartFunctionGreeting extends GCBaseGreeting {


    public GCQueryPartFunctionGreeting() {
    }
}
