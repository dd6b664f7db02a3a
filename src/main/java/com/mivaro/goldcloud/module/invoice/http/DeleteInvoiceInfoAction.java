/*
 * Sends a POST to the invoice-info delete URL with a no-argument GCDeleteInvoiceInfoGreeting. The
 * reply body is typed as Object.
 */
package com.mivaro.goldcloud.module.invoice.http;

import com.mivaro.goldcloud.module.invoice.http.request.GCDeleteInvoiceInfoGreeting;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 删除用户保存的发票信息
 */
public class DeleteInvoiceInfoAction extends BaseAction<GCDeleteInvoiceInfoGreeting, GCHttpReply<Object>> {

    public DeleteInvoiceInfoAction() {
        // No argument is taken, so the request carries only what the greeting class itself
        // supplies.
        mGreeting = new GCDeleteInvoiceInfoGreeting();
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.DELETE_INVOICE_INFO;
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
        return ApiUrls.deleteInvoiceInfoAction();
    }
}
