package com.mivaro.goldcloud.module.invoice.http.request;

import com.mivaro.goldcloud.http.action.base.GCHttpRequest;

public class GCDeleteInvoiceInfoGreeting extends GCHttpRequest {
    // 删除不需要请求参数
}
