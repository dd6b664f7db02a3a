package com.mivaro.goldcloud.module.invoice.util;

import android.app.Activity;
import android.text.TextUtils;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.regex.Pattern;

/**
 * Checks of the invoice forms (the same as the ui invoice screen makes).
 */
public final class InvoiceFormValidator {

    private InvoiceFormValidator() {
    }

    /**
     * A taxpayer number: 15, 18 or 20 letters and digits.
     */
    public static boolean isValidTaxNo(String taxNo) {
        if (taxNo == null || !Pattern.matches("^[A-Za-z0-9]+$", taxNo)) {
            return false;
        }
        int length = taxNo.length();
        return length == 15 || length == 18 || length == 20;
    }

    /**
     * Checks the title of a plain invoice and, for a company title, the taxpayer number; shows a
     * toast for the first fault.
     *
     * @param company whether the title is a company's (then the taxpayer number is needed)
     * @return true when the form may be sent
     */
    public static boolean validate(Activity activity, String title, boolean company, String taxNo) {
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToastRes(activity, R.string.gc_invoice_personal_name_toast);
            return false;
        }
        if (company) {
            if (TextUtils.isEmpty(taxNo)) {
                ToastUtils.showToastRes(activity, R.string.gc_invoice_recognition_toast);
                return false;
            }
            if (!isValidTaxNo(taxNo)) {
                ToastUtils.showToastRes(activity, R.string.gc_invoice_number_error);
                return false;
            }
        }
        return true;
    }
}
