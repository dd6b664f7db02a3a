/*
 * Asks by POST which invoices can be issued for the order orderId under isvId, and types the reply
 * as a GCInvoiceSwitchItemBean.
 */
package com.mivaro.goldcloud.module.invoice.http;

import com.mivaro.goldcloud.module.invoice.bean.GCInvoiceSwitchItemBean;
import com.mivaro.goldcloud.module.invoice.http.request.GCInvoiceSupplyGreeting;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 一个订单可开的发票（补开发票）
 */
public class InvoiceSwitchItemRequest extends BaseAction<GCInvoiceSupplyGreeting, GCHttpReply<GCInvoiceSwitchItemBean>> {

    public InvoiceSwitchItemRequest(String isvId, String orderId) {
        // Both ids go into the greeting as given. BaseAction then posts it to
        // queryInvoiceSwitchItemAction().
        mGreeting = new GCInvoiceSupplyGreeting(isvId, orderId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_INVOICE_SWITCH_ITEM;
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
        return ApiUrls.queryInvoiceSwitchItemAction();
    }
}
