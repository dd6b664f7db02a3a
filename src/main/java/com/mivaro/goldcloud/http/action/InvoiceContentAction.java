/*
 * Fetches invoice content options. A GCInvoiceGreeting built with no arguments is posted to
 * ApiUrls.queryMerchantInvoiceAction() under tag INVOICE_CONTENT with isOpenApi true. The reply is
 * typed as a single GCInvoiceBean rather than a list.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCInvoiceBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCInvoiceGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 发票内容
 */
public class InvoiceContentAction extends BaseAction<GCInvoiceGreeting, GCHttpReply<GCInvoiceBean>> {

    public InvoiceContentAction() {
        mGreeting = new GCInvoiceGreeting();
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.INVOICE_CONTENT;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.queryMerchantInvoiceAction();
    }
}
