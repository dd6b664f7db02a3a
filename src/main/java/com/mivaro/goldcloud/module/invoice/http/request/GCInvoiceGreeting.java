package com.mivaro.goldcloud.module.invoice.http.request;

import com.mivaro.goldcloud.http.action.base.GCHttpRequest;

public class GCInvoiceGreeting extends GCHttpRequest{
}
