/*
 * Request type for the delete call; it adds no members to GCBaseGreeting.
 */
package com.mivaro.goldcloud.module.invoice.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCDeleteInvoiceInfoGreeting extends GCBaseGreeting {
    // 删除不需要请求参数
}
