/*
 * Adds nothing to GCBaseGreeting; this query has only what the base class holds.
 */
package com.mivaro.goldcloud.module.invoice.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCQueryInvoiceInfoGreeting extends GCBaseGreeting {
    // 查询增票无请求参数
}
