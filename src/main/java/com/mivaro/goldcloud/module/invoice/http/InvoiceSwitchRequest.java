/*
 * Posts one GCInvoiceSwitchGreeting to the invoice-switch URL and types the reply as a
 * GCInvoiceSwitchBean.
 */
package com.mivaro.goldcloud.module.invoice.http;

import com.mivaro.goldcloud.module.invoice.bean.GCInvoiceSwitchBean;
import com.mivaro.goldcloud.module.invoice.http.request.GCInvoiceSwitchGreeting;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 商家支持的发票类型
 */
public class InvoiceSwitchRequest extends BaseAction<GCInvoiceSwitchGreeting, GCHttpReply<GCInvoiceSwitchBean>> {

    public InvoiceSwitchRequest(String isvIds) {
        // isvIds is a single String handed to the greeting as it is.
        mGreeting = new GCInvoiceSwitchGreeting(isvIds);
    }

    @Override
    public GCWebAction getTag() {
        // This tag tells this reply apart from the per-order query tagged
        // QUERY_INVOICE_SWITCH_ITEM in InvoiceSwitchItemRequest.
        return GCWebAction.QUERY_INVOICE_SWITCH;
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.queryInvoiceSwitchAction();
    }
}
