/*
 * Fetches the user's saved invoice details by POST. The reply is typed as the same
 * GCQueryInvoiceInfoBean that AddInvoiceInfoAction takes in order to save them.
 */
package com.mivaro.goldcloud.module.invoice.http;

import com.mivaro.goldcloud.module.invoice.bean.GCQueryInvoiceInfoBean;
import com.mivaro.goldcloud.module.invoice.http.request.GCQueryInvoiceInfoGreeting;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 查询用户保存的发票信息
 */
public class QueryInvoiceInfoRequest extends BaseAction<GCQueryInvoiceInfoGreeting, GCHttpReply<GCQueryInvoiceInfoBean>> {

    public QueryInvoiceInfoRequest() {
        // No argument is taken. This request differs from DeleteInvoiceInfoAction only in its
        // greeting type, tag, URL and reply type.
        mGreeting = new GCQueryInvoiceInfoGreeting();
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.QUERY_INVOICE_INFO;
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
        return ApiUrls.queryInvoiceInfoAction();
    }
}
