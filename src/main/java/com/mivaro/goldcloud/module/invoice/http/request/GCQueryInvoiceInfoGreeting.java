package com.mivaro.goldcloud.module.invoice.http.request;

import com.mivaro.goldcloud.http.action.base.GCHttpRequest;

public class GCQueryInvoiceInfoGreeting extends GCHttpRequest {
    // 查询增票无请求参数
}
