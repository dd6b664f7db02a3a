/*
 * Submits an ordinary invoice for an order. Thirteen String arguments are forwarded unchanged into
 * GCAddInvoiceGreeting, and the overrides report ADD_INVOICE, POST, open API true and the ApiUrls
 * address.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCAddInvoiceGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

/**
 * 添加普通发票
 */
public class InvoiceSubmitAction extends BaseAction<GCAddInvoiceGreeting, GCHttpReply> {

    public InvoiceSubmitAction(String taxNo, String consigneeName, String title, String regTel, String address, String regAccount, String regAdd, String invoiceType, String companyName, String consigneeMobileNum, String invoiceContent, String regBank, String gcOrderNo) {
        // The argument order matches the constructor's own parameter list. All thirteen are
        // Strings, so the compiler cannot catch a misordered call, and callers must match by name.
        mGreeting = new GCAddInvoiceGreeting(taxNo, consigneeName, title, regTel, address, regAccount, regAdd, invoiceType, companyName, consigneeMobileNum, invoiceContent, regBank, gcOrderNo);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.ADD_INVOICE;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.addInvoiceAction();
    }
}
