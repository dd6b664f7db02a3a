/*
 * Binds each GCInvoiceUrlBean as a row with its product name and a check button whose clicks go to
 * the adapter's child-click listener. The flag set from outside decides which rows show that
 * button.
 */
package com.mivaro.goldcloud.module.invoice.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.module.invoice.bean.GCInvoiceUrlBean;

/**
 * 一个订单的电子发票，按商品列出，带“查看”按钮。发票标记为 "0" 时整单一张发票，只在第一行显示按钮。
 */
public class ElectronicInvoiceAdapter extends BaseQuickAdapter<GCInvoiceUrlBean, BaseViewHolder> {

    private String invoiceFlag;

    public ElectronicInvoiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setInvoiceFlag(String invoiceFlag) {
        this.invoiceFlag = invoiceFlag;
        // Rebinds every row, because each row's button visibility depends on the flag.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GCInvoiceUrlBean item) {
        helper.setText(R.id.gc_electronic_invoice_name, item.getProductName());
        // The button is visible when the flag is not "0", or on the first data row. With one
        // header, that row's layout position is 1, and 1 - 1 = 0.
        helper.setGone(R.id.gc_check_electronic_invoice,
                !TextUtils.equals(invoiceFlag, "0") || helper.getLayoutPosition() - getHeaderLayoutCount() == 0);
        helper.addOnClickListener(R.id.gc_check_electronic_invoice);
    }
}
