/*
 * Submits one invoice for the order gcOrderNo under isvId by POST, putting all fourteen form
 * values into one GCAddInvoiceGreeting. The reply is typed as Object.
 */
package com.mivaro.goldcloud.module.invoice.http;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;
import com.mivaro.goldcloud.module.invoice.http.request.GCAddInvoiceGreeting;

/**
 * 为一个订单提交发票（普通发票或增值税专用发票）
 */
public class SubmitInvoiceRequest extends BaseAction<GCAddInvoiceGreeting, GCHttpReply<Object>> {

    /**
     * Every parameter is a String and is passed to the greeting in the same order. Two neighbours
     * that are swapped still compile, so callers must match each argument by its name.
     */
    public SubmitInvoiceRequest(String taxNo, String consigneeName, String title, String regTel, String address,
                                String regAccount, String regAdd, String invoiceType, String companyName,
                                String consigneeMobileNum, String invoiceContent, String regBank, String gcOrderNo, String isvId) {
        mGreeting = new GCAddInvoiceGreeting(taxNo, consigneeName, title, regTel, address, regAccount, regAdd,
                invoiceType, companyName, consigneeMobileNum, invoiceContent, regBank, gcOrderNo, isvId);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.ADD_INVOICE;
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
        return ApiUrls.addInvoiceAction();
    }
}
