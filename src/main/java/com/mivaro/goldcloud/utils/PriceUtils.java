/*
 * Turns product price data into a cash value and into display text for three modes chosen by
 * integralAccess: "1" shows points only, "2" shows cash plus points, and any other value shows
 * cash. getPriceValue and getAllPrice read the bean through PriceCalculator. The array form of
 * format falls back to the string form when the array is null or empty.
 */
package com.mivaro.goldcloud.utils;

import com.mivaro.goldcloud.bean.GCProductAllPriceBean;

/**
 * 按积分模式(integralAccess: "0"现金, "1"积分, "2"积分+现金)取价格和显示价格
 */
public class PriceUtils {

    private static final String MODE_INTEGRAL = "1";
    private static final String MODE_INTEGRAL_CASH = "2";

    private static final String YUAN = "¥";
    private static final String INTEGRAL_UNIT = "积分";

    /**
     * 商品的现金价: 有折扣价时为折扣价, 否则为标准价
     */
    public static double getPriceValue(GCProductAllPriceBean priceBean) {
        // A null bean gives 0 rather than an exception.
        if (priceBean == null) {
            return 0;
        }
        return PriceCalculator.getValidValue(priceBean.getStandardPrice(), priceBean.getDiscountPrice());
    }

    /**
     * 价格信息中的现金价
     */
    public static double getAllPrice(GCProductAllPriceBean priceBean) {
        return getPriceValue(priceBean);
    }

    /**
     * 显示价格
     *
     * @param prices         价格数组: 现金模式为现金, 积分模式为积分, 积分+现金模式依次为现金部分、积分部分、积分单位
     * @param integralAccess 积分模式
     */
    public static CharSequence format(String[] prices, String integralAccess) {
        if (prices == null || prices.length == 0) {
            // A null or empty array becomes zero cash and zero points, so mode "2" shows ¥0+0积分.
            return format("0", "0", integralAccess);
        }
        if (MODE_INTEGRAL.equals(integralAccess)) {
            // Points mode reads only the first element, so that slot holds points here; for
            // example {"200"} gives 200积分.
            return prices[0] + INTEGRAL_UNIT;
        }
        if (MODE_INTEGRAL_CASH.equals(integralAccess)) {
            // A missing second or third element defaults to 0 points and the 积分 unit, and a blank
            // unit also falls back. For example, {"9.9"} in mode "2" gives ¥9.9+0积分.
            String integral = prices.length > 1 ? prices[1] : "0";
            String unit = prices.length > 2 && StringUtils.isNotBlank(prices[2]) ? prices[2] : INTEGRAL_UNIT;
            return YUAN + prices[0] + "+" + integral + unit;
        }
        // Any mode other than "1" or "2", including null, is shown as cash from the first element.
        return YUAN + prices[0];
    }

    /**
     * 显示价格
     *
     * @param price          现金价
     * @param integral       积分价
     * @param integralAccess 积分模式
     */
    public static CharSequence format(String price, String integral, String integralAccess) {
        // Blank inputs render as 0, so the output never has a bare currency sign or a bare unit.
        String cash = StringUtils.isBlank(price) ? "0" : price;
        String points = StringUtils.isBlank(integral) ? "0" : integral;
        if (MODE_INTEGRAL.equals(integralAccess)) {
            return points + INTEGRAL_UNIT;
        }
        if (MODE_INTEGRAL_CASH.equals(integralAccess)) {
            return YUAN + cash + "+" + points + INTEGRAL_UNIT;
        }
        return YUAN + cash;
    }
}
