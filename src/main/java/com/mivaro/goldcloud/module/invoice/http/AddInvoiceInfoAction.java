/*
 * Wraps a GCQueryInvoiceInfoBean in a GCAddInvoiceInfoGreeting and gives BaseAction the tag, the
 * POST and open-API flags, and the URL it needs to send it. The reply body is typed as a String.
 */
package com.mivaro.goldcloud.module.invoice.http;

import com.mivaro.goldcloud.module.invoice.bean.GCQueryInvoiceInfoBean;
import com.mivaro.goldcloud.module.invoice.http.request.GCAddInvoiceInfoGreeting;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 保存（新增或修改）用户的发票信息
 */
public class AddInvoiceInfoAction extends BaseAction<GCAddInvoiceInfoGreeting, GCHttpReply<String>> {

    public AddInvoiceInfoAction(GCQueryInvoiceInfoBean bean) {
        // The greeting goes into the inherited mGreeting field, which is the request body
        // BaseAction sends.
        mGreeting = new GCAddInvoiceInfoGreeting(bean);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.SAVE_INVOICE_INFO;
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
        return ApiUrls.saveInvoiceInfoAction();
    }
}
