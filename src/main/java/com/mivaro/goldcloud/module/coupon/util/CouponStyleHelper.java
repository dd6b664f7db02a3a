package com.mivaro.goldcloud.module.coupon.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.mivaro.goldcloud.R;

import java.math.BigDecimal;

/**
 * The amount shown on the left of a coupon: "¥ 100" for a coupon of a fixed amount (discount
 * type 1), "8.5折" for a rate.
 */
public final class CouponStyleHelper {

    private CouponStyleHelper() {
    }

    /**
     * Fits the amount text into the coupon's box: the longer the text, the smaller the font.
     */
    public static void applyStyle(TextView amountView, Context context) {
        CharSequence text = amountView.getText();
        int length = text == null ? 0 : text.length();
        float sp = length <= 4 ? 30 : length <= 6 ? 24 : 18;
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /** whether the amount is money (the "¥" tag shows) rather than a rate */
    public static boolean isMoney(int discountType) {
        return discountType == 1;
    }

    /**
     * @return the amount without the "¥" tag, or the rate with its unit
     */
    public static String amountText(Context context, int discountType, double discount) {
        String number = new BigDecimal(String.valueOf(discount)).stripTrailingZeros().toPlainString();
        return isMoney(discountType) ? number : context.getString(R.string.gc_coupon_discount_per, number);
    }
}
