package com.mivaro.goldcloud.utils;

import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.common.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AddressFormatter {
    /**
     * format string of address
     *
     * @param order order info
     * @return format string of address
     */
    public static String formatAddress(GCConsigneeDetailBean order) {
        String ret = StringUtils.getEmptyString();
        if (order != null) {
            ret = StringUtils.nullToEmpty(order.getProvinceName())
                    + StringUtils.nullToEmpty(order.getCityName())
                    + StringUtils.nullToEmpty(order.getAreaName())
                    + StringUtils.nullToEmpty(order.getConsigneeAddress());
        }
        return ret;
    }

    /**
     * format string of address
     *
     * @param order order info
     * @return format string of address
     */
    public static String formatAddress(GCOrderDetailBean order) {
        String ret = StringUtils.getEmptyString();
        if (order != null) {
            ret = StringUtils.nullToEmpty(order.getProvinceName())
                    + StringUtils.nullToEmpty(order.getCityName())
                    + StringUtils.nullToEmpty(order.getAreaName())
                    + StringUtils.nullToEmpty(order.getConsigneeAddress());
        }
        return ret;
    }

    /**
     * format string of province, city and area
     *
     * @param order order info
     * @return format string of province, city and area
     */
    public static String formatAddressOrEmpty(GCConsigneeDetailBean order) {
        String ret = StringUtils.getEmptyString();
        if (order != null) {
            ret = StringUtils.nullToEmpty(order.getProvinceName())
                    + StringUtils.nullToEmpty(order.getCityName())
                    + StringUtils.nullToEmpty(order.getAreaName());
        }
        return ret;
    }

    /**
     * filter the invalid path of uploaded images
     *
     * @param images list of image path
     * @return list of valid image path
     */
    public static List<String> filterValidPaths(List<ImageItem> images) {
        ArrayList<String> validPaths = new ArrayList<String>();
        if (images != null && !images.isEmpty()) {
            for (ImageItem item : images) {
                String path = item.path;

                if (StringUtils.isNotBlank(path)) {
                    validPaths.add(path);
                }
            }
        }
        return validPaths;
    }

    /**
     * check the input name: 1 to 20 Chinese characters, letters, digits, '_' or '-'
     *
     * @param cardholderName cardholder name
     */
    public static boolean isValidName(String cardholderName) {
        return Pattern.matches("^[\\u4E00-\\u9FA5A-Za-z0-9_-]{1,20}$", cardholderName);
    }

    public static boolean isAlphanumeric(String str) {
        return Pattern.matches("^[A-Za-z0-9]+$", str);
    }

    public static boolean isMobilePhone(String value) {
        return Pattern.matches("^1[0-9]{10}$", value);
    }

    public static boolean isPhoneNumber(String value) {
        return Pattern.matches("^1[0-9]{10}$", value);
    }

    /**
     * check the password format: 6 to 20 letters or digits
     */
    public static boolean isValidFormat(String password) {
        return password != null && Pattern.matches("^[A-Za-z0-9]{6,20}$", password);
    }

    /*
     * Names used by the screens for the members above.
     */

    public static String format(GCConsigneeDetailBean order) {
        return formatAddress(order);
    }

    public static String format(GCOrderDetailBean order) {
        return formatAddress(order);
    }

    public static String formatOrderAddress(GCOrderDetailBean order) {
        return formatAddress(order);
    }

    public static String formatArea(GCConsigneeDetailBean order) {
        return formatAddressOrEmpty(order);
    }

    public static String formatAreaAddress(GCConsigneeDetailBean order) {
        return formatAddressOrEmpty(order);
    }

    public static boolean isValidNickname(String name) {
        return isValidName(name);
    }

    public static boolean isValidTaxNo(String taxNo) {
        return isAlphanumeric(taxNo);
    }

    public static boolean isValidPhone(String value) {
        return isMobilePhone(value);
    }
}
