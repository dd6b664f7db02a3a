package com.mivaro.goldcloud.utils;

public class PriceCalculator {
    /**
     * get the actual price
     *
     * if not exist, then use old price
     *
     * @param maxPrice      old price
     * @param promotePrice actual price
     * @return valid price
     */
    public static double getValidValue(String maxPrice, String promotePrice) {
        double old = StringUtils.parseDoubleOrDefault(maxPrice, 0);
        double act = StringUtils.parseDoubleOrDefault(promotePrice, 0);
        return StringUtils.isBlank(promotePrice) ? old : act;
    }

    /**
     * get the old price if it is higher than the actual price
     *
     * @param maxPrice  old price
     * @param promotePrice actual price
     * @return the old price, or -1 if it is missing or not higher
     */
    public static double getSmallerValue(String maxPrice, String promotePrice) {
        double maxValue = StringUtils.parseDoubleOrDefault(maxPrice, 0);
        double promoteValue = StringUtils.parseDoubleOrDefault(promotePrice, 0);

        if (!StringUtils.isBlank(maxPrice) &&
                !StringUtils.isBlank(promotePrice) &&
                !(promoteValue >= maxValue)) {
            return maxValue;
        }
        return -1;
    }

    /*
     * Names used by the screens: the actual price (getValidValue) and the old price shown
     * struck through (getSmallerValue, -1 when there is none).
     */

    public static double calculatePrice(String maxPrice, String promotePrice) {
        return getValidValue(maxPrice, promotePrice);
    }

    public static double calculateDiscount(String maxPrice, String promotePrice) {
        return getValidValue(maxPrice, promotePrice);
    }

    public static double getActualPrice(String maxPrice, String promotePrice) {
        return getValidValue(maxPrice, promotePrice);
    }

    public static double totalPrice(String maxPrice, String promotePrice) {
        return getValidValue(maxPrice, promotePrice);
    }

    public static double calculateCouponPrice(String maxPrice, String promotePrice) {
        return getSmallerValue(maxPrice, promotePrice);
    }

    public static double getOriginalPrice(String maxPrice, String promotePrice) {
        return getSmallerValue(maxPrice, promotePrice);
    }

    public static double saving(String maxPrice, String promotePrice) {
        return getSmallerValue(maxPrice, promotePrice);
    }
}
